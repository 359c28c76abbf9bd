/*
 * Holds eleven captured values for one of four composable content bodies and replays them when
 * Compose invokes it with a Composer and an int. Each constructor fixes classId (0 deregistration
 * content, 1 the cancel pop-up, 2 an onboarding page, 3 the history screen). Each stores its
 * arguments in the same shared fields, which are typed Object or State so one set of slots fits
 * all four signatures. invoke then casts each field back to the type its constructor stored, so a
 * field's meaning depends entirely on classId.
 */
package com.ixnebex.huozhongvpn.ui.AccountDeregistration;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.PreferencesStorage;
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel;
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel;
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel;
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationCancelPopUpKt;
import com.ixnebex.huozhongvpn.ui.Onboarding.IntroduceKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreenKt;
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;

public final class AccountDeregistrationContentLambda implements ComposableFunction2 {
    // Selects which lambda body this instance runs.
    public final int classId;
    /**
     * Slot meanings vary by classId. For example, dimensions holds ResponsiveDimensions for 0, a
     * DeviceViewModel for 1, a CoroutineScope for 2 and a PullRefreshState for 3.
     */
    public final Object dimensions;
    public final State dialogState;
    public final float dragOffset;
    public final Object filterState;
    public final boolean isVisible;
    public final Object keyboardController;
    public final Object listState;
    public final Object navController;
    public final Object scrollState;
    public final State systemUiState;
    public final Object viewModel;

    /**
     * Sets classId 1 for the cancel pop-up. The CoroutineScope goes into keyboardController, the
     * AuthenticationViewModel into navController, and the two NoArgAction callbacks into
     * scrollState and viewModel, matching the casts in case 1.
     */
    public AccountDeregistrationContentLambda(float f, boolean z, CoroutineScope coroutineScope, AuthenticationViewModel authenticationViewModel, DeviceViewModel deviceViewModel, v3.NoArgAction noArgAction, v3.NoArgAction noArgAction2, State state, State state2, State state3, State state4) {
        this.classId = 1;
        this.isVisible = z;
        this.dragOffset = f;
        this.keyboardController = coroutineScope;
        this.navController = authenticationViewModel;
        this.dimensions = deviceViewModel;
        this.scrollState = noArgAction;
        this.viewModel = noArgAction2;
        this.systemUiState = state;
        this.listState = state2;
        this.filterState = state3;
        this.dialogState = state4;
    }

    /**
     * Sets classId 0. Here each slot holds the type its name suggests, and the MutableState in
     * dialogState is passed last to DeleteAccountContent.
     */
    public AccountDeregistrationContentLambda(boolean z, SoftwareKeyboardController softwareKeyboardController, NavController navController, ResponsiveDimensions responsiveDimensions, State state, ScrollState scrollState, float f, State state2, State state3, AccountDeregistrationViewModel accountDeregistrationViewModel, MutableState mutableState) {
        this.classId = 0;
        this.isVisible = z;
        this.keyboardController = softwareKeyboardController;
        this.navController = navController;
        this.dimensions = responsiveDimensions;
        this.systemUiState = state;
        this.scrollState = scrollState;
        this.dragOffset = f;
        this.listState = state2;
        this.filterState = state3;
        this.viewModel = accountDeregistrationViewModel;
        this.dialogState = mutableState;
    }

    /**
     * Sets classId 2 for an onboarding page. The PagerState sits in keyboardController, the page
     * List in navController, the String in listState and the PreferencesStorage in filterState.
     */
    public AccountDeregistrationContentLambda(boolean z, float f, PagerState pagerState, List list, CoroutineScope coroutineScope, String str, PreferencesStorage preferencesStorage, v3.NoArgAction noArgAction, State state, LocaleManager localeManager, MutableState mutableState) {
        this.classId = 2;
        this.isVisible = z;
        this.dragOffset = f;
        this.keyboardController = pagerState;
        this.navController = list;
        this.dimensions = coroutineScope;
        this.listState = str;
        this.filterState = preferencesStorage;
        this.scrollState = noArgAction;
        this.systemUiState = state;
        this.viewModel = localeManager;
        this.dialogState = mutableState;
    }

    /**
     * Sets classId 3 for the history screen. The three MutableState arguments land in dialogState,
     * scrollState and viewModel, and invoke must unpack them in that same order.
     */
    public AccountDeregistrationContentLambda(boolean z, PullRefreshState pullRefreshState, NavController navController, State state, float f, SoftwareKeyboardController softwareKeyboardController, List list, MutableState mutableState, HistoryViewModel historyViewModel, MutableState mutableState2, MutableState mutableState3) {
        this.classId = 3;
        this.isVisible = z;
        this.dimensions = pullRefreshState;
        this.navController = navController;
        this.systemUiState = state;
        this.dragOffset = f;
        this.keyboardController = softwareKeyboardController;
        this.listState = list;
        this.dialogState = mutableState;
        this.filterState = historyViewModel;
        this.scrollState = mutableState2;
        this.viewModel = mutableState3;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        // The constructors only set ids 0 to 3, so the default branch is reached only by instances
        // built with the classId 3 constructor.
        switch (this.classId) {
            case 0:
                // obj must be the Composer and obj2 a boxed Integer; both are forwarded as the
                // last two arguments of every body.
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return AccountDeregistrationScreenKt.DeleteAccountContent(this.isVisible, (SoftwareKeyboardController) this.keyboardController, (NavController) this.navController, (ResponsiveDimensions) this.dimensions, this.systemUiState, (ScrollState) this.scrollState, this.dragOffset, (State) this.listState, (State) this.filterState, (AccountDeregistrationViewModel) this.viewModel, (MutableState) this.dialogState, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                // dialogState is passed without a cast here because the pop-up body accepts it as
                // its declared State type, whereas cases 0 and 2 cast it to MutableState.
                return AccountDeregistrationCancelPopUpKt.AccountDeregistrationCancelPopUpContent(this.dragOffset, this.isVisible, (CoroutineScope) this.keyboardController, (AuthenticationViewModel) this.navController, (DeviceViewModel) this.dimensions, (v3.NoArgAction) this.scrollState, (v3.NoArgAction) this.viewModel, this.systemUiState, (State) this.listState, (State) this.filterState, this.dialogState, composer2, intValue2);
            case 2:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                // The page String comes back out of listState and the LocaleManager out of
                // viewModel, mirroring the classId 2 constructor.
                return IntroduceKt.BuildPageContent(this.isVisible, this.dragOffset, (PagerState) this.keyboardController, (List) this.navController, (CoroutineScope) this.dimensions, (String) this.listState, (PreferencesStorage) this.filterState, (v3.NoArgAction) this.scrollState, this.systemUiState, (LocaleManager) this.viewModel, (MutableState) this.dialogState, composer3, intValue3);
            default:
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                // HistoryViewModel is read from filterState and the PullRefreshState from
                // dimensions. Moving constructor slots without changing these casts would fail at
                // runtime with a ClassCastException.
                return HistoryScreenKt.HistoryScreenContent(this.isVisible, (PullRefreshState) this.dimensions, (NavController) this.navController, this.systemUiState, this.dragOffset, (SoftwareKeyboardController) this.keyboardController, (List) this.listState, (MutableState) this.dialogState, (HistoryViewModel) this.filterState, (MutableState) this.scrollState, (MutableState) this.viewModel, composer4, intValue4);
        }
    }
}
