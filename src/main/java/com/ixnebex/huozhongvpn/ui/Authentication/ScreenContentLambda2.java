/*
 * Packs the captured values of four full-screen composable bodies into one class and runs the
 * chosen one when invoke is called with a Composer and changed flags. Each of the four
 * constructors fixes its variant: 0 for reset-password content, 1 for account settings, 2 for
 * device management and 3 for the about screen. Seventeen fields are shared across the variants.
 * Apart from the two booleans, dp, navController and the three State fields, each Object field
 * holds a different type per variant, and invoke casts it back to what that variant's constructor
 * stored.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.platform.UriHandler;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.DeviceInfo;
import com.ixnebex.huozhongvpn.Network.UserInfo;
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel;
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.auth.AuthenticationService;
import com.ixnebex.huozhongvpn.ui.BrowserOpener;
import com.ixnebex.huozhongvpn.ui.MyAccount.AccountSettingScreenKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.ManageDeviceScreenKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;
import com.ixnebex.huozhongvpn.ui.Setting.AboutAppKt;

import d4.ResetPasswordUiState;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class ScreenContentLambda2 implements ComposableFunction2 {
    // Selects which captured lambda body invoke() runs.
    public final int variant;
    public final boolean primaryFlag;
    public final float dp;
    /**
     * Variant 0 holds the first String, variant 1 the ScrollState, and variants 2 and 3 a String.
     */
    public final Object textOrScrollState;
    public final State firstState;
    /**
     * A ResetPasswordViewModel in variant 0; a MutableState in variants 1, 2 and 3.
     */
    public final Object modelOrState;
    /**
     * A ResetPasswordUiState in variant 0; a MutableState in the others.
     */
    public final Object uiStateOrState;
    public final boolean secondaryFlag;
    /**
     * Variant 0 holds otherText, variant 1 the DeviceViewModel, and variants 2 and 3 the
     * ScrollState.
     */
    public final Object scrollStateOrModel;
    public final State secondState;
    public final NavController navController;
    public final State thirdState;
    /**
     * A State in variant 0, the NoArgAction in 1, a Brush in 2 and ResponsiveDimensions in 3.
     */
    public final Object styleOrAction;
    /**
     * A State in variant 0, UserInfo in 1, UserViewModel in 2 and HomeViewModel in 3.
     */
    public final Object userOrModel;
    /**
     * A State in variant 0, a CoroutineScope in 1 and 2, and a BrowserOpener in 3.
     */
    public final Object scopeOrOpener;
    /**
     * A State in variant 0, an AuthenticationService in 1 and 2, and a UriHandler in 3.
     */
    public final Object serviceOrHandler;
    /**
     * A State in variant 0, a MutableState in 1 and 3, and a DeviceInfo in 2.
     */
    public final Object stateOrDevice;
    /**
     * A Modifier in variant 0, a MutableState in 1 and 2, and a GlobalDialogViewModel in 3.
     */
    public final Object modifierOrState;

    /**
     * Builds variant 0 for ResetPasswordScreenKt.screenContent. The fourth to eighth States fill
     * the Object slots from styleOrAction through stateOrDevice in order, and invoke passes them
     * on in that same order just before the Modifier.
     */
    public ScreenContentLambda2(boolean primaryFlag, float dp, String text, State firstState, ResetPasswordViewModel viewModel, ResetPasswordUiState uiState, boolean secondaryFlag, String otherText, State secondState, NavController navController, State thirdState, State fourthState, State fifthState, State sixthState, State seventhState, State eighthState, Modifier modifier) {
        this.variant = 0;
        this.primaryFlag = primaryFlag;
        this.dp = dp;
        this.textOrScrollState = text;
        this.firstState = firstState;
        this.modelOrState = viewModel;
        this.uiStateOrState = uiState;
        this.secondaryFlag = secondaryFlag;
        this.scrollStateOrModel = otherText;
        this.secondState = secondState;
        this.navController = navController;
        this.thirdState = thirdState;
        this.styleOrAction = fourthState;
        this.userOrModel = fifthState;
        this.scopeOrOpener = sixthState;
        this.serviceOrHandler = seventhState;
        this.stateOrDevice = eighthState;
        this.modifierOrState = modifier;
    }

    /**
     * Builds variant 1. The four MutableStates fill stateOrDevice, modelOrState, uiStateOrState
     * and modifierOrState, the order in which AccountSettingScreenKt.screenContent receives them.
     * The ScrollState goes into textOrScrollState.
     */
    public ScreenContentLambda2(boolean primaryFlag, NavController navController, State firstState, ScrollState scrollState, float dp, DeviceViewModel deviceViewModel, NoArgAction action, UserInfo userInfo, CoroutineScope scope, AuthenticationService authService, boolean secondaryFlag, MutableState firstMutable, MutableState secondMutable, MutableState thirdMutable, MutableState fourthMutable, State secondState, State thirdState) {
        this.variant = 1;
        this.primaryFlag = primaryFlag;
        this.navController = navController;
        this.firstState = firstState;
        this.textOrScrollState = scrollState;
        this.dp = dp;
        this.scrollStateOrModel = deviceViewModel;
        this.styleOrAction = action;
        this.userOrModel = userInfo;
        this.scopeOrOpener = scope;
        this.serviceOrHandler = authService;
        this.secondaryFlag = secondaryFlag;
        this.stateOrDevice = firstMutable;
        this.modelOrState = secondMutable;
        this.uiStateOrState = thirdMutable;
        this.modifierOrState = fourthMutable;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    /**
     * Builds variant 2. Here the ScrollState goes into scrollStateOrModel rather than
     * textOrScrollState as in variant 1, and the three MutableStates fill modelOrState,
     * uiStateOrState and modifierOrState.
     */
    public ScreenContentLambda2(boolean primaryFlag, ScrollState scrollState, boolean secondaryFlag, NavController navController, State firstState, float dp, String text, Brush brush, State secondState, UserViewModel userViewModel, CoroutineScope scope, AuthenticationService authService, DeviceInfo deviceInfo, State thirdState, MutableState firstMutable, MutableState secondMutable, MutableState thirdMutable) {
        this.variant = 2;
        this.primaryFlag = primaryFlag;
        this.scrollStateOrModel = scrollState;
        this.secondaryFlag = secondaryFlag;
        this.navController = navController;
        this.firstState = firstState;
        this.dp = dp;
        this.textOrScrollState = text;
        this.styleOrAction = brush;
        this.secondState = secondState;
        this.userOrModel = userViewModel;
        this.scopeOrOpener = scope;
        this.serviceOrHandler = authService;
        this.stateOrDevice = deviceInfo;
        this.thirdState = thirdState;
        this.modelOrState = firstMutable;
        this.uiStateOrState = secondMutable;
        this.modifierOrState = thirdMutable;
    }

    /**
     * Builds variant 3. thirdMutable is stored in uiStateOrState, but renderAboutContent receives
     * it after thirdState, not next to the other two MutableStates held in stateOrDevice and
     * modelOrState.
     */
    public ScreenContentLambda2(boolean primaryFlag, ScrollState scrollState, NavController navController, ResponsiveDimensions dimensions, State firstState, float dp, State secondState, HomeViewModel homeViewModel, BrowserOpener browserOpener, String text, UriHandler uriHandler, MutableState firstMutable, MutableState secondMutable, State thirdState, MutableState thirdMutable, boolean secondaryFlag, GlobalDialogViewModel dialogViewModel) {
        this.variant = 3;
        this.primaryFlag = primaryFlag;
        this.scrollStateOrModel = scrollState;
        this.navController = navController;
        this.styleOrAction = dimensions;
        this.firstState = firstState;
        this.dp = dp;
        this.secondState = secondState;
        this.userOrModel = homeViewModel;
        this.scopeOrOpener = browserOpener;
        this.textOrScrollState = text;
        this.serviceOrHandler = uriHandler;
        this.stateOrDevice = firstMutable;
        this.modelOrState = secondMutable;
        this.thirdState = thirdState;
        this.uiStateOrState = thirdMutable;
        this.secondaryFlag = secondaryFlag;
        this.modifierOrState = dialogViewModel;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only 0 to 2 are matched, so 3 and any other value run the about-screen branch. A wrong
        // type in a slot surfaces as ClassCastException only when invoke runs, not at
        // construction.
        switch (this.variant) {
            case 0:
                // Each branch unboxes changed from Integer, so a null there throws
                // NullPointerException whichever variant is set.
                return ResetPasswordScreenKt.screenContent(this.primaryFlag, this.dp, (String) this.textOrScrollState, this.firstState, (ResetPasswordViewModel) this.modelOrState, (ResetPasswordUiState) this.uiStateOrState, this.secondaryFlag, (String) this.scrollStateOrModel, this.secondState, this.navController, this.thirdState, (State) this.styleOrAction, (State) this.userOrModel, (State) this.scopeOrOpener, (State) this.serviceOrHandler, (State) this.stateOrDevice, (Modifier) this.modifierOrState, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return AccountSettingScreenKt.screenContent(this.primaryFlag, this.navController, this.firstState, (ScrollState) this.textOrScrollState, this.dp, (DeviceViewModel) this.scrollStateOrModel, (NoArgAction) this.styleOrAction, (UserInfo) this.userOrModel, (CoroutineScope) this.scopeOrOpener, (AuthenticationService) this.serviceOrHandler, this.secondaryFlag, (MutableState) this.stateOrDevice, (MutableState) this.modelOrState, (MutableState) this.uiStateOrState, (MutableState) this.modifierOrState, this.secondState, this.thirdState, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return ManageDeviceScreenKt.screenContent(this.primaryFlag, (ScrollState) this.scrollStateOrModel, this.secondaryFlag, this.navController, this.firstState, this.dp, (String) this.textOrScrollState, (Brush) this.styleOrAction, this.secondState, (UserViewModel) this.userOrModel, (CoroutineScope) this.scopeOrOpener, (AuthenticationService) this.serviceOrHandler, (DeviceInfo) this.stateOrDevice, this.thirdState, (MutableState) this.modelOrState, (MutableState) this.uiStateOrState, (MutableState) this.modifierOrState, (Composer) composer, ((Integer) changed).intValue());
            default:
                // Reads the scroll state from scrollStateOrModel, the slot the variant-3
                // constructor filled.
                ScrollState scrollState = (ScrollState) this.scrollStateOrModel;
                return AboutAppKt.renderAboutContent(this.primaryFlag, scrollState, this.navController, (ResponsiveDimensions) this.styleOrAction, this.firstState, this.dp, this.secondState, (HomeViewModel) this.userOrModel, (BrowserOpener) this.scopeOrOpener, (String) this.textOrScrollState, (UriHandler) this.serviceOrHandler, (MutableState) this.stateOrDevice, (MutableState) this.modelOrState, this.thirdState, (MutableState) this.uiStateOrState, this.secondaryFlag, (GlobalDialogViewModel) this.modifierOrState, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
