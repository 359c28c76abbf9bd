/*
 * Packs three untyped references and a variant number into one no-argument callback; invoking it
 * casts the references to the types the chosen target expects and forwards them. Variants 0 to 2
 * drive the subscription plan screen's scroll, purchase and refresh handlers, 3 handles a ticket
 * chat item click, and the rest forward to library helpers. The caller must pair each variant with
 * references of matching types, because nothing is checked until the casts run.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.ChatItemKt;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.datetime.internal.format.parser.AssignableField;
import kotlinx.datetime.internal.format.parser.ParserOperationKt;

import okhttp3.Address;
import okhttp3.CertificatePinner;
import okhttp3.Handshake;
import okhttp3.internal.connection.ConnectPlan;

public final class DispatchingSupplier implements functions.NoArgAction {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The variant comes last here, unlike ClickAdapter where it comes first, so argument order
     * matters when building one.
     */
    public DispatchingSupplier(Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        // A mismatched pairing surfaces only here, as a ClassCastException from the cast of first,
        // second or third.
        switch (this.variant) {
            case 0:
                return SubscriptionPlanScreenKt.onScrollRequest((CoroutineScope) this.first, (ScrollState) this.second, (MutableState) this.third);
            case 1:
                return SubscriptionPlanScreenKt.onPurchaseClick((SubscriptionViewModel) this.first, (NavController) this.second, (State) this.third);
            case 2:
                return SubscriptionPlanScreenKt.onRefreshClick((SubscriptionViewModel) this.first, (UserViewModel) this.second, (State) this.third);
            case 3:
                return ChatItemKt.onChatItemClick((NavController) this.first, (CreateTicketResponse) this.second, (MutableState) this.third);
            // Variant 4 passes first and second uncast; only third is cast, to AssignableField.
            case 4:
                return ParserOperationKt.a(this.first, this.second, (AssignableField) this.third);
            case 5:
                return CertificatePinner.a((CertificatePinner) this.first, (List) this.second, (String) this.third);
            // Every variant above 5, and any negative one, lands here and casts first to
            // CertificatePinner, second to Handshake and third to Address.
            default:
                return ConnectPlan.a((CertificatePinner) this.first, (Handshake) this.second, (Address) this.third);
        }
    }
}
