/*
 * Packs the arguments for one of three scoped composable calls into generic slots. When invoked
 * with a layout scope, a Composer and a changed-flags integer, it casts the slots back and
 * forwards them. Modes 0 and 1 expect a BoxWithConstraintsScope and mode 2 expects a ColumnScope,
 * so each instance must be invoked from the matching layout. The slot assignment here is separate
 * from HistoryContentComposable's, even where the constructor parameters are identical.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;
import com.ixnebex.huozhongvpn.VPN.VPNManager;
import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode;
import com.ixnebex.huozhongvpn.ui.Ticket.DeleteConfirmationDialogKt;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction3;
import v3.NoArgAction;

public final class HistoryScopeComposable implements ComposableFunction3 {
    public final int mode;
    public final float dimension;
    public final boolean flag;
    /**
     * Slots vary per constructor: second holds the coroutine scope in modes 0 and 1 but the
     * no-argument action in mode 2.
     */
    public final Object first;
    public final Object third;
    public final Object second;
    public final State state;
    public final Object fourth;
    public final Object fifth;

    /**
     * Mode 2: the ticket response goes in third and the action in second, the reverse of their
     * order in the parameter list.
     */
    public HistoryScopeComposable(float dimension, State state, CreateTicketResponse createTicketResponse, String firstText, String secondText, Function1 function1, NoArgAction noArgAction, boolean flag) {
        this.mode = 2;
        this.dimension = dimension;
        this.flag = flag;
        this.first = function1;
        this.third = createTicketResponse;
        this.second = noArgAction;
        this.state = state;
        this.fourth = firstText;
        this.fifth = secondText;
    }

    /**
     * Mode 1: the theme mode is stored in third, the Function1 in fourth and the coroutine scope
     * in second.
     */
    public HistoryScopeComposable(boolean flag, NavController navController, State state, float dimension, ThemeMode themeMode, Function1 function1, CoroutineScope coroutineScope, VPNManager vPNManager) {
        this.mode = 1;
        this.flag = flag;
        this.first = navController;
        this.state = state;
        this.dimension = dimension;
        this.third = themeMode;
        this.fourth = function1;
        this.second = coroutineScope;
        this.fifth = vPNManager;
    }

    /**
     * Mode 0: the pager state is stored in fourth and the view model in fifth, which case 0 casts
     * back in that order.
     */
    public HistoryScopeComposable(boolean flag, NavController navController, State state, float dimension, CoroutineScope coroutineScope, PagerState pagerState, State otherState, PaymentHistoryViewModel paymentHistoryViewModel) {
        this.mode = 0;
        this.flag = flag;
        this.first = navController;
        this.state = state;
        this.dimension = dimension;
        this.second = coroutineScope;
        this.fourth = pagerState;
        this.third = otherState;
        this.fifth = paymentHistoryViewModel;
    }

    @Override // v3.ComposableFunction3
    public final Object invoke(Object scope, Object composerObject, Object changedObject) {
        switch (this.mode) {
            case 0:
                return PaymentHistoryScreenKt.g(this.flag, (NavController) this.first, this.state, this.dimension, (CoroutineScope) this.second, (PagerState) this.fourth, (State) this.third, (PaymentHistoryViewModel) this.fifth, (BoxWithConstraintsScope) scope, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 1:
                return SettingScreenKt.t(this.flag, (NavController) this.first, this.state, this.dimension, (ThemeMode) this.third, (Function1) this.fourth, (CoroutineScope) this.second, (VPNManager) this.fifth, (BoxWithConstraintsScope) scope, (Composer) composerObject, ((Integer) changedObject).intValue());
            default:
                // Here the dimension is passed before the flag, matching this mode's constructor
                // parameter order.
                return DeleteConfirmationDialogKt.f(this.dimension, this.flag, (Function1) this.first, (CreateTicketResponse) this.third, (NoArgAction) this.second, this.state, (String) this.fourth, (String) this.fifth, (ColumnScope) scope, (Composer) composerObject, ((Integer) changedObject).intValue());
        }
    }
}
