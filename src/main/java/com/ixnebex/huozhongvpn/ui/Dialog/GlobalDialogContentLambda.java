/*
 * Stores the text, a flag, an action and a pass-through int for one of two GlobalDialogHostKt
 * dialogs, and calls that dialog when invoked with a Composer and an int. caseId 0 calls
 * errorDialogRecompose, and every other value calls infoDialogRecompose, with identical arguments.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class GlobalDialogContentLambda implements ComposableFunction2 {
    public final int caseId;

    public final boolean flag;

    public final int changed;

    public final String title;

    public final NoArgAction action;

    public final String message;

    /**
     * caseId is the last parameter and is not checked. Any value other than 0 picks the info
     * dialog.
     */
    public GlobalDialogContentLambda(String title, String message, boolean flag, NoArgAction noArgAction, int changed, int caseId) {
        this.caseId = caseId;
        this.title = title;
        this.message = message;
        this.flag = flag;
        this.action = noArgAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is cast to Composer and p2 unboxed as an Integer. changed comes from construction,
        // not from p2.
        switch (this.caseId) {
            case 0:
                return GlobalDialogHostKt.errorDialogRecompose(this.title, this.message, this.flag, this.action, this.changed, (Composer) p1, ((Integer) p2).intValue());
            default:
                return GlobalDialogHostKt.infoDialogRecompose(this.title, this.message, this.flag, this.action, this.changed, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
