/*
 * Stores the width, action, flag, AnnotatedString message and State for the no-network dialog, and
 * composes either its surface or its column content when invoke runs. The boolean-first
 * constructor yields branch 0, the surface; the float-first constructor yields branch 1, the
 * column.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.text.AnnotatedString;

public final class NoNetworkDialogLambda implements v3.ComposableFunction2 {
    public final int branch;
    public final float widthArg;
    public final v3.NoArgAction actionArg;
    public final boolean flagArg;
    /**
     * Kept as an AnnotatedString so that any styled spans in the message reach the dialog as the
     * same object.
     */
    public final AnnotatedString messageArg;
    public final State stateArg;

    public NoNetworkDialogLambda(boolean flagArg, float widthArg, v3.NoArgAction actionArg, AnnotatedString messageArg, State stateArg) {
        this.branch = 0;
        this.flagArg = flagArg;
        this.widthArg = widthArg;
        this.actionArg = actionArg;
        this.messageArg = messageArg;
        this.stateArg = stateArg;
    }

    public NoNetworkDialogLambda(float widthArg, v3.NoArgAction actionArg, boolean flagArg, AnnotatedString messageArg, State stateArg) {
        this.branch = 1;
        this.widthArg = widthArg;
        this.actionArg = actionArg;
        this.flagArg = flagArg;
        this.messageArg = messageArg;
        this.stateArg = stateArg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int branchValue = branch;
        Composer composer = (Composer) composerArg;
        switch (branchValue) {
            case 0:
                {
                    int intValue = (Integer) changedArg;
                    return NoNetworkDialogKt.noNetworkSurfaceContent(widthArg, actionArg, flagArg, messageArg, stateArg, composer, intValue);
                }
            // Branch 1 is the only value reaching this case, as the constructors set nothing else;
            // both cases pass the same five values in the same order.
            default:
                {
                    int intValue = (Integer) changedArg;
                    return NoNetworkDialogKt.noNetworkColumnContent(widthArg, actionArg, flagArg, messageArg, stateArg, composer, intValue);
                }
        }
    }
}
