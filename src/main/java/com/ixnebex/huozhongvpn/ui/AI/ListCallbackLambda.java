/*
 * Binds several Compose states and an owner object into a one-argument callback whose argument is
 * a List or a String, depending on kind. Kinds 0 and 2 carry a CoroutineScope and a view model,
 * and forward a List to HuoAIKt.onImagesSelected or ChatPanelKt.uploadImages. Kind 1 carries a
 * TierViewModel and an extra State and forwards a String. invoke returns the handler's result
 * unchanged.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.lifecycle.ViewModel;

import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel;
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ListCallbackLambda implements Function1 {

    // Selects which callback invoke forwards to.
    public final int kind;
    /**
     * Holds a CoroutineScope for kinds 0 and 2 and a TierViewModel for kind 1. The extra field
     * likewise holds an AIViewModel, a State or a ChatPanelViewModel.
     */
    public final Object receiver;
    public final MutableState firstState;
    public final MutableState secondState;
    public final State readState;
    public final MutableState thirdState;
    public final Object extra;

    public ListCallbackLambda(TierViewModel tierViewModel, MutableState firstState, MutableState secondState, State readState, MutableState thirdState, State extraState) {
        this.kind = 1;
        this.receiver = tierViewModel;
        this.firstState = firstState;
        this.secondState = secondState;
        this.readState = readState;
        this.thirdState = thirdState;
        this.extra = extraState;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object receiver = this.receiver;
        MutableState secondState = this.secondState;
        MutableState firstState = this.firstState;
        State readState = this.readState;
        Object extra = this.extra;
        MutableState thirdState = this.thirdState;
        switch (kind) {
            case 0:
                return HuoAIKt.onImagesSelected((CoroutineScope) receiver, firstState, secondState, thirdState, readState, (AIViewModel) extra, (List) value);
            case 1:
                // Here readState is passed before thirdState, the reverse of the other two cases,
                // which matches the first constructor's parameter order.
                return FanClubScreenKt.onTierOptionSelected((TierViewModel) receiver, firstState, secondState, readState, thirdState, (State) extra, (String) value);
            default:
                return ChatPanelKt.uploadImages((CoroutineScope) receiver, firstState, secondState, thirdState, readState, (ChatPanelViewModel) extra, (List) value);
        }
    }

    /**
     * The caller chooses kind. Use 0 with an AIViewModel and 2 with a ChatPanelViewModel, since
     * invoke casts extra to one of those. With kind 1, invoke would cast the CoroutineScope to
     * TierViewModel and throw ClassCastException.
     */
    public ListCallbackLambda(CoroutineScope coroutineScope, MutableState firstState, MutableState secondState, MutableState thirdState, State readState,
            ViewModel viewModel, int kind) {
        this.kind = kind;
        this.receiver = coroutineScope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.readState = readState;
        this.extra = viewModel;
    }
}
