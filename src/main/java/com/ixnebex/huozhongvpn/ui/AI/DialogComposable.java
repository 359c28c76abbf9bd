/*
 * Captures the size, text, flag and two callbacks that a dialog builder needs and replays them
 * when invoked with a Composer and change flags. One class thus serves four delete or
 * failed-payment dialog pieces, selected by kind.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Payment.PaymentDialogsKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

// Composable wrapper for the chat and payment dialog builders, chosen by kind.
public final class DialogComposable implements ComposableFunction2 {
    public final int kind;
    public final float size;
    public final String text;
    public final boolean flag;
    public final NoArgAction onConfirm;
    public final NoArgAction onDismiss;

    /**
     * Both constructors store the same five values and take kind explicitly; they differ only in
     * the order of flag, size and text.
     */
    public DialogComposable(boolean flag, float size, String text, NoArgAction onConfirm, NoArgAction onDismiss, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.size = size;
        this.text = text;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kinds 0 and 1 go to the chat-deletion builders and 2 to the failed-payment surface. Any
        // other value, including a negative one, goes to the failed-payment content. Every branch
        // passes size, text, flag, onConfirm and onDismiss in that order and unboxes p2, so a null
        // p2 throws NullPointerException.
        switch (this.kind) {
            case 0:
                {
                    return ManageChatsKt.deleteDialogContent(this.size, this.text, this.flag, this.onConfirm, this.onDismiss, (Composer) p1, ((Integer) p2).intValue());
                }
            case 1:
                {
                    return ManageChatsKt.deleteDialogSurface(this.size, this.text, this.flag, this.onConfirm, this.onDismiss, (Composer) p1, ((Integer) p2).intValue());
                }
            case 2:
                {
                    return PaymentDialogsKt.failedSurface(this.size, this.text, this.flag, this.onConfirm, this.onDismiss, (Composer) p1, ((Integer) p2).intValue());
                }
            default:
                {
                    return PaymentDialogsKt.failedContent(this.size, this.text, this.flag, this.onConfirm, this.onDismiss, (Composer) p1, ((Integer) p2).intValue());
                }
        }
    }


    public DialogComposable(float size, String text, boolean flag, NoArgAction onConfirm, NoArgAction onDismiss, int kind) {
        this.kind = kind;
        this.size = size;
        this.text = text;
        this.flag = flag;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }
}
