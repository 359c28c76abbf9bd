/*
 * Zero-argument callback bound to one ticket-reply notification and a one-argument function. Mode
 * 0 routes the pair to the banner's dismiss handler and any other mode routes it to the click
 * handler, so one function and notification can back both actions.
 */
package com.ixnebex.huozhongvpn.ui.InAppNotification;

import com.ixnebex.huozhongvpn.Network.TicketReplyNotification;

import kotlin.jvm.functions.Function1;

import v3.NoArgAction;

public final class NotificationCallback implements NoArgAction {
    public final Function1 function;
    public final TicketReplyNotification notification;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                return TicketReplyNotificationBannerKt.invokeDismiss(this.function, this.notification);
            }
            default: {
                return TicketReplyNotificationBannerKt.invokeClick(this.function, this.notification);
            }
        }
    }

    /**
     * mode is stored as given with no range check, and every value other than 0 selects the click
     * path.
     */
    public NotificationCallback(final Function1 function, final TicketReplyNotification notification, final int mode) {
        this.mode = mode;
        this.function = function;
        this.notification = notification;
    }
}
