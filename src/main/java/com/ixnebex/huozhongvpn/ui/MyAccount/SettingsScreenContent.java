/*
 * Carries every captured value for one of three scrollable settings-style screen bodies and
 * replays them to the matching composable when invoked with a Composer and an int. Each
 * constructor fixes its own mode: 0 for the account settings body, 1 for the device management
 * body and 2 for the about-app box content. Seven fields are typed Object and hold a different
 * type in each mode, so the constructor that built the object decides every cast in invoke(). Each
 * constructor takes its arguments in the order its target composable receives them, so a
 * constructor and its branch change together.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.platform.UriHandler;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.DeviceInfo;
import com.ixnebex.huozhongvpn.Network.UserInfo;
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel;
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel;
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.auth.AuthenticationService;
import com.ixnebex.huozhongvpn.ui.BrowserOpener;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;
import com.ixnebex.huozhongvpn.ui.Setting.AboutAppKt;

import kotlinx.coroutines.CoroutineScope;

import v3.NoArgAction;
import v3.TwoArgFunction;

public final class SettingsScreenContent implements TwoArgFunction {
    public final boolean loading;
    public final NavController navController;
    /**
     * Holds a DeviceViewModel in mode 0, a String in mode 1 and an AppUpdateViewModel in mode 2.
     */
    public final Object target;
    /**
     * Holds ResponsiveDimensions in modes 0 and 1 and a HomeViewModel in mode 2.
     */
    public final Object dimensions;
    public final State headerState;
    public final ScrollState scrollState;
    public final float threshold;
    /**
     * Holds a NoArgAction in mode 0, a Brush in mode 1 and a BrowserOpener in mode 2.
     */
    public final Object extra;
    /**
     * Holds a UserInfo in mode 0, a UserViewModel in mode 1 and a String in mode 2.
     */
    public final Object label;
    /**
     * Holds an AuthenticationService in modes 0 and 1 and a GlobalDialogViewModel in mode 2.
     */
    public final Object auth;
    /**
     * Holds a CoroutineScope in modes 0 and 1 and a UriHandler in mode 2.
     */
    public final Object scope;
    public final boolean enabled;
    public final MutableState dialogOpen;
    public final MutableState confirmed;
    public final MutableState pending;
    public final State progressState;
    public final State errorState;
    /**
     * Holds a MutableState in mode 0, a DeviceInfo in mode 1 and a State in mode 2.
     */
    public final Object device;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        // p0 must be the Composer, and p1 must be a non-null Integer because it is unboxed to int
        // in every branch.
        switch (this.mode) {
            case 0: {
                // The arguments follow the mode 0 constructor's order exactly: scope before auth,
                // and the device MutableState between pending and the two State values. Any
                // reordering must also change that constructor and accountSettingsBody's
                // signature.
                return AccountSettingScreenKt.accountSettingsBody(
                    this.loading,
                    this.navController,
                    (ResponsiveDimensions)this.dimensions,
                    this.headerState,
                    this.scrollState,
                    this.threshold,
                    (DeviceViewModel)this.target,
                    (NoArgAction) this.extra,
                    (UserInfo)this.label,
                    (CoroutineScope) this.scope,
                    (AuthenticationService) this.auth,
                    this.enabled,
                    this.dialogOpen,
                    this.confirmed,
                    this.pending,
                    (MutableState) this.device,
                    this.progressState,
                    this.errorState,
                    (Composer) p0,
                    (int)p1);
            }
            // Here scrollState and enabled come right after loading, and device is passed before
            // errorState, matching both the mode 1 constructor and manageDeviceBody.
            case 1: {
                return ManageDeviceScreenKt.manageDeviceBody(
                    this.loading,
                    this.scrollState,
                    this.enabled,
                    this.navController,
                    (ResponsiveDimensions)this.dimensions,
                    this.headerState,
                    this.threshold,
                    (String) this.target,
                    (Brush) this.extra,
                    this.progressState,
                    (UserViewModel) this.label,
                    (CoroutineScope) this.scope,
                    (AuthenticationService) this.auth,
                    (DeviceInfo) this.device,
                    this.errorState,
                    this.dialogOpen,
                    this.confirmed,
                    this.pending,
                    (Composer) p0,
                    (int)p1);
            }
            // This branch is reached for every mode other than 0 and 1, and only the third
            // constructor sets such a value (2). The HomeViewModel stored in dimensions is passed
            // first, and pending comes after errorState.
            default: {
                return AboutAppKt.renderBoxContent(
                    (HomeViewModel)this.dimensions,
                    (boolean)this.loading,
                    this.navController, (AppUpdateViewModel) this.target,
                    this.enabled,
                    this.scrollState,
                    this.headerState,
                    this.threshold,
                    this.progressState,
                    (BrowserOpener) this.extra,
                    (String) this.label,
                    (UriHandler) this.scope, this.dialogOpen, this.confirmed, this.errorState, this.pending, (GlobalDialogViewModel) this.auth, (State) this.device, (Composer) p0, (int)p1);
            }
        }
    }

    /**
     * Mode 0 constructor. It is told apart from the mode 1 overload because its second parameter
     * is a NavController rather than a ScrollState.
     */
    public SettingsScreenContent(final boolean loading,
                                 final NavController navController,
                                 final ResponsiveDimensions dimensions,
                                 final State headerState,
                                 final ScrollState scrollState,
                                 final float threshold,
                                 final DeviceViewModel target,
                                 final NoArgAction extra,
                                 final UserInfo label,
                                 final CoroutineScope scope,
                                 final AuthenticationService auth,
                                 final boolean enabled,
                                 final MutableState dialogOpen,
                                 final MutableState confirmed,
                                 final MutableState pending,
                                 final MutableState device,
                                 final State progressState,
                                 final State errorState) {
        // mode is fixed inside each constructor rather than passed in, so the argument types alone
        // decide which body invoke() renders.
        this.mode = 0;
        this.loading = loading;
        this.navController = navController;
        this.dimensions = dimensions;
        this.headerState = headerState;
        this.scrollState = scrollState;
        this.threshold = threshold;
        this.target = target;
        this.extra = extra;
        this.label = label;
        this.scope = scope;
        this.auth = auth;
        this.enabled = enabled;
        this.dialogOpen = dialogOpen;
        this.confirmed = confirmed;
        this.pending = pending;
        this.device = device;
        this.progressState = progressState;
        this.errorState = errorState;
    }

    /**
     * Mode 1 constructor. Here target receives a String, extra a Brush and device a DeviceInfo,
     * which the first branch would fail to cast, so this object must only reach the
     * manageDeviceBody branch.
     */
    public SettingsScreenContent(final boolean loading,
                                 final ScrollState scrollState,
                                 final boolean enabled,
                                 final NavController navController,
                                 final ResponsiveDimensions dimensions,
                                 final State headerState,
                                 final float threshold,
                                 final String target,
                                 final Brush extra,
                                 final State progressState,
                                 final UserViewModel label,
                                 final CoroutineScope scope,
                                 final AuthenticationService auth,
                                 final DeviceInfo device,
                                 final State errorState,
                                 final MutableState dialogOpen,
                                 final MutableState confirmed,
                                 final MutableState pending) {
        // Setting 1 here is what keeps the Brush and DeviceInfo values away from the mode 0 casts.
        this.mode = 1;
        this.loading = loading;
        this.scrollState = scrollState;
        this.enabled = enabled;
        this.navController = navController;
        this.dimensions = dimensions;
        this.headerState = headerState;
        this.threshold = threshold;
        this.target = target;
        this.extra = extra;
        this.progressState = progressState;
        this.label = label;
        this.scope = scope;
        this.auth = auth;
        this.device = device;
        this.errorState = errorState;
        this.dialogOpen = dialogOpen;
        this.confirmed = confirmed;
        this.pending = pending;
    }

    /**
     * Mode 2 constructor, the only overload that starts with a HomeViewModel. In this mode the
     * HomeViewModel sits in dimensions and the UriHandler in scope, so the Object fields must be
     * read through the default branch's casts, not by their names.
     */
    public SettingsScreenContent(final HomeViewModel dimensions,
                                 final boolean loading,
                                 final NavController navController,
                                 final AppUpdateViewModel target,
                                 final boolean enabled,
                                 final ScrollState scrollState,
                                 final State headerState,
                                 final float threshold,
                                 final State progressState,
                                 final BrowserOpener extra,
                                 final String label,
                                 final UriHandler scope,
                                 final MutableState dialogOpen,
                                 final MutableState confirmed,
                                 final State errorState,
                                 final MutableState pending,
                                 final GlobalDialogViewModel auth,
                                 final State device) {
        // mode 2 sends invoke() to the default branch. Any other nonzero value would do the same,
        // but this constructor is the only one that sets it.
        this.mode = 2;
        this.dimensions = dimensions;
        this.loading = loading;
        this.navController = navController;
        this.target = target;
        this.enabled = enabled;
        this.scrollState = scrollState;
        this.headerState = headerState;
        this.threshold = threshold;
        this.progressState = progressState;
        this.extra = extra;
        this.label = label;
        this.scope = scope;
        this.dialogOpen = dialogOpen;
        this.confirmed = confirmed;
        this.pending = pending;
        this.errorState = errorState;
        this.auth = auth;
        this.device = device;
    }
}
