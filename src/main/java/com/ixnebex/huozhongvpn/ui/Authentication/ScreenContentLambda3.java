/*
 * Carries the full state for one of two large screen bodies in a single two-argument composable
 * callback. Five Object fields are shared between the two uses. The constructor that built the
 * instance fixes both the variant and the types stored in those fields, and invoke casts each
 * field back to the type that constructor put there. The first constructor feeds the verify email
 * content and the second the home content, and both targets receive the Composer and Integer call
 * arguments last.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel;
import com.ixnebex.huozhongvpn.auth.AuthenticationService;
import com.ixnebex.huozhongvpn.ui.Home.HomeScreenKt;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import app.compose.ComposableFunction2;

public final class ScreenContentLambda3 implements ComposableFunction2 {
    // 0 forwards to the verify email screen, anything else to the home screen
    public final int variant;
    public final boolean flag;
    public final float factor;
    /**
     * Holds the first text for variant 0 and the HomeViewModel for variant 1.
     */
    public final Object textOrHomeModel;
    /**
     * Holds the second text for variant 0 and the CoroutineScope for variant 1.
     */
    public final Object textOrScope;
    public final boolean otherFlag;
    /**
     * Holds the VerifyOtpViewModel for variant 0 and the AuthenticationService for variant 1.
     */
    public final Object otpModelOrAuthService;
    public final NavController navController;
    public final State firstState;
    public final State secondState;
    /**
     * Holds the List for variant 0 and the StableModeViewModel for variant 1.
     */
    public final Object listOrStableModel;
    public final State thirdState;
    /**
     * Holds the Modifier for variant 0 and the AnnouncementListViewModel for variant 1.
     */
    public final Object modifierOrAnnouncementModel;

    /**
     * Fixes the variant at 0, so every shared Object field holds the verify-email type listed
     * beside it.
     */
    public ScreenContentLambda3(boolean flag, float factor, String firstText, String secondText, boolean otherFlag, VerifyOtpViewModel otpModel, NavController navController, State firstState, State secondState, List list, State thirdState, Modifier modifier) {
        this.variant = 0;
        this.flag = flag;
        this.factor = factor;
        this.textOrHomeModel = firstText;
        this.textOrScope = secondText;
        this.otherFlag = otherFlag;
        this.otpModelOrAuthService = otpModel;
        this.navController = navController;
        this.firstState = firstState;
        this.secondState = secondState;
        this.listOrStableModel = list;
        this.thirdState = thirdState;
        this.modifierOrAnnouncementModel = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                {
                    // These casts rely on the variant-0 constructor having stored exactly these
                    // types; any other type in a shared field throws ClassCastException here.
                    String firstText = (String) this.textOrHomeModel;
                    String secondText = (String) this.textOrScope;
                    VerifyOtpViewModel otpModel = (VerifyOtpViewModel) this.otpModelOrAuthService;
                    List list = (List) this.listOrStableModel;
                    Modifier modifier = (Modifier) this.modifierOrAnnouncementModel;
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return VerifyEmailScreenKt.VerifyEmailContent(this.flag, this.factor, firstText, secondText, this.otherFlag, otpModel, this.navController, this.firstState, this.secondState, list, this.thirdState, modifier, composer, intValue);
                }
            default:
                {
                    HomeViewModel homeModel = (HomeViewModel) this.textOrHomeModel;
                    CoroutineScope scope = (CoroutineScope) this.textOrScope;
                    AuthenticationService authService = (AuthenticationService) this.otpModelOrAuthService;
                    StableModeViewModel stableModel = (StableModeViewModel) this.listOrStableModel;
                    AnnouncementListViewModel announcementModel = (AnnouncementListViewModel) this.modifierOrAnnouncementModel;
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    // The home content takes its arguments in a different order from the verify
                    // screen: the states are spread among the other values and the factor comes
                    // ninth, so any reordering must follow the target's signature.
                    return HomeScreenKt.renderHomeContent(this.flag, homeModel, this.firstState, scope, authService, this.navController, stableModel, this.otherFlag, this.factor, announcementModel, this.secondState, this.thirdState, composer, intValue);
                }
        }
    }

    /**
     * Fixes the variant at 1; no Modifier is captured for the home content.
     */
    public ScreenContentLambda3(boolean flag, HomeViewModel homeModel, State firstState, CoroutineScope scope, AuthenticationService authService, NavController navController, StableModeViewModel stableModel, boolean otherFlag, float factor, AnnouncementListViewModel announcementModel, State secondState, State thirdState) {
        this.variant = 1;
        this.flag = flag;
        this.textOrHomeModel = homeModel;
        this.firstState = firstState;
        this.textOrScope = scope;
        this.otpModelOrAuthService = authService;
        this.navController = navController;
        this.listOrStableModel = stableModel;
        this.otherFlag = otherFlag;
        this.factor = factor;
        this.modifierOrAnnouncementModel = announcementModel;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }
}
