/*
 * Routes one no-argument call to one of many fixed static targets, picked by an integer set at
 * construction. The object wraps another NoArgAction. When invoked, it hands that wrapped action
 * to the chosen target and returns the target's result unchanged, so one class can stand in for
 * many small callbacks. Both fields are final and set only by the constructor, so the route never
 * changes after creation.
 */
package androidx.navigation.internal;

import com.ixnebex.huozhongvpn.ui.Dialog.ConnectionFailedTripOffDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.ConnectionPermissionFailedDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.IosAlertDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.SubmitFeedbackSuccessDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.WindowsOutdatedDialogKt;
import com.ixnebex.huozhongvpn.ui.NodeSystem.UnauthorizedNodeDialogKt;
import com.ixnebex.huozhongvpn.ui.Nodes.UpgradeFunctionDialogKt;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentDialogsKt;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentOptionCardKt;
import com.ixnebex.huozhongvpn.ui.Payment.SelectionIndicatorKt;
import com.ixnebex.huozhongvpn.ui.VPNHistory.DeleteHistoryDialogKt;

import okhttp3.Handshake;

import v3.NoArgAction;

public final class NoArgDispatcher implements NoArgAction {
    /**
     * Branch selector read by invoke(). Values 0 through 22 pick a listed target, and every other
     * value, negatives included, falls to the default branch.
     */
    public final int $r8$classId;
    /**
     * The wrapped action, passed as the only argument to whichever target the selector picks. It
     * is stored as given, with no null check here.
     */
    public final NoArgAction f$0;

    public NoArgDispatcher(int i, NoArgAction noArgAction) {
        this.$r8$classId = i;
        this.f$0 = noArgAction;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        // Example: new NoArgDispatcher(13, action).invoke() returns PaymentDialogsKt.t(action),
        // while an id of 23 or -1 returns Handshake.a(action).
        switch (this.$r8$classId) {
            case 0:
                return NavControllerImpl.h(this.f$0);
            case 1:
                return ConnectionFailedTripOffDialogKt.a(this.f$0);
            case 2:
                return ConnectionFailedTripOffDialogKt.d(this.f$0);
            case 3:
                return ConnectionPermissionFailedDialogKt.c(this.f$0);
            case 4:
                return ConnectionPermissionFailedDialogKt.d(this.f$0);
            case 5:
                return IosAlertDialogKt.g(this.f$0);
            case 6:
                return IosAlertDialogKt.h(this.f$0);
            case 7:
                return IosAlertDialogKt.n(this.f$0);
            case 8:
                return SubmitFeedbackSuccessDialogKt.c(this.f$0);
            case 9:
                return WindowsOutdatedDialogKt.e(this.f$0);
            case 10:
                return WindowsOutdatedDialogKt.h(this.f$0);
            case 11:
                return WindowsOutdatedDialogKt.d(this.f$0);
            case 12:
                return UnauthorizedNodeDialogKt.g(this.f$0);
            case 13:
                return PaymentDialogsKt.t(this.f$0);
            case 14:
                return PaymentDialogsKt.w(this.f$0);
            case 15:
                return PaymentDialogsKt.b(this.f$0);
            case 16:
                return PaymentDialogsKt.o(this.f$0);
            case 17:
                return PaymentOptionCardKt.b(this.f$0);
            case 18:
                return SelectionIndicatorKt.a(this.f$0);
            case 19:
                return DeleteHistoryDialogKt.c(this.f$0);
            case 20:
                return DeleteHistoryDialogKt.g(this.f$0);
            case 21:
                return UpgradeFunctionDialogKt.b(this.f$0);
            case 22:
                return UpgradeFunctionDialogKt.f(this.f$0);
            // Catches every id not matched above, so a mistyped id silently reaches this target
            // instead of failing.
            default:
                return Handshake.a(this.f$0);
        }
    }
}
