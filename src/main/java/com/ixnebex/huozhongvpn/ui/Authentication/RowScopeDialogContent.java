package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationReadScreenKt;
import com.ixnebex.huozhongvpn.ui.Dialog.AgeDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.BalanceEmptyDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.IosAlertDialogKt;
import com.ixnebex.huozhongvpn.ui.Home.BatteryOptimizationDialogKt;
import com.ixnebex.huozhongvpn.ui.Home.HomeScreenComponentsKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.ChangeUsernameKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.RemoveDeviceFailDialogKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.RemoveDeviceSuccessPopUpKt;
import com.ixnebex.huozhongvpn.ui.NodeSystem.UnauthorizedNodeDialogKt;
import com.ixnebex.huozhongvpn.ui.Nodes.UpgradeFunctionDialogKt;
import com.ixnebex.huozhongvpn.ui.Onboarding.IntroduceKt;
import com.ixnebex.huozhongvpn.ui.Payment.AfterPaymentWelcomeScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.DeleteConfirmationDialogKt;
import com.ixnebex.huozhongvpn.ui.Ticket.FullScreenOverlayKt;

import v3.ComposableFunction3;

/**
 * kind 0  -> AddInvitationButtonKt.addReferralCodeContent(float, State, RowScope, Composer, int)
 * kind 1  -> AddInvitationButtonKt.registerUpdateLaterContent(float, State, RowScope, Composer, int)
 * kind 2  -> RacaptchaDialogKt.invokeContinueButtonContent(float, State, RowScope, Composer, int)
 * kind 3  -> RacaptchaDialogKt.invokeRefreshButtonContent(float, State, RowScope, Composer, int)
 * kind 4  -> RacaptchaDialogKt.invokeVerifyButtonContent(float, State, RowScope, Composer, int)
 * kind 5  -> AccountDeregistrationReadScreenKt.WarningItem(float, State, LazyItemScope, Composer, int)
 * kind 6  -> AgeDialogKt.secondButtonLabel(float, State, RowScope, Composer, int)
 * kind 7  -> BalanceEmptyDialogKt.closeButtonContent(float, State, RowScope, Composer, int)
 * kind 8  -> IosAlertDialogKt.renderRetryLabel(float, State, RowScope, Composer, int)
 * kind 9  -> IosAlertDialogKt.renderCancelLabel(float, State, RowScope, Composer, int)
 * kind 10 -> IosAlertDialogKt.renderConfirmLabel(float, State, RowScope, Composer, int)
 * kind 11 -> BatteryOptimizationDialogKt.buttonLabel(float, State, RowScope, Composer, int)
 * kind 12 -> HomeScreenComponentsKt.blockedButtonLabel(float, State, RowScope, Composer, int)
 * kind 13 -> ChangeUsernameKt.renderSubmitLabel(float, State, RowScope, Composer, int)
 * kind 14 -> RemoveDeviceFailDialogKt.retryButtonText(float, State, RowScope, Composer, int)
 * kind 15 -> RemoveDeviceSuccessPopUpKt.renderButtonLabel(float, State, RowScope, Composer, int)
 * kind 16 -> UnauthorizedNodeDialogKt.InviteButtonContent(float, State, RowScope, Composer, int)
 * kind 17 -> IntroduceKt.buildSkipText(float, State, RowScope, Composer, int)
 * kind 18 -> IntroduceKt.buildGetStartedText(float, State, RowScope, Composer, int)
 * kind 19 -> AfterPaymentWelcomeScreenKt.buildStartButtonLabel(float, State, RowScope, Composer, int)
 * kind 20 -> InviteAndEarnScreenKt.renderShareButtonLabel(float, State, RowScope, Composer, int)
 * kind 21 -> PosterSystemScreenKt.buildCopyLinkButton(float, State, RowScope, Composer, int)
 * kind 22 -> DeleteConfirmationDialogKt.ConfirmButtonLabel(float, State, RowScope, Composer, int)
 * kind 23 -> FullScreenOverlayKt.successMessageContent(float, State, AnimatedVisibilityScope, Composer, int)
 * kind 24 -> UpgradeFunctionDialogKt.UpgradeButtonText(float, State, RowScope, Composer, int)
 */
public final class RowScopeDialogContent implements ComposableFunction3 {

    /**
     * Chooses one of the 25 targets above. Any value outside 0 to 23, including 24, goes to
     * UpgradeButtonText.
     */
    public final int kind;
    /**
     * weight and state are the only captured values, and every target takes them first and in this
     * order.
     */
    public final float weight;
    public final State state;

    /**
     * Nothing checks kind here. An unlisted value only shows up when invoke falls through to the
     * default.
     */
    public RowScopeDialogContent(float weight, State state, int kind) {
        this.weight = weight;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o1, Object o2, Object o3) {
        // The first argument is not cast here because its scope type depends on kind; see the
        // cases for 5 and 23.
        Composer p2 = (Composer) o2;
        // Unboxing a null third argument throws NullPointerException before any label renders.
        int p3 = (int) o3;
        switch (kind) {
            case 0:
                // Kinds 0 to 4, 6 to 22 and 24 expect a RowScope, so they must be invoked from
                // within a Row's content.
                return AddInvitationButtonKt.addReferralCodeContent(weight, state, (RowScope) o1, p2, p3);
            case 1:
                return AddInvitationButtonKt.registerUpdateLaterContent(weight, state, (RowScope) o1, p2, p3);
            case 2:
                return RacaptchaDialogKt.invokeContinueButtonContent(weight, state, (RowScope) o1, p2, p3);
            case 3:
                return RacaptchaDialogKt.invokeRefreshButtonContent(weight, state, (RowScope) o1, p2, p3);
            case 4:
                return RacaptchaDialogKt.invokeVerifyButtonContent(weight, state, (RowScope) o1, p2, p3);
            case 5:
                // This target takes a LazyItemScope, so kind 5 belongs in a lazy list item.
                // Passing a RowScope throws ClassCastException.
                return AccountDeregistrationReadScreenKt.WarningItem(weight, state, (LazyItemScope) o1, p2, p3);
            case 6:
                return AgeDialogKt.secondButtonLabel(weight, state, (RowScope) o1, p2, p3);
            case 7:
                return BalanceEmptyDialogKt.closeButtonContent(weight, state, (RowScope) o1, p2, p3);
            case 8:
                // Kinds 8 to 10 all reach IosAlertDialogKt; only the method differs.
                return IosAlertDialogKt.renderRetryLabel(weight, state, (RowScope) o1, p2, p3);
            case 9:
                return IosAlertDialogKt.renderCancelLabel(weight, state, (RowScope) o1, p2, p3);
            case 10:
                return IosAlertDialogKt.renderConfirmLabel(weight, state, (RowScope) o1, p2, p3);
            case 11:
                return BatteryOptimizationDialogKt.buttonLabel(weight, state, (RowScope) o1, p2, p3);
            case 12:
                return HomeScreenComponentsKt.blockedButtonLabel(weight, state, (RowScope) o1, p2, p3);
            case 13:
                return ChangeUsernameKt.renderSubmitLabel(weight, state, (RowScope) o1, p2, p3);
            case 14:
                return RemoveDeviceFailDialogKt.retryButtonText(weight, state, (RowScope) o1, p2, p3);
            case 15:
                return RemoveDeviceSuccessPopUpKt.renderButtonLabel(weight, state, (RowScope) o1, p2, p3);
            case 16:
                return UnauthorizedNodeDialogKt.InviteButtonContent(weight, state, (RowScope) o1, p2, p3);
            case 17:
                // Kinds 17 and 18 both reach IntroduceKt with the same weight and state.
                return IntroduceKt.buildSkipText(weight, state, (RowScope) o1, p2, p3);
            case 18:
                return IntroduceKt.buildGetStartedText(weight, state, (RowScope) o1, p2, p3);
            case 19:
                return AfterPaymentWelcomeScreenKt.buildStartButtonLabel(weight, state, (RowScope) o1, p2, p3);
            case 20:
                return InviteAndEarnScreenKt.renderShareButtonLabel(weight, state, (RowScope) o1, p2, p3);
            case 21:
                return PosterSystemScreenKt.buildCopyLinkButton(weight, state, (RowScope) o1, p2, p3);
            case 22:
                return DeleteConfirmationDialogKt.ConfirmButtonLabel(weight, state, (RowScope) o1, p2, p3);
            case 23:
                // Kind 23 takes an AnimatedVisibilityScope, so it must run as AnimatedVisibility
                // content, not inside a Row.
                return FullScreenOverlayKt.successMessageContent(
                        weight,
                        state,
                        (AnimatedVisibilityScope) o1,
                        p2,
                        p3
                );
            default:
                // Reached by kind 24 and by any value the switch does not list, such as 25 or a
                // negative kind.
                return UpgradeFunctionDialogKt.UpgradeButtonText(weight, state, (RowScope) o1, p2, p3);
        }
    }
}
