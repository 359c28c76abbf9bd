/*
 * Returns AIMessagesKt.defaultMessages() on each call and keeps no state.
 */
package com.ixnebex.huozhongvpn.ui.AI;

public final class DefaultMessagesSupplier implements v3.NoArgAction {
    @Override
    public final Object invoke() {
        return AIMessagesKt.defaultMessages();
    }
}
