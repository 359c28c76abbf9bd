/*
 * Bundles three single-argument callbacks that each need one captured object: two overlay tap
 * handlers that receive a NoArgAction, and a disposable effect that receives the notification view
 * model. The target is stored untyped and cast on each invoke, so the object given to the
 * constructor must match the variant.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.geometry.Offset;

import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel;

import kotlin.jvm.functions.Function1;

import v3.NoArgAction;

// Routes overlay taps and the notification disposable effect by variant.
public final class NotificationCallbackRouter implements Function1 {
    public final int variant;
    /**
     * Typed as Object so one field serves both kinds of capture; variants 0 and 1 cast it to
     * NoArgAction, and every other value casts it to TicketNotificationViewModel.
     */
    public final Object target;

    public NotificationCallbackRouter(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (variant) {
            case 0:
                return FullScreenOverlayKt$FullScreenOverlay$3$1.onTap((NoArgAction) target, (Offset) arg);
            case 1:
                return FullScreenOverlayKt$FullScreenOverlay$5$1$1$1$2$1.onTap((NoArgAction) target, (Offset) arg);
            default:
                return ChatPanelKt.notificationDisposableEffect((TicketNotificationViewModel) target, (DisposableEffectScope) arg);
        }
    }
}
