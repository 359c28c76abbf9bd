/*
 * Implements a four-argument Kotlin function that carries a flag, a view model and two untyped
 * objects. It dispatches to either a home split-tunnel route or an authentication pager page. For
 * kind 0 the first invoke argument is an animated-content scope and the second a back-stack entry.
 * For any other kind they are a pager scope and a page index.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel;
import com.ixnebex.huozhongvpn.ui.Authentication.AuthenticationScreenKt;

import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

// Scoped composable content; kind selects the screen and how the captured values are cast.
public final class ScreenScopeLambda implements Function4 {
    public final Object first;
    public final boolean flag;
    /**
     * Typed only as ViewModel so both branches can share it. Kind 0 casts it to HomeViewModel and
     * every other kind casts it to AuthenticationViewModel.
     */
    public final ViewModel viewModel;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * Nothing is checked at construction, so a mismatch between kind and the stored objects
     * surfaces only as a ClassCastException in invoke.
     */
    public ScreenScopeLambda(Object first, boolean flag, ViewModel viewModel, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.viewModel = viewModel;
        this.second = second;
        this.third = third;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object scope, Object arg, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return AppKt.homeTunnelRoute((CoroutineScope)this.first, this.flag, (HomeViewModel)this.viewModel, (SplitTunnelingViewModel)this.second,
                        (NavHostController)this.third, (AnimatedContentScope)scope, (NavBackStackEntry)arg, (Composer)composer, (Integer)changed);
            default:
                // This branch unboxes the second argument into a page number, so anything other
                // than a non-null Integer there throws; the bitmask stays boxed.
                return AuthenticationScreenKt.authenticationPage((PagerState)this.first, this.flag, (AuthenticationViewModel)this.viewModel,
                        (NavController)this.second, (PreferencesStorage)this.third, (PagerScope)scope, ((Integer)arg).intValue(),
                        (Composer)composer, (Integer)changed);
        }
    }
}
