/*
 * Holds the arguments of one of two composable overlay calls and replays them when Compose invokes
 * it with a Composer and changed flags. The constructor used fixes both the selector and what the
 * shared value field holds.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.ImageBitmap;

import com.ixnebex.huozhongvpn.ui.Ticket.FullScreenOverlayKt;

import v3.ComposableFunction2;

public final class SwitchableImageLambda implements ComposableFunction2 {
    public final int selector;
    /**
     * An ImageBitmap when built with selector 0, a State when built with selector 1; invoke casts
     * it accordingly.
     */
    public final Object value;
    public final float padding;
    public final MutableState state;

    public SwitchableImageLambda(ImageBitmap value, float padding, MutableState state) {
        this.selector = 0;
        this.value = value;
        this.padding = padding;
        this.state = state;
    }

    public SwitchableImageLambda(float padding, MutableState state, State value) {
        this.selector = 1;
        this.padding = padding;
        this.state = state;
        this.value = value;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Only 0 and 1 can be set, so the default branch handles selector 0.
        switch (this.selector) {
            default: {
                return HuoAIKt.fullScreenOverlay((ImageBitmap) this.value, this.padding, (MutableState) this.state, (Composer) o, ((Integer) o1).intValue());
            }
            case 1: {
                return FullScreenOverlayKt.saveButtonContent(this.padding, this.state, (State) this.value, (Composer) o, ((Integer) o1).intValue());
            }
        }
    }
}
