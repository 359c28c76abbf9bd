/*
 * Adapts a two-argument composable call, Composer plus int, into the body of one of five screens:
 * account deregistration reading, payment history, privacy policy, settings or terms of service.
 * Four named fields are shared by every screen, while five Object slots hold screen-specific
 * values whose type depends on the variant, and invoke casts each slot back before forwarding. The
 * three fixed-variant constructors fill the slots in the layout their variant reads, and the
 * general constructor fills them in the layout that variants 2 and 4 read.
 */
package com.ixnebex.huozhongvpn.ui.DeregisterAccount;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.VPN.VPNManager;
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel;
import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel;
import com.ixnebex.huozhongvpn.ViewModels.PrivacyPolicyViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel;
import com.ixnebex.huozhongvpn.ui.PaymentHistory.PaymentHistoryScreenKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;
import com.ixnebex.huozhongvpn.ui.Setting.PrivacyPolicyKt;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;
import com.ixnebex.huozhongvpn.ui.Setting.TermOfServiceInnerKt;
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;

public final class PageContentLambda implements ComposableFunction2 {
    // Selects which screen content this instance forwards to; the Object fields hold different types per variant.
    public final int variant;
    public final boolean flag;
    public final NavController navController;
    public final float value;
    public final State state;
    /**
     * Slot contents per variant: variant 0 holds two Lists in first and second. Variant 1 holds a
     * ResponsiveDimensions in first. Variant 3 holds a ThemeMode in first and a
     * ResponsiveDimensions in third. Variants 2 and 4 hold a List in first and a view model in
     * second.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Takes the variant as its last argument. Its layout puts the MutableState in fifth, the List
     * in first, the view model in second, the LazyListState in fourth and the second State in
     * third, which is the layout the privacy policy and terms of service branches cast.
     */
    public PageContentLambda(boolean z, MutableState mutableState, NavController navController, State state, List list, ViewModel viewModel, float f, LazyListState lazyListState, State state2, int i) {
        this.variant = i;
        this.flag = z;
        this.fifth = mutableState;
        this.navController = navController;
        this.state = state;
        this.first = list;
        this.second = viewModel;
        this.value = f;
        this.fourth = lazyListState;
        this.third = state2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int i = this.variant;
        Composer composer = (Composer) p0;
        int intValue = ((Integer) p1).intValue();
        boolean z = this.flag;
        NavController navController = this.navController;
        float f = this.value;
        State state = this.state;
        switch (i) {
            case 0:
                // Variant 0 passes the two Lists, the second State, the deregistration view model
                // and the MutableState after the shared values.
                return AccountDeregistrationReadScreenKt.readScreenContent(z, navController, f, state, (List) this.first, (List) this.second, (State) this.third, (AccountDeregistrationViewModel) this.fourth, (MutableState) this.fifth, composer, intValue);
            case 1:
                // Payment history reads ResponsiveDimensions from first, while settings reads it
                // from third, so the slots are not interchangeable between variants.
                return PaymentHistoryScreenKt.paymentHistoryContent(z, navController, (ResponsiveDimensions) this.first, state, f, (CoroutineScope) this.second, (PagerState) this.fourth, (State) this.third, (PaymentHistoryViewModel) this.fifth, composer, intValue);
            case 2:
                // Privacy policy and terms of service take the MutableState second, right after
                // the flag, unlike the other screens.
                return PrivacyPolicyKt.privacyPolicyContent(z, (MutableState) this.fifth, navController, state, (List) this.first, (PrivacyPolicyViewModel) this.second, f, (LazyListState) this.fourth, (State) this.third, composer, intValue);
            case 3:
                // Worked example: the settings constructor stores themeMode in first and the
                // callback in second, and these casts read them back in that order. A ThemeMode
                // left in second would throw ClassCastException here.
                return SettingScreenKt.settingScreenContent(z, navController, (ResponsiveDimensions) this.third, state, f, (ThemeMode) this.first, (Function1) this.second, (CoroutineScope) this.fourth, (VPNManager) this.fifth, composer, intValue);
            default:
                // Any variant other than 0 to 3 renders terms of service.
                return TermOfServiceInnerKt.termOfServiceContent(z, (MutableState) this.fifth, navController, state, (List) this.first, (TermsOfServiceViewModel) this.second, f, (LazyListState) this.fourth, (State) this.third, composer, intValue);
        }
    }

    /**
     * Fixes variant 0. Its parameters arrive in a different order from the fields; for example,
     * the view model lands in fourth and the MutableState in fifth.
     */
    public PageContentLambda(float f, MutableState mutableState, State state, State state2, NavController navController, AccountDeregistrationViewModel accountDeregistrationViewModel, List list, List list2, boolean z) {
        this.variant = 0;
        this.flag = z;
        this.navController = navController;
        this.value = f;
        this.state = state;
        this.first = list;
        this.second = list2;
        this.third = state2;
        this.fourth = accountDeregistrationViewModel;
        this.fifth = mutableState;
    }

    /**
     * Fixes variant 3, the settings screen.
     */
    public PageContentLambda(boolean z, NavController navController, ResponsiveDimensions responsiveDimensions, State state, float f, ThemeMode themeMode, Function1 function1, CoroutineScope coroutineScope, VPNManager vPNManager) {
        this.variant = 3;
        this.flag = z;
        this.navController = navController;
        this.third = responsiveDimensions;
        this.state = state;
        this.value = f;
        this.first = themeMode;
        this.second = function1;
        this.fourth = coroutineScope;
        this.fifth = vPNManager;
    }

    /**
     * Fixes variant 1, the payment history screen. The PagerState goes to fourth and the second
     * State to third.
     */
    public PageContentLambda(boolean z, NavController navController, ResponsiveDimensions responsiveDimensions, State state, float f, CoroutineScope coroutineScope, PagerState pagerState, State state2, PaymentHistoryViewModel paymentHistoryViewModel) {
        this.variant = 1;
        this.flag = z;
        this.navController = navController;
        this.first = responsiveDimensions;
        this.state = state;
        this.value = f;
        this.second = coroutineScope;
        this.fourth = pagerState;
        this.third = state2;
        this.fifth = paymentHistoryViewModel;
    }
}
