/*
 * Holds the arguments for one of three screen-level composable calls and replays that call when
 * invoked with a Composer and an int. The constructor that is used fixes caseId: 0 for the
 * force-update dialog, 1 for the ticket list screen, and 2 for the toggle in UtilitiesKt. invoke
 * switches on caseId, casts the two generic Object slots back to the types that constructor
 * stored, and forwards everything else unchanged.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListScreenKt;
import com.ixnebex.huozhongvpn.ui.UtilitiesKt;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class DialogScreenLambda2 implements ComposableFunction2 {
    /**
     * Set only by the constructors, to 0, 1 or 2, so the switch in invoke always reaches the
     * branch that matches the stored argument types.
     */
    public final int caseId;

    public final boolean firstFlag;

    /**
     * Holds an AppUpdateViewModel (case 0), a NavController (case 1) or a Function1 (case 2). Its
     * meaning depends on caseId and is read back with a cast.
     */
    public final Object subject;

    /**
     * Holds a NoArgAction (case 0), a TicketListViewModel (case 1) or a Modifier (case 2). Like
     * subject, it is only valid under the cast for its own caseId.
     */
    public final Object argument;

    public final boolean secondFlag;

    /**
     * Passed through to the target function with no change or reading here.
     */
    public final int changed;

    public final int defaults;

    /**
     * Case 0: the view model goes into subject and the action into argument.
     */
    public DialogScreenLambda2(boolean firstFlag, AppUpdateViewModel appUpdateViewModel, boolean secondFlag, NoArgAction noArgAction, int changed, int defaults) {
        this.caseId = 0;
        this.firstFlag = firstFlag;
        this.subject = appUpdateViewModel;
        this.secondFlag = secondFlag;
        this.argument = noArgAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Case 2: the Function1 goes into subject and the Modifier into argument.
     */
    public DialogScreenLambda2(boolean firstFlag, Function1 function1, Modifier modifier, boolean secondFlag, int changed, int defaults) {
        this.caseId = 2;
        this.firstFlag = firstFlag;
        this.subject = function1;
        this.argument = modifier;
        this.secondFlag = secondFlag;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Case 1: the NavController goes into subject and the view model into argument. The booleans
     * keep their parameter order.
     */
    public DialogScreenLambda2(NavController navController, boolean firstFlag, TicketListViewModel ticketListViewModel, boolean secondFlag, int changed, int defaults) {
        this.caseId = 1;
        this.subject = navController;
        this.firstFlag = firstFlag;
        this.argument = ticketListViewModel;
        this.secondFlag = secondFlag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a non-null Integer. A null p2 throws on intValue, and a
        // wrong type throws ClassCastException.
        switch (this.caseId) {
            case 0:
                return ForceUpdateDialogKt.forceUpdateDialogRecompose(this.firstFlag, (AppUpdateViewModel) this.subject, this.secondFlag, (NoArgAction) this.argument, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return TicketListScreenKt.ticketListScreenRecompose((NavController) this.subject, this.firstFlag, (TicketListViewModel) this.argument, this.secondFlag, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            default:
                // Only case 2 reaches here, because no constructor sets any other value.
                return UtilitiesKt.toggleRecompose(this.firstFlag, (Function1) this.subject, (Modifier) this.argument, this.secondFlag, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
