/*
 * Captures the arguments of one of three composables so they can run later as a two-argument
 * composable body. Each constructor fixes kind and stores its values in the shared scale, content,
 * attachment and changedFlags fields. invoke casts them back to the types that kind's constructor
 * took. The Composer and changed int supplied at call time are appended after the captured values.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ImageBitmap;

import com.ixnebex.huozhongvpn.ui.Dialog.UpdateDialogSharedKt;
import com.ixnebex.huozhongvpn.ui.Ticket.FullScreenOverlayKt;

import models.BenefitsItem;
import functions.ComposableFunction2;
import functions.NoArgAction;

public final class ComposableContentLambda implements ComposableFunction2 {

    // Selects which composable invoke forwards to.
    public final int kind;
    public final float scale;
    /**
     * Holds a String for kinds 0 and 1 and an ImageBitmap for kind 2. Likewise, attachment holds a
     * NoArgAction for kinds 0 and 2 and a BenefitsItem for kind 1.
     */
    public final Object content;
    public final Object attachment;
    public final int changedFlags;

    public ComposableContentLambda(float scale, String str, NoArgAction noArgAction, int changedFlags) {
        this.kind = 0;
        this.scale = scale;
        this.content = str;
        this.attachment = noArgAction;
        this.changedFlags = changedFlags;
    }

    public ComposableContentLambda(BenefitsItem benefitsItem, String str, float scale, int changedFlags) {
        this.kind = 1;
        this.attachment = benefitsItem;
        this.content = str;
        this.scale = scale;
        this.changedFlags = changedFlags;
    }

    public ComposableContentLambda(ImageBitmap imageBitmap, NoArgAction noArgAction, float scale, int changedFlags) {
        this.kind = 2;
        this.content = imageBitmap;
        this.attachment = noArgAction;
        this.scale = scale;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Object attachment = this.attachment;
        Object content = this.content;
        float scale = this.scale;
        int changedFlags = this.changedFlags;
        switch (kind) {
            case 0:
                return SharedKt.titleBar(scale, (String) content, (NoArgAction) attachment, changedFlags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return UpdateDialogSharedKt.renderHeaderImage((BenefitsItem) attachment, (String) content, scale, changedFlags, (Composer) composer, ((Integer) changed).intValue());
            // Only kind 2 comes here, since the constructors set no other kind. The changed
            // argument must be a non-null Integer because it is unboxed with intValue.
            default:
                return FullScreenOverlayKt.renderFullScreenOverlay((ImageBitmap) content, (NoArgAction) attachment, scale, changedFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
