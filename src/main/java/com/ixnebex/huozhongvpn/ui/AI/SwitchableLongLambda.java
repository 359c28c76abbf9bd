/*
 * Replays one of two NodeConnectionBubbleKt composable calls with seven captured values,
 * forwarding them together with the Composer and changed-flags integer that Compose supplies to
 * invoke.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;

public final class SwitchableLongLambda implements ComposableFunction2 {
    public final int selector;
    public final Long id;
    public final float width;
    public final boolean enabled;
    public final String label;
    public final boolean selected;
    public final int flags;
    public final int extraFlags;

    /**
     * The selector is the last parameter, after both flag integers; flags and extraFlags are
     * passed through to the target untouched.
     */
    public SwitchableLongLambda(Long id, float width, boolean enabled, String label, boolean selected, int flags, int extraFlags, int selector) {
        this.selector = selector;
        this.id = id;
        this.width = width;
        this.enabled = enabled;
        this.label = label;
        this.selected = selected;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }


    @Override
    public final Object invoke(Object composer, Object o1) {
        Object object2;
        // Although default is written first, Java matches case 0 before it. Only selector 0 calls
        // latencyBadgeUpdate, and every other value, such as 1, calls latencyBadgeContent.
        switch (this.selector) {
            default:
                object2 = NodeConnectionBubbleKt.latencyBadgeContent(this.id, this.width, this.enabled, this.label, this.selected, this.flags, this.extraFlags, (Composer) composer, ((Integer) o1).intValue());

                return object2;
            case 0: {
                object2 = NodeConnectionBubbleKt.latencyBadgeUpdate(this.id, this.width, this.enabled, this.label, this.selected, this.flags, this.extraFlags, (Composer) composer, ((Integer) o1).intValue());
                return object2;
            }
        }

    }
}
