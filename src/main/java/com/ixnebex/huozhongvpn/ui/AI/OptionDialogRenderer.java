/*
 * Captures a flag, a size, a text and two actions, and forwards them to one of two
 * confirmDialogContent functions when invoked with a Composer and an Integer. The two constructors
 * differ only in the order of the float and String parameters, and that order alone sets the
 * variant. Float first selects the chat management dialog; String first selects the payment
 * dialog.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Payment.PaymentDialogsKt;

public final class OptionDialogRenderer implements v3.ComposableFunction2 {
    public final boolean flag;
    public final float size;
    public final String text;
    /**
     * Passed through as the first and second dialog actions. Neither action is invoked in this
     * class.
     */
    public final v3.NoArgAction firstAction;
    public final v3.NoArgAction secondAction;
    public final int changedFlags;
    // Selects which dialog content is rendered
    public final int variant;

    public OptionDialogRenderer(boolean z, float f, String str, v3.NoArgAction noArgAction, v3.NoArgAction noArgAction2, int i) {
        this.variant = 0;
        this.flag = z;
        this.size = f;
        this.text = str;
        this.firstAction = noArgAction;
        this.secondAction = noArgAction2;
        this.changedFlags = i;
    }

    public OptionDialogRenderer(boolean z, String str, float f, v3.NoArgAction noArgAction, v3.NoArgAction noArgAction2, int i) {
        this.variant = 1;
        this.flag = z;
        this.text = str;
        this.size = f;
        this.firstAction = noArgAction;
        this.secondAction = noArgAction2;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only 0 and 1 are ever stored, so the default branch serves exactly the payment dialog.
        switch (this.variant) {
            case 0:
                return ManageChatsKt.confirmDialogContent(this.flag, this.size, this.text, this.firstAction, this.secondAction, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return PaymentDialogsKt.confirmDialogContent(this.flag, this.size, this.text, this.firstAction, this.secondAction, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
