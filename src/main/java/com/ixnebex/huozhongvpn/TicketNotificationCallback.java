/*
 * Wraps a ticket notification view model in a one-argument Kotlin function whose meaning depends
 * on kind. Kind 0 treats the argument as a String for the ticket detail route. Other kinds treat
 * it as a disposable-effect scope for observing notifications.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.runtime.DisposableEffectScope;

import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel;

import kotlin.jvm.functions.Function1;

// Single-argument callback on the ticket notification view model; kind selects the action.
public final class TicketNotificationCallback implements Function1 {
    public final TicketNotificationViewModel viewModel;
    public final int kind;

    public TicketNotificationCallback(TicketNotificationViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        // The value AppKt returns is handed back unchanged as this function's result.
        switch (this.kind) {
            case 0:
                return AppKt.ticketDetailRoute(this.viewModel, (String) arg);
            default:
                return AppKt.observeTicketNotifications(this.viewModel, (DisposableEffectScope) arg);
        }
    }
}
