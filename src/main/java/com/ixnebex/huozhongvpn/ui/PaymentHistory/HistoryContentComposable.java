/*
 * Wraps one of six screen-level composable calls in a single object that can be passed around as a
 * two-argument composable lambda. Each constructor sets a fixed mode and stores its arguments in a
 * shared set of generic slots. Later, invoke switches on that mode, casts the slots back to their
 * types and forwards them. Along with them it passes the Composer and the changed-flags integer
 * supplied at call time. The slot layout differs per constructor, so the casts in each case of
 * invoke must match the constructor that set that mode.
 */
package com.ixnebex.huozhongvpn.ui.PaymentHistory;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.platform.UriHandler;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;
import com.ixnebex.huozhongvpn.VPN.VPNManager;
import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel;
import com.ixnebex.huozhongvpn.ui.BrowserOpener;
import com.ixnebex.huozhongvpn.ui.Setting.MultiPlatformDownloadsKt;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode;
import com.ixnebex.huozhongvpn.ui.Subscription.PlanExpiredDialogKt;
import com.ixnebex.huozhongvpn.ui.Ticket.DeleteConfirmationDialogKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.NoArgAction;

/**
 * Only the constructors set mode, to a value from 0 to 5; mode 5 has no case label of its own and
 * is reached through default.
 */
public final class HistoryContentComposable implements ComposableFunction2 {
    public final int mode;
    public final boolean flag;
    public final float dimension;
    /**
     * first through fifth are untyped slots whose contents depend on the constructor, for example
     * the pager state lands in fifth for mode 1 while the URI handler lands in fifth for mode 2.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * state is the one slot typed as State in every constructor, so invoke passes it without a
     * cast.
     */
    public final State state;
    public final Object fourth;
    public final Object fifth;

    /**
     * Mode 5: the ticket response goes in second, the action in third and the two strings in
     * fourth and fifth, which the default case casts back in that layout.
     */
    public HistoryContentComposable(float dimension, State state, CreateTicketResponse createTicketResponse, String firstText, String secondText, Function1 function1, NoArgAction noArgAction, boolean flag) {
        this.mode = 5;
        this.flag = flag;
        this.dimension = dimension;
        this.first = function1;
        this.second = createTicketResponse;
        this.third = noArgAction;
        this.state = state;
        this.fourth = firstText;
        this.fifth = secondText;
    }

    /**
     * Mode 1: the pager state is stored in fifth and the view model in fourth, not in parameter
     * order; case 1 of invoke relies on this exact placement.
     */
    public HistoryContentComposable(boolean flag, NavController navController, State state, float dimension, CoroutineScope coroutineScope, PagerState pagerState, State otherState, PaymentHistoryViewModel paymentHistoryViewModel) {
        this.mode = 1;
        this.flag = flag;
        this.first = navController;
        this.state = state;
        this.dimension = dimension;
        this.second = coroutineScope;
        this.fifth = pagerState;
        this.third = otherState;
        this.fourth = paymentHistoryViewModel;
    }

    public HistoryContentComposable(boolean flag, NavController navController, State state, Brush brush, float dimension, MutableInteractionSource mutableInteractionSource, BrowserOpener browserOpener, UriHandler uriHandler) {
        this.mode = 2;
        this.flag = flag;
        this.first = navController;
        this.state = state;
        this.second = brush;
        this.dimension = dimension;
        this.third = mutableInteractionSource;
        this.fourth = browserOpener;
        this.fifth = uriHandler;
    }

    public HistoryContentComposable(boolean flag, NavController navController, State state, float dimension, ThemeMode themeMode, Function1 function1, CoroutineScope coroutineScope, VPNManager vPNManager) {
        this.mode = 3;
        this.flag = flag;
        this.first = navController;
        this.state = state;
        this.dimension = dimension;
        this.second = themeMode;
        this.third = function1;
        this.fourth = coroutineScope;
        this.fifth = vPNManager;
    }

    /**
     * Mode 4 carries four State values: the first goes into the typed state field and the other
     * three fill third, fourth and fifth as plain objects, cast back to State in case 4.
     */
    public HistoryContentComposable(boolean flag, float dimension, NavController navController, NoArgAction noArgAction, State state, State secondState, State thirdState, State fourthState) {
        this.mode = 4;
        this.flag = flag;
        this.dimension = dimension;
        this.first = navController;
        this.second = noArgAction;
        this.state = state;
        this.third = secondState;
        this.fourth = thirdState;
        this.fifth = fourthState;
    }

    /**
     * Mode 0 stores the second list in second and the extra State in third, which case 0 casts
     * back to List and State before calling AllHistoryKt.a.
     */
    public HistoryContentComposable(float dimension, boolean flag, List list, List otherList, State state, PaymentHistoryViewModel paymentHistoryViewModel, State otherState, MutableState mutableState) {
        this.mode = 0;
        this.dimension = dimension;
        this.flag = flag;
        this.first = list;
        this.second = otherList;
        this.state = state;
        this.fourth = paymentHistoryViewModel;
        this.third = otherState;
        this.fifth = mutableState;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.mode) {
            case 0:
                return AllHistoryKt.a(this.dimension, this.flag, (List) this.first, (List) this.second, this.state, (PaymentHistoryViewModel) this.fourth, (State) this.third, (MutableState) this.fifth, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 1:
                return PaymentHistoryScreenKt.h(this.flag, (NavController) this.first, this.state, this.dimension, (CoroutineScope) this.second, (PagerState) this.fifth, (State) this.third, (PaymentHistoryViewModel) this.fourth, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 2:
                return MultiPlatformDownloadsKt.d(this.flag, (NavController) this.first, this.state, (Brush) this.second, this.dimension, (MutableInteractionSource) this.third, (BrowserOpener) this.fourth, (UriHandler) this.fifth, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 3:
                return SettingScreenKt.l(this.flag, (NavController) this.first, this.state, this.dimension, (ThemeMode) this.second, (Function1) this.third, (CoroutineScope) this.fourth, (VPNManager) this.fifth, (Composer) composerObject, ((Integer) changedObject).intValue());
            case 4:
                return PlanExpiredDialogKt.e(this.flag, this.dimension, (NavController) this.first, (NoArgAction) this.second, this.state, (State) this.third, (State) this.fourth, (State) this.fifth, (Composer) composerObject, ((Integer) changedObject).intValue());
            // Default covers mode 5, the only value set by a constructor outside 0 to 4.
            default:
                return DeleteConfirmationDialogKt.b(this.flag, this.dimension, (Function1) this.first, (CreateTicketResponse) this.second, (NoArgAction) this.third, this.state, (String) this.fourth, (String) this.fifth, (Composer) composerObject, ((Integer) changedObject).intValue());
        }
    }
}
