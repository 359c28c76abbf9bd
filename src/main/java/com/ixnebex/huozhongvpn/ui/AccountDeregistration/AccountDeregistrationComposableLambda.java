/*
 * Wraps three captured values so a composable body can be invoked later through
 * ComposableFunction2. classId 0 renders AccountDeregistrationScreenKt.TextContent, and any other
 * value renders ChatPanelUserMessageBubbleKt.UserMessageBubbleContent; both get the same text,
 * size and enabled values.
 */
package com.ixnebex.huozhongvpn.ui.AccountDeregistration;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelUserMessageBubbleKt;

import v3.ComposableFunction2;

public final class AccountDeregistrationComposableLambda implements ComposableFunction2 {
    // Selects which lambda body this instance runs.
    public final int classId;
    public final String text;
    public final float size;
    public final boolean enabled;

    /**
     * The trailing int is the classId, not a size or count, so the argument order differs from the
     * field order.
     */
    public AccountDeregistrationComposableLambda(String str, float f, boolean z, int i) {
        this.classId = i;
        this.text = str;
        this.size = f;
        this.enabled = z;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                // The second argument arrives as a boxed Integer; it is unboxed and passed through
                // unchanged.
                int intValue = ((Integer) obj2).intValue();
                return AccountDeregistrationScreenKt.TextContent(this.text, this.size, this.enabled, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ChatPanelUserMessageBubbleKt.UserMessageBubbleContent(this.text, this.size, this.enabled, composer2, intValue2);
        }
    }
}
