/*
 * Wraps captured values in a one-argument function. The function receives a LazyListScope and
 * fills it either with a device list (variant 0, via populateDeviceList) or with ticket list items
 * (variant 1, via ticketListItems). The two Object-typed fields hold different types depending on
 * the variant. The constructor that set the variant therefore decides how invoke casts them, and
 * the pairing must be kept when either side is changed.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.TicketListContentKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DialogListContentLambda implements Function1 {
    public final int variant;
    public final List items;
    /**
     * Holds a MutableState under variant 0 and a NavController under variant 1. invoke casts it
     * according to the variant.
     */
    public final Object holder;
    public final boolean secondFlag;
    public final boolean firstFlag;
    public final float scale;
    /**
     * Holds a State under variant 0 and a Function1 under variant 1, and is cast the same way.
     */
    public final Object extra;

    /**
     * Device-list constructor, which sets variant 0.
     */
    public DialogListContentLambda(List items, MutableState mutableState, boolean firstFlag, boolean secondFlag, float scale, State state) {
        this.variant = 0;
        this.items = items;
        this.holder = mutableState;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.scale = scale;
        this.extra = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                MutableState mutableState = (MutableState) this.holder;
                State state = (State) this.extra;
                // A ClassCastException here means the caller passed something other than a
                // LazyListScope.
                LazyListScope lazyListScope = (LazyListScope) obj;
                // Forwards firstFlag, secondFlag, scale in that order, which differs from the
                // ticket branch.
                return GlobalDialogHostKt.populateDeviceList(this.items, mutableState, this.firstFlag, this.secondFlag, this.scale, state, lazyListScope);
            default:
                // Any variant other than 0 lands here, so these casts assume the instance was
                // built by the NavController constructor.
                NavController navController = (NavController) this.holder;
                Function1 function1 = (Function1) this.extra;
                List list = this.items;
                boolean firstFlag = this.firstFlag;
                float scale = this.scale;
                boolean secondFlag = this.secondFlag;
                // Forwards firstFlag, scale, secondFlag in that order, with function1 just before
                // the scope.
                return TicketListContentKt.ticketListItems(list, navController, firstFlag, scale, secondFlag, function1, (LazyListScope) obj);
        }
    }

    /**
     * Ticket-list constructor, which sets variant 1.
     */
    public DialogListContentLambda(List items, NavController navController, boolean firstFlag, float scale, boolean secondFlag, Function1 function1) {
        this.variant = 1;
        this.items = items;
        this.holder = navController;
        this.firstFlag = firstFlag;
        this.scale = scale;
        this.secondFlag = secondFlag;
        this.extra = function1;
    }
}
