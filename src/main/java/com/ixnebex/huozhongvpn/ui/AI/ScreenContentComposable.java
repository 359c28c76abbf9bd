/*
 * Gathers up to ten captured values for one of six screen-content builders and replays them as a
 * two-argument composable lambda that receives the Composer and change flags. invoke switches on
 * the kind, casts each field back and passes the values in the order its target expects. If the
 * kind does not match how the fields were filled, those casts throw ClassCastException when the
 * lambda runs.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.lifecycle.ViewModel;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.AIChatMessage;
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel;
import com.ixnebex.huozhongvpn.ViewModels.PrivacyPolicyViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel;
import com.ixnebex.huozhongvpn.ui.AccountDeregistration.AccountDeregistrationScreenKt;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationReadScreenKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.VerifyEmailKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;
import com.ixnebex.huozhongvpn.ui.Setting.PrivacyPolicyKt;
import com.ixnebex.huozhongvpn.ui.Setting.TermOfServiceInnerKt;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import v3.ComposableFunction2;

// Composable wrapper for several screens' content builders; each kind stores its arguments in the shared fields.
public final class ScreenContentComposable implements ComposableFunction2 {
    /**
     * Set to 0 to 3 by the dedicated constructors, or taken as given by the general one; 4 selects
     * privacy policy content and any value outside 0 to 4 selects terms of service content.
     */
    public final int kind;
    public final boolean flag;
    /**
     * Every constructor stores a MutableState here, which is why this field alone keeps a concrete
     * type; the other state fields are Object because what they hold changes with kind.
     */
    public final MutableState stateD;
    /**
     * A MutableState for kinds 0 and 3, a SoftwareKeyboardController for kind 1, and a
     * NavController when built by the kind 2 or general constructor.
     */
    public final Object stateE;
    /**
     * A MutableState for kinds 0 and 3, a NavController for kind 1, and ResponsiveDimensions
     * otherwise.
     */
    public final Object stateF;
    public final float size;
    /**
     * A Boolean for kind 3 and a State or MutableState for every other constructor.
     */
    public final Object stateG;
    /**
     * Holds text for kinds 0 and 3, a ScrollState for kind 1 and a List otherwise.
     */
    public final Object stateH;
    /**
     * A CoroutineScope, State, List or VerifyOtpViewModel for kinds 0 to 3 in turn, and a
     * ViewModel from the general constructor.
     */
    public final Object stateI;
    /**
     * An AIViewModel, State, State or UserViewModel for kinds 0 to 3, and a LazyListState from the
     * general constructor.
     */
    public final Object stateJ;
    /**
     * An AIChatMessage for kind 0, the AccountDeregistrationViewModel for kinds 1 and 2, and a
     * State for kind 3 and the general constructor.
     */
    public final Object stateK;

    /**
     * Fixes kind to 0; invoke passes these parameters to imageMenuContent in exactly this order.
     */
    public ScreenContentComposable(boolean flag, MutableState stateD, MutableState stateE, String stateH, float size, MutableState stateF, MutableState stateG, CoroutineScope stateI, AIViewModel stateJ, AIChatMessage stateK) {
        this.kind = 0;
        this.flag = flag;
        this.stateD = stateD;
        this.stateE = stateE;
        this.stateH = stateH;
        this.size = size;
        this.stateF = stateF;
        this.stateG = stateG;
        this.stateI = stateI;
        this.stateJ = stateJ;
        this.stateK = stateK;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                {
                    boolean flag = this.flag;
                    MutableState mutableState = this.stateD;
                    MutableState stateE = (MutableState) this.stateE;
                    String text = (String) this.stateH;
                    float size = this.size;
                    MutableState stateF = (MutableState) this.stateF;
                    return HuoAIMessageListKt.imageMenuContent(flag, mutableState, stateE, text, size, stateF, (MutableState) this.stateG, (CoroutineScope) this.stateI, (AIViewModel) this.stateJ, (AIChatMessage) this.stateK, (Composer) p1, ((Integer) p2).intValue());
                }
            case 1:
                {
                    // Kind 1 also keeps its constructor's order, with the MutableState in stateD
                    // passed last.
                    boolean flag = this.flag;
                    SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController) this.stateE;
                    NavController navController = (NavController) this.stateF;
                    State state = (State) this.stateG;
                    ScrollState scrollState = (ScrollState) this.stateH;
                    float size = this.size;
                    State stateI = (State) this.stateI;
                    State stateJ = (State) this.stateJ;
                    AccountDeregistrationViewModel accountDeregistrationViewModel = (AccountDeregistrationViewModel) this.stateK;
                    MutableState mutableState = this.stateD;
                    return AccountDeregistrationScreenKt.accountDeregistrationContent(flag, softwareKeyboardController, navController, state, scrollState, size, stateI, stateJ, accountDeregistrationViewModel, mutableState, (Composer) p1, ((Integer) p2).intValue());
                }
            case 2:
                {
                    // stateH and stateI are both Lists for kind 2, so swapping them at
                    // construction would pass the casts unnoticed and reach ScreenBody in the
                    // wrong positions.
                    boolean flag = this.flag;
                    NavController navController = (NavController) this.stateE;
                    ResponsiveDimensions responsiveDimensions = (ResponsiveDimensions) this.stateF;
                    float size = this.size;
                    State state = (State) this.stateG;
                    List list = (List) this.stateH;
                    List listI = (List) this.stateI;
                    State stateJ = (State) this.stateJ;
                    AccountDeregistrationViewModel accountDeregistrationViewModel = (AccountDeregistrationViewModel) this.stateK;
                    MutableState mutableState = this.stateD;
                    return AccountDeregistrationReadScreenKt.ScreenBody(flag, navController, responsiveDimensions, size, state, list, listI, stateJ, accountDeregistrationViewModel, mutableState, (Composer) p1, ((Integer) p2).intValue());
                }
            case 3:
                {
                    // stateG is passed on as a Boolean object without unboxing, so this class does
                    // not itself reject a null there.
                    boolean flag = this.flag;
                    float size = this.size;
                    Boolean bool = (Boolean) this.stateG;
                    VerifyOtpViewModel verifyOtpViewModel = (VerifyOtpViewModel) this.stateI;
                    String text = (String) this.stateH;
                    UserViewModel userViewModel = (UserViewModel) this.stateJ;
                    State state = (State) this.stateK;
                    MutableState stateE = (MutableState) this.stateE;
                    MutableState stateF = (MutableState) this.stateF;
                    MutableState mutableState = this.stateD;
                    return VerifyEmailKt.verifyEmailContent(flag, size, bool, verifyOtpViewModel, text, userViewModel, state, mutableState, stateE, stateF, (Composer) p1, ((Integer) p2).intValue());
                }
            case 4:
                {
                    // stateI must hold a PrivacyPolicyViewModel for kind 4, even though the
                    // general constructor accepts any ViewModel; another subclass throws
                    // ClassCastException here.
                    boolean flag = this.flag;
                    MutableState mutableState = this.stateD;
                    NavController navController = (NavController) this.stateE;
                    ResponsiveDimensions responsiveDimensions = (ResponsiveDimensions) this.stateF;
                    State state = (State) this.stateG;
                    List list = (List) this.stateH;
                    PrivacyPolicyViewModel privacyPolicyViewModel = (PrivacyPolicyViewModel) this.stateI;
                    float size = this.size;
                    LazyListState lazyListState = (LazyListState) this.stateJ;
                    State stateK = (State) this.stateK;
                    return PrivacyPolicyKt.privacyPolicyContent(flag, mutableState, navController, responsiveDimensions, state, list, privacyPolicyViewModel, size, lazyListState, stateK, (Composer) p1, ((Integer) p2).intValue());
                }
            default:
                {
                    // Any kind outside 0 to 4 reaches this branch, so stateI must then hold a
                    // TermsOfServiceViewModel. Otherwise the arguments follow the kind 4 layout
                    // field for field.
                    boolean flag = this.flag;
                    MutableState mutableState = this.stateD;
                    NavController navController = (NavController) this.stateE;
                    ResponsiveDimensions responsiveDimensions = (ResponsiveDimensions) this.stateF;
                    State state = (State) this.stateG;
                    List list = (List) this.stateH;
                    TermsOfServiceViewModel termsOfServiceViewModel = (TermsOfServiceViewModel) this.stateI;
                    float size = this.size;
                    LazyListState lazyListState = (LazyListState) this.stateJ;
                    State stateK = (State) this.stateK;
                    return TermOfServiceInnerKt.buildTermOfServiceSurfaceContent(flag, mutableState, navController, responsiveDimensions, state, list, termsOfServiceViewModel, size, lazyListState, stateK, (Composer) p1, ((Integer) p2).intValue());
                }
        }
    }


    /**
     * The only constructor that takes kind. With kind 0 to 3, some cast in invoke would not match
     * what it stores, and non-null arguments would throw ClassCastException. For example, kind 1
     * casts the NavController in stateE to SoftwareKeyboardController. So 4 or a value outside 0
     * to 4 is what gives a working route.
     */
    public ScreenContentComposable(boolean flag, MutableState stateD, NavController stateE, ResponsiveDimensions stateF, State stateG, List stateH, ViewModel stateI, float size, LazyListState stateJ, State stateK, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.stateD = stateD;
        this.stateE = stateE;
        this.stateF = stateF;
        this.stateG = stateG;
        this.stateH = stateH;
        this.stateI = stateI;
        this.size = size;
        this.stateJ = stateJ;
        this.stateK = stateK;
    }


    /**
     * Fixes kind to 1; the fields are read back in this same parameter order.
     */
    public ScreenContentComposable(boolean flag, SoftwareKeyboardController stateE, NavController stateF, State stateG, ScrollState stateH, float size, State stateI, State stateJ, AccountDeregistrationViewModel stateK, MutableState stateD) {
        this.kind = 1;
        this.flag = flag;
        this.stateE = stateE;
        this.stateF = stateF;
        this.stateG = stateG;
        this.stateH = stateH;
        this.size = size;
        this.stateI = stateI;
        this.stateJ = stateJ;
        this.stateK = stateK;
        this.stateD = stateD;
    }


    /**
     * Fixes kind to 2 for ScreenBody, again matching the argument order invoke uses.
     */
    public ScreenContentComposable(boolean flag, NavController stateE, ResponsiveDimensions stateF, float size, State stateG, List stateH, List stateI, State stateJ, AccountDeregistrationViewModel stateK, MutableState stateD) {
        this.kind = 2;
        this.flag = flag;
        this.stateE = stateE;
        this.stateF = stateF;
        this.size = size;
        this.stateG = stateG;
        this.stateH = stateH;
        this.stateI = stateI;
        this.stateJ = stateJ;
        this.stateK = stateK;
        this.stateD = stateD;
    }


    /**
     * Fixes kind to 3; the three MutableStates come last and are passed as stateD, stateE and
     * stateF in that order.
     */
    public ScreenContentComposable(boolean flag, float size, Boolean stateG, VerifyOtpViewModel stateI, String stateH, UserViewModel stateJ, State stateK, MutableState stateD, MutableState stateE, MutableState stateF) {
        this.kind = 3;
        this.flag = flag;
        this.size = size;
        this.stateG = stateG;
        this.stateI = stateI;
        this.stateH = stateH;
        this.stateJ = stateJ;
        this.stateK = stateK;
        this.stateD = stateD;
        this.stateE = stateE;
        this.stateF = stateF;
    }
}
