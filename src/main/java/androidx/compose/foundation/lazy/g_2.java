/*
 * Bundles a selector and three captured values into a no-argument action, so one class can stand
 * for many different deferred calls. Construction fixes the selector and the three slots, all
 * final. Each later invoke() reads the selector, casts the slots to the parameter types that
 * branch expects and forwards them to one static helper, returning its result. Selectors 0 to 28
 * have their own branches, and every other value falls to the split-tunnel call. Two extra
 * constructors reorder their arguments into the slots so that the forwarded call receives them in
 * the constructor's own order.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.pager.LazyLayoutPagerKt;
import androidx.compose.foundation.relocation.BringIntoViewResponderNode;
import androidx.compose.runtime.Anchor;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SlotWriter;
import androidx.compose.runtime.State;
import androidx.compose.runtime.changelist.OperationErrorContext;
import androidx.compose.runtime.changelist.OperationKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.UriHandler;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.compose.DropUnlessLifecycleKt;
import androidx.navigation.NavController;
import androidx.room.BaseRoomConnectionManager;
import androidx.work.Data;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.utils.WorkProgressUpdater;

import com.ixnebex.huozhongvpn.AppKt;
import com.ixnebex.huozhongvpn.Network.AllNodes;
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;
import com.ixnebex.huozhongvpn.PreferencesStorage;
import com.ixnebex.huozhongvpn.REASON;
import com.ixnebex.huozhongvpn.VPN.VPNManager;
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel;
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel;
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel;
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FeedbackViewModel;
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordViewModel;
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel;
import com.ixnebex.huozhongvpn.ui.AccountDeregistration.AccountDeregistrationScreenKt;
import com.ixnebex.huozhongvpn.ui.Authentication.ResetPasswordScreenKt;
import com.ixnebex.huozhongvpn.ui.Authentication.SignInScreenKt;
import com.ixnebex.huozhongvpn.ui.BrowserOpener;
import com.ixnebex.huozhongvpn.ui.CreditSystem.CreditLimitReachedDialogKt;
import com.ixnebex.huozhongvpn.ui.CreditSystem.CreditSystemMainScreenKt;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationPasswordScreenKt;
import com.ixnebex.huozhongvpn.ui.Dialog.FeedbackDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.GlobalDialogHostKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.LinkEmailSuccessPopUpKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.OTPVerificationForEmailKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.VerifyEmailKt;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentWebViewScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemScreenKt;
import com.ixnebex.huozhongvpn.ui.Setting.MultiPlatformDownloadsKt;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode;
import com.ixnebex.huozhongvpn.ui.SplitTunneling.SplitTunnelScreenKt;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import v3.NoArgAction;
import v3.NodeScreenArgs;

public final class g_2 implements NoArgAction {
    // Selects which call invoke() makes.
    public final int a;
    /**
     * First captured value; only the selector fixes its type, and invoke() casts it without
     * checking, so a mismatch throws ClassCastException when the action runs, not when it is
     * built.
     */
    public final Object b;
    /**
     * Second captured value, cast per selector in the same unchecked way as b.
     */
    public final Object c;
    /**
     * Third captured value; for selector 6 it is forwarded first, ahead of b and c.
     */
    public final Object d;

    /**
     * Stores the values in argument order and takes the selector last, so new g_2(x, y, z, 7)
     * makes invoke() call WorkProgressUpdater.a(x, y, z).
     */
    public g_2(Object o, Object o1, Object o2, int i) {
        this.a = i;
        this.b = o;
        this.c = o1;
        this.d = o2;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        // Thirty branches: 0 to 28 match exactly, and anything else, including negative values,
        // takes the default.
        switch (this.a) {
            case 0:
                return LazyListItemProviderKt.b((State) this.b, (LazyListState) this.c, (LazyItemScopeImpl) this.d);
            case 1:
                return LazyLayoutPagerKt.c((State) this.b, (State) this.c, (NoArgAction) this.d);
            case 2:
                return BringIntoViewResponderNode.a((BringIntoViewResponderNode) this.b, (LayoutCoordinates) this.c, (NoArgAction) this.d);
            case 3:
                return OperationKt.a((Anchor) this.b, (SlotWriter) this.c, (OperationErrorContext) this.d);
            case 4:
                return DropUnlessLifecycleKt.a((LifecycleOwner) this.b, (Lifecycle.State) this.c, (NoArgAction) this.d);
            case 5:
                return BaseRoomConnectionManager.DriverWrapper.a((BaseRoomConnectionManager) this.b, (BaseRoomConnectionManager.DriverWrapper) this.c, (String) this.d);
            case 6:
                // Slot order differs here: d goes first, then b, then c, so the first
                // constructor's third value becomes the WorkRequest argument.
                return WorkerUpdater.a((WorkRequest) this.d, (WorkManagerImpl) this.b, (String) this.c);
            case 7:
                return WorkProgressUpdater.a((WorkProgressUpdater) this.b, (UUID) this.c, (Data) this.d);
            case 8:
                return AppKt.singleNavHostAction((CoroutineScope) this.b, (MutableState) this.c, (VPNManager) this.d);
            case 9:
                return AccountDeregistrationScreenKt.onReasonSelected((AccountDeregistrationViewModel) this.b, (REASON) this.c, (String) this.d);
            case 10:
                // Cases 10, 11, 14 and 16 pass c, d, b; with the ViewModel constructor that yields
                // (viewModel, o, state), e.g. selector 10 forwards the reset view model, the
                // String held in o and the State.
                return ResetPasswordScreenKt.onResetPasswordClicked((ResetPasswordViewModel) this.c, (String) this.d, (State) this.b);
            case 11:
                return SignInScreenKt.onRememberMeToggled((AuthenticationViewModel) this.c, (PreferencesStorage) this.d, (State) this.b);
            case 12:
                return CreditLimitReachedDialogKt.navigateToChat((NoArgAction) this.b, (CreateTicketResponse) this.c, (NavController) this.d);
            case 13:
                return CreditSystemMainScreenKt.pullToRefresh((UserViewModel) this.b, (CreditViewModel) this.c, (FanClubViewModel) this.d);
            case 14:
                return AccountDeregistrationPasswordScreenKt.requestDeregistration((AccountDeregistrationViewModel) this.c, (MutableState) this.d, (State) this.b);
            case 15:
                return FeedbackDialogKt.launchSubmitFeedback((CoroutineScope) this.b, (NoArgAction) this.c, (NoArgAction) this.d);
            case 16:
                return FeedbackDialogKt.dismissIfNotSubmitting((FeedbackViewModel) this.c, (NoArgAction) this.d, (State) this.b);
            case 17:
                return GlobalDialogHostKt.onOptionalUpdateLogin((AppUpdateViewModel) this.b, (GlobalDialogViewModel) this.c, (NavController) this.d);
            case 18:
                return LinkEmailSuccessPopUpKt.dismissOrNavigateToCredits((Boolean) this.b, (NoArgAction) this.c, (NavController) this.d);
            case 19:
                return OTPVerificationForEmailKt.onVerifyOtpClicked((UserViewModel) this.b, (NoArgAction) this.c, (MutableState) this.d);
            case 20:
                return VerifyEmailKt.dismissIfVerified((NoArgAction) this.b, (MutableState) this.c, (MutableState) this.d);
            case 21:
                return VerifyEmailKt.sendOtpIfAllowed((VerifyOtpViewModel) this.b, (String) this.c, (MutableState) this.d);
            case 22:
                return VerifyEmailKt.resetApiStateAndFlags((UserViewModel) this.b, (MutableState) this.c, (MutableState) this.d);
            case 23:
                return NodeSystemMainScreenKt.onNodeSelected((Function1) this.b, (AllNodes) this.c, (NodeScreenArgs) this.d);
            case 24:
                return PaymentWebViewScreenKt.handleBackPress((SubscriptionViewModel) this.b, (NavController) this.c, (MutableState) this.d);
            case 25:
                return PosterSystemScreenKt.launchCaptureCleanup((CoroutineScope) this.b, (SnapshotStateMap) this.c, (MutableIntState) this.d);
            case 26:
                // Passes c, b, d, matching the dedicated constructor below that stores the String
                // in c and the State in b.
                return PosterSystemScreenKt.copyReferralToClipboard((String) this.c, (State) this.b, (ClipboardManager) this.d);
            case 27:
                return MultiPlatformDownloadsKt.openLink((BrowserOpener) this.b, (String) this.c, (UriHandler) this.d);
            case 28:
                return SettingScreenKt.selectThemeMode((Function1) this.b, (ThemeMode) this.c, (MutableState) this.d);
            default:
                // Also reached by any selector outside 0 to 28, so a wrong selector value ends up
                // casting b and c to State here.
                return SplitTunnelScreenKt.onSplitTunnelChanged((State) this.b, (State) this.c, (MutableState) this.d);
        }
    }

    /**
     * For selectors 10, 11, 14 or 16 it stores the view model in c and the state in b, the layout
     * those calls read. Any other selector keeps the values in argument order.
     */
    public g_2(final ViewModel viewModel, final Object o, final State state, final int i) {
        this.a = i;
        // These four selectors are exactly the branches in invoke() that read c, d, b; adding
        // another here without changing its branch would reorder its arguments.
        final boolean stateFirst = i == 10 || i == 11 || i == 14 || i == 16;
        // For other selectors the slots take argument order: b = viewModel, c = o, d = state.
        this.b = stateFirst ? state : viewModel;
        this.c = stateFirst ? viewModel : o;
        this.d = stateFirst ? o : state;
    }

    /**
     * Fixes selector 26 and fills c, b, d directly, so copyReferralToClipboard receives the
     * String, the State and the ClipboardManager in this constructor's order.
     */
    public g_2(String c, State b, ClipboardManager d) {
        this.a = 26;
        this.c = c;
        this.b = b;
        this.d = d;
    }
}
