/*
 * Binds a NavController and two MutableStates to one of four no-argument actions, used for back or
 * top-bar navigation on several screens. The action is chosen by caseId and receives the three
 * values in the order they were stored.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.MainContentKt;
import com.ixnebex.huozhongvpn.ui.UtilitiesKt;

import v3.NoArgAction;

public final class HelpCentreNavAction implements NoArgAction {
    public final int caseId;

    public final MutableState firstState;

    public final NavController navController;

    public final MutableState secondState;

    /**
     * The two MutableStates are passed on by position, so firstState and secondState must be given
     * in the order the target expects.
     */
    public HelpCentreNavAction(NavController navController, MutableState firstState, MutableState secondState, int caseId) {
        this.caseId = caseId;
        this.navController = navController;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        // 0 is the help-centre back action, 1 the support centre, and 2 the ticket-list back
        // press. Any other value runs the top-bar back click in UtilitiesKt.
        switch (this.caseId) {
            case 0:
                return HelpCentreScreenKt.navigateBack(this.navController, this.firstState, this.secondState);
            case 1:
                return SupportCentreScreenKt.buildSupportCentreContent(this.navController, this.firstState, this.secondState);
            case 2:
                return MainContentKt.handleBackPress(this.navController, this.firstState, this.secondState);
            default:
                return UtilitiesKt.topBarBackClick(this.navController, this.firstState, this.secondState);
        }
    }
}
