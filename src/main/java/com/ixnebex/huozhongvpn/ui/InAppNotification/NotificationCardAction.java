/*
 * Zero-argument action that hands the card's coroutine scope, its visible and expanded states and
 * its dismiss callback to the swipe-end handler in one call. It has a single behaviour, so there
 * is no mode field, and all four captures are passed each time invoke() runs.
 */
package com.ixnebex.huozhongvpn.ui.InAppNotification;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import v3.NoArgAction;

public final class NotificationCardAction implements NoArgAction {
    public final CoroutineScope scope;
    public final MutableState visibleState;
    public final MutableState expandedState;
    public final NoArgAction onDismiss;

    @Override
    public final Object invoke() {
        final MutableState expandedState = this.expandedState;
        final NoArgAction onDismiss = this.onDismiss;
        // The argument order here (visible, scope, dismiss, expanded) differs from the field and
        // constructor order. Keep it matched to invokeSwipeEnd's parameters when editing.
        return TicketReplyNotificationBannerKt$TicketReplyNotificationCard$4$2$1.invokeSwipeEnd(this.visibleState, this.scope, onDismiss, expandedState);
    }

    public NotificationCardAction(final CoroutineScope scope,
                                  final MutableState visibleState,
                                  final MutableState expandedState,
                                  final NoArgAction onDismiss) {
        this.scope = scope;
        this.visibleState = visibleState;
        this.expandedState = expandedState;
        this.onDismiss = onDismiss;
    }
}
