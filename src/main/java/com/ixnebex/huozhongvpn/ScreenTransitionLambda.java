/*
 * Four-argument Compose callback that serves fourteen screens, chosen by kind. Kinds 0 to 12 treat
 * the stored target as a NavHostController and call one route function with it, the flag, the
 * animated scope, the back stack entry, the Composer and an Integer. Any other kind treats the
 * target as a PaymentHistoryViewModel and renders one pager page. The target's type must match the
 * kind, or the cast in invoke throws.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel;
import com.ixnebex.huozhongvpn.ui.PaymentHistory.PaymentHistoryScreenKt;

import kotlin.jvm.functions.Function4;

public final class ScreenTransitionLambda
    implements Function4 {

    public final int kind;
    public final boolean flag;
    /**
     * Either a NavHostController or, for the payment history page, a PaymentHistoryViewModel.
     */
    public final Object target;

    /**
     * Accepts only a NavHostController, so it suits kinds 0 to 12 only.
     */
    public ScreenTransitionLambda(int i, NavHostController navHostController, boolean flag) {
        this.kind = i;
        this.flag = flag;
        this.target = navHostController;
    }

    /**
     * Accepts any target; the caller must pair it with a kind whose cast matches.
     */
    public ScreenTransitionLambda(Object obj, boolean flag, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // Each navigation case casts the target again and differs only in the route function it
        // calls.
        switch (this.kind) {
            case 0:
                NavHostController navHostController = (NavHostController) this.target;

                // The four call-time arguments keep their positions, and p4 is unboxed, so it must
                // not be null.
                return AppKt.splitTunnelRoute(navHostController, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 1:
                NavHostController navHostController2 = (NavHostController) this.target;

                return AppKt.serverRoute(navHostController2, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 2:
                NavHostController navHostController3 = (NavHostController) this.target;

                return AppKt.ticketRoute(navHostController3, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 3:
                NavHostController navHostController4 = (NavHostController) this.target;

                return AppKt.aboutRoute(navHostController4, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 4:
                NavHostController navHostController5 = (NavHostController) this.target;

                return AppKt.settingsRoute2(navHostController5, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 5:
                NavHostController navHostController6 = (NavHostController) this.target;

                return AppKt.secondaryScreenRoute(navHostController6, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 6:
                NavHostController navHostController7 = (NavHostController) this.target;

                return AppKt.controllerRoute(navHostController7, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 7:
                NavHostController navHostController8 = (NavHostController) this.target;

                return AppKt.settingsRoute(navHostController8, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 8:
                NavHostController navHostController9 = (NavHostController) this.target;

                return AppKt.accountRoute(navHostController9, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 9:
                NavHostController navHostController10 = (NavHostController) this.target;

                return AppKt.homeRoute(navHostController10, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 10:
                NavHostController navHostController11 = (NavHostController) this.target;

                return AppKt.notificationsRoute(navHostController11, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 11:
                NavHostController navHostController12 = (NavHostController) this.target;

                return AppKt.vpnRoute(navHostController12, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            case 12:
                NavHostController navHostController13 = (NavHostController) this.target;

                return AppKt.scopedRoute(navHostController13, this.flag, (AnimatedContentScope) p1, (NavBackStackEntry) p2, (Composer) p3, ((Integer) p4).intValue());
            // Covers kind 13 and every value outside 0 to 12, and the call-time arguments mean
            // something else here.
            default:
                PaymentHistoryViewModel paymentHistoryViewModel = (PaymentHistoryViewModel) this.target;
                PagerScope pagerScope = (PagerScope) p1;
                // p2 is an Integer page index from the pager, not a back stack entry.
                int intValue = ((Integer) p2).intValue();
                Composer composer = (Composer) p3;

                // The page index sits between the pager scope and the Composer, and the last
                // Integer follows them.
                return PaymentHistoryScreenKt.renderHistoryPage(paymentHistoryViewModel, this.flag, pagerScope, intValue, composer, ((Integer) p4).intValue());
        }
    }
}
