/*
 * Wraps one dialog or splash-screen composable call as a two-argument function, so it can be run
 * again against a Composer. invoke switches on the kind and forwards the stored content action,
 * boolean and flags, together with the Composer from the first argument and an Integer from the
 * second. Kind 0 instead computes its own changed flags, renders EnabledCallbackEffect and returns
 * Unit. The other kinds return whatever the named dialog function returns, and any kind above 8
 * reaches the iOS-disable dialog.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ixnebex.huozhongvpn.AndroidCustomSplashScreenKt;
import com.ixnebex.huozhongvpn.ui.CreditSystem.RedeemCreditPlanFailDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.ConnectionPermissionFailedDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.IosAlertDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.NoNetworkDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.SubmitFeedbackSuccessDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.SystemTrayDialogKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.ChangePasswordSuccessPopUpKt;
import com.ixnebex.huozhongvpn.ui.Subscription.IosDisableDialogKt;

import effects.EnabledCallbackEffect;

import lang.Unit;

import functions.ComposableFunction2;
import functions.NoArgAction;

public final class DialogContent implements ComposableFunction2 {
    public final int kind;
    public final NoArgAction content;
    /**
     * Passed unchanged as the boolean argument of every branch. Kind 0 uses it as the effect's
     * enabled switch.
     */
    public final boolean dismissable;
    /**
     * Changed-flag bits from the caller. Only kind 0 transforms them, and only before forwarding
     * them.
     */
    public final int flags;


    /**
     * The two constructors differ only in parameter order, so callers can pass the boolean or the
     * action first. Both fill the same four fields.
     */
    public DialogContent(boolean dismissable, NoArgAction content, int flags, int kind) {
        this.kind = kind;
        this.dismissable = dismissable;
        this.content = content;
        this.flags = flags;
    }

    public DialogContent(NoArgAction content, boolean dismissable, int flags, int kind) {
        this.kind = kind;
        this.content = content;
        this.dismissable = dismissable;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object o1, Object o2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) o1;
                // Setting bit 1 before updateChangedFlags means flags 6 are passed on as 7. This
                // branch ignores o2.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EnabledCallbackEffect.render(this.dismissable, this.content, composer, changedFlags);

                return Unit.INSTANCE;
            case 1:
                return AndroidCustomSplashScreenKt.restartSplashScreen(
                        this.content, this.dismissable, this.flags, (Composer) o1, (Integer) o2);
            // From this branch on, o2 must be an Integer. Any other type makes the cast throw
            // ClassCastException.
            case 2:
                return RedeemCreditPlanFailDialogKt.renderDialogWithFlags(
                        this.content, this.dismissable, this.flags, (Composer) o1, (Integer) o2);
            case 3:
                return ConnectionPermissionFailedDialogKt.recomposeDialog(
                        this.content, this.dismissable, this.flags, (Composer) o1, (Integer) o2);
            case 4:
                return IosAlertDialogKt.callRetryAlertDialog(
                        this.content, this.dismissable, this.flags, (Composer) o1, (Integer) o2);
            case 5:
                return NoNetworkDialogKt.rerunNoNetworkDialog(
                        this.content, this.dismissable, this.flags, (Composer) o1, (Integer) o2);
            case 6:
                return SubmitFeedbackSuccessDialogKt.rerunSubmitFeedbackSuccessDialog(
                        this.content, this.dismissable, this.flags, (Composer) o1, (Integer) o2);
            case 7:
                return SystemTrayDialogKt.invokeSystemTrayDialog(
                        this.content, this.dismissable, this.flags, (Composer) o1, (Integer) o2);
            case 8:
                return ChangePasswordSuccessPopUpKt.rerunChangePasswordSuccessPopUp(
                        this.content, this.dismissable, this.flags, (Composer) o1, (Integer) o2);
            // Reached by kind 9 and by every other unlisted kind, including negative ones.
            default:
                return IosDisableDialogKt.invokeIosDisableDialog(
                        this.content, this.dismissable, this.flags, (Composer) o1, (Integer) o2);
        }
    }
}
