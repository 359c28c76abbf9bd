/*
 * Captures a title, a message, a scale, a flag and an action, and replays one of two text-dialog
 * composables from GlobalDialogHostKt when called with a Composer and an int. caseId 0 selects
 * textDialogRecompose, and any other value selects textDialogVariantRecompose. Both targets
 * receive the same arguments in the same order.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class DialogTextLambda implements ComposableFunction2 {
    public final int caseId;

    public final float scale;

    public final String title;

    public final boolean flag;

    public final String message;

    public final NoArgAction action;

    /**
     * caseId comes second here, so the caller chooses the branch. The parameter order differs from
     * the order passed to the targets (flag, scale, title, message, action).
     */
    public DialogTextLambda(float scale, int caseId, String title, String message, NoArgAction noArgAction, boolean flag) {
        this.caseId = caseId;
        this.flag = flag;
        this.scale = scale;
        this.title = title;
        this.message = message;
        this.action = noArgAction;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only 0 is tested, so any non-zero caseId, including a negative one, falls to the
        // variant.
        switch (this.caseId) {
            case 0:
                return GlobalDialogHostKt.textDialogRecompose(this.flag, this.scale, this.title, this.message, this.action, (Composer) p1, ((Integer) p2).intValue());
            default:
                return GlobalDialogHostKt.textDialogVariantRecompose(this.flag, this.scale, this.title, this.message, this.action, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
