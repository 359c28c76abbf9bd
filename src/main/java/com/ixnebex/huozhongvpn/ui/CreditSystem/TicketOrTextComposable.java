/*
 * Holds the arguments for one of two dialog bodies and draws it when invoked with a Composer and
 * an Integer. Kind 0, set by the constructor that takes a CreateTicketResponse, renders the
 * credit-limit-reached body. Kind 1, set by the constructor that takes a String, renders the
 * redeem-success content. Both targets share the checked flag, spacing, dismiss action,
 * NavController and State, and differ only in the payload and where it sits in the argument list.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;

import v3.ComposableFunction2;
import v3.NoArgAction;

// payload 在分支 0 为 CreateTicketResponse，其他分支为 String
public final class TicketOrTextComposable implements ComposableFunction2 {
    public final int kind;
    public final Object payload;
    public final boolean checked;
    public final float spacing;
    public final NoArgAction onDismiss;
    public final NavController navController;
    public final State state;

    public TicketOrTextComposable(boolean z, float f, NoArgAction function0,
                                 CreateTicketResponse ticketResponse,
                                 NavController navController, State state) {
        this.kind = 0; // 强制锁定
        this.checked =z;
        this.spacing = f;
        this.onDismiss = function0;
        this.payload = ticketResponse;
        this.navController = navController;
        this.state = state;
    }
    /**
     * Sets kind 1, which invoke handles in its default branch. The String is stored last here, and
     * RedeemCreditPlanSuccessContent also receives it after state.
     */
    public TicketOrTextComposable(boolean z, float f, NoArgAction function0, NavController navController, State state, String paymentAmount) {
        this.kind = 1;
        this.checked = z;
        this.spacing = f;
        this.onDismiss = function0;
        this.navController = navController;
        this.state = state;
        this.payload = paymentAmount;
    }

    /**
     * kind is final and set only to 0 or 1 by the constructors, so the payload cast in each branch
     * always matches the type that was stored. p1 must still be a non-null Integer for the
     * unboxing to succeed.
     */
    @Override
    public Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0: {
                CreateTicketResponse createTicketResponse = (CreateTicketResponse) payload;
                Composer cp0 = (Composer) p0;
                int iparam2 = (Integer) p1;
                // The ticket response is passed between onDismiss and navController, while the
                // success content puts its payload after state instead.
                return CreditLimitReachedDialogKt.creditLimitReachedDialogBody(
                        checked,spacing,onDismiss,
                        createTicketResponse,
                        navController,
                        state,
                        cp0,
                        iparam2
                );
            }
            default: {
                String paymentAmount = (String) payload;
                Composer c = (Composer) p0;
                int iv = (Integer) p1;
                return RedeemCreditPlanSuccessDialogKt.RedeemCreditPlanSuccessContent(
                        checked,spacing,onDismiss,
                        navController,
                        state,
                        paymentAmount,
                        c,
                        iv
                );
            }
        }
    }
}
