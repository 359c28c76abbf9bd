/*
 * Binds an integer and a Function1 callback into a no-argument action, so a click handler can
 * later hand that integer and the callback to a helper. Branches 0 and 1 serve the feedback
 * dialog's star clicks and hover changes, branch 2 the plan selector's role choice, and branches 3
 * to 5 the pagination controls.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import com.ixnebex.huozhongvpn.ui.Subscription.PlanSelectorSectionKt;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.PaginationControlsKt;

import kotlin.jvm.functions.Function1;

public final class PaginationActionLambda implements v3.NoArgAction {
    public final int branch;
    public final int pageArg;
    public final Function1 callbackArg;

    /**
     * The two-argument form always yields branch 3, the previous-page action. Other actions need
     * the three-argument form, where any value above 4 or below 0 selects the page-before-current
     * action.
     */
    public PaginationActionLambda(int pageArg, Function1 callbackArg) {
        this.branch = 3;
        this.pageArg = pageArg;
        this.callbackArg = callbackArg;
    }

    public PaginationActionLambda(Function1 callback, int pageArg, int branch) {
        this.branch = branch;
        this.callbackArg = callback;
        this.pageArg = pageArg;
    }

    @Override
    public final Object invoke() {
        int branchValue = branch;
        switch (branchValue) {
            case 0:
                return FeedbackDialogKt.onStarClick(pageArg, callbackArg);
            case 1:
                return FeedbackDialogKt.onStarHoverChanged(pageArg, callbackArg);
            case 2:
                return PlanSelectorSectionKt.invokeRoleSelected(pageArg, callbackArg);
            case 3:
                return PaginationControlsKt.selectPreviousPage(pageArg, callbackArg);
            case 4:
                return PaginationControlsKt.selectPage(pageArg, callbackArg);
            default:
                return PaginationControlsKt.selectPageBeforeCurrent(pageArg, callbackArg);
        }
    }
}
