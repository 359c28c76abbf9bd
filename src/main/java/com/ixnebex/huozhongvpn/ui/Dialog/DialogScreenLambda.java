/*
 * Holds the arguments for one of four screen or dialog recompositions and replays them when invoke
 * receives a composer and an integer. navOrList and viewModelArg are typed Object because their
 * meaning depends on branch: for branch 0 they are a List and a Function1, and for the others they
 * are a NavController and the view model of the screen being redrawn. The branch must match the
 * stored types, since each case casts them and a mismatch throws ClassCastException.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel;
import com.ixnebex.huozhongvpn.ui.Home.HomeTopBarKt;
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DialogScreenLambda implements v3.ComposableFunction2 {
    public final int branch;
    public final Object navOrList;
    public final boolean flagFirst;
    public final Object viewModelArg;
    public final boolean flagSecond;
    public final int indexArg;

    public DialogScreenLambda(Object navOrList, boolean flagFirst, boolean flagSecond, Object viewModelArg, int indexArg, int branch) {
        this.branch = branch;
        this.navOrList = navOrList;
        this.flagFirst = flagFirst;
        this.flagSecond = flagSecond;
        this.viewModelArg = viewModelArg;
        this.indexArg = indexArg;
    }

    /**
     * Fixes branch 3, which lands in the default history-screen case. Its parameter order mirrors
     * that call, which takes the view model before the second flag, unlike branches 0 to 2.
     */
    public DialogScreenLambda(NavController navOrList, boolean flagFirst, HistoryViewModel viewModelArg, boolean flagSecond, int indexArg) {
        this.branch = 3;
        this.navOrList = navOrList;
        this.flagFirst = flagFirst;
        this.viewModelArg = viewModelArg;
        this.flagSecond = flagSecond;
        this.indexArg = indexArg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int branchValue = branch;
        Composer composer = (Composer) composerArg;
        switch (branchValue) {
            case 0:
                {
                    int intValue = (Integer) changedArg;
                    // Example: a six-argument construction with branch 0 must store a List and a
                    // Function1; storing a NavController there would fail at this cast.
                    return GlobalDialogHostKt.deviceLimitExceededDialogRecompose((List) navOrList, flagFirst, flagSecond, (Function1) viewModelArg, indexArg, composer, intValue);
                }
            case 1:
                {
                    int intValue = (Integer) changedArg;
                    return HomeTopBarKt.rerenderHomeTopBar((NavController) navOrList, flagFirst, flagSecond, (AnnouncementListViewModel) viewModelArg, indexArg, composer, intValue);
                }
            case 2:
                {
                    int intValue = (Integer) changedArg;
                    return SupportCentreScreenKt.ticketScreen((NavController) navOrList, flagFirst, flagSecond, (TicketListViewModel) viewModelArg, indexArg, composer, intValue);
                }
            default:
                {
                    int intValue = (Integer) changedArg;
                    return HistoryScreenKt.recomposeHistoryScreen((NavController) navOrList, flagFirst, (HistoryViewModel) viewModelArg, flagSecond, indexArg, composer, intValue);
                }
        }
    }
}
