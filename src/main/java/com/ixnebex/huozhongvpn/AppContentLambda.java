/*
 * Holds the sixteen values that top-level navigation needs and replays them into one of two AppKt
 * navigation functions when invoked. The constructor captures the navigation controller, view
 * models, states, a callback, storage, the authentication service and a coroutine scope. Invoke
 * adds only the Composer and the change bitmask that its caller passes. The same captured
 * references are reused on every invocation, so each recomposition sees whatever the states and
 * view models hold at that moment.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavHostController;

import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel;
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel;
import com.ixnebex.huozhongvpn.auth.AuthenticationService;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import v3.o_2;

// Composable app content; kind selects which navigation body receives the captured values.
public final class AppContentLambda implements o_2 {
    public final NavHostController navController;
    public final boolean flag;
    public final FanClubViewModel fanClubViewModel;
    public final AlertSystemViewModel alertSystemViewModel;
    public final State firstState;
    public final String text;
    public final Function1 callback;
    public final PreferencesStorage preferencesStorage;
    public final AuthenticationService authenticationService;
    public final CoroutineScope coroutineScope;
    public final ExpiredRoleAlertViewModel expiredRoleAlertViewModel;
    public final AppUpdateViewModel appUpdateViewModel;
    public final GlobalDialogViewModel globalDialogViewModel;
    public final TicketNotificationViewModel ticketNotificationViewModel;
    public final MutableState mutableState;
    public final State secondState;
    /**
     * Selects the target in invoke: 0 means mainNavigation and any other value means
     * notificationNavigation. It is fixed at construction.
     */
    public final int kind;

    /**
     * Stores every argument unchanged without checking it, so a null passes straight through to
     * the navigation function that receives it.
     */
    public AppContentLambda(NavHostController navController, boolean flag, FanClubViewModel fanClubViewModel, AlertSystemViewModel alertSystemViewModel, State firstState, String text, Function1 callback, PreferencesStorage preferencesStorage, AuthenticationService authenticationService, CoroutineScope coroutineScope, ExpiredRoleAlertViewModel expiredRoleAlertViewModel, AppUpdateViewModel appUpdateViewModel, GlobalDialogViewModel globalDialogViewModel, TicketNotificationViewModel ticketNotificationViewModel, MutableState mutableState, State secondState, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.flag = flag;
        this.fanClubViewModel = fanClubViewModel;
        this.alertSystemViewModel = alertSystemViewModel;
        this.firstState = firstState;
        this.text = text;
        this.callback = callback;
        this.preferencesStorage = preferencesStorage;
        this.authenticationService = authenticationService;
        this.coroutineScope = coroutineScope;
        this.expiredRoleAlertViewModel = expiredRoleAlertViewModel;
        this.appUpdateViewModel = appUpdateViewModel;
        this.globalDialogViewModel = globalDialogViewModel;
        this.ticketNotificationViewModel = ticketNotificationViewModel;
        this.mutableState = mutableState;
        this.secondState = secondState;
    }

    @Override // v3.o_2
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return AppKt.mainNavigation(this.navController, this.flag, this.fanClubViewModel, this.alertSystemViewModel, this.firstState, this.text, this.callback, this.preferencesStorage, this.authenticationService, this.coroutineScope, this.expiredRoleAlertViewModel, this.appUpdateViewModel, this.globalDialogViewModel, this.ticketNotificationViewModel, this.mutableState, this.secondState, (Composer) composer, ((Integer) changed).intValue());
            // Every kind other than 0 takes this branch, so a constructor given 1, 5 or -1 alike
            // renders notificationNavigation.
            default:
                return AppKt.notificationNavigation(this.navController, this.flag, this.fanClubViewModel, this.alertSystemViewModel, this.firstState, this.text, this.callback, this.preferencesStorage, this.authenticationService, this.coroutineScope, this.expiredRoleAlertViewModel, this.appUpdateViewModel, this.globalDialogViewModel, this.ticketNotificationViewModel, this.mutableState, this.secondState, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
