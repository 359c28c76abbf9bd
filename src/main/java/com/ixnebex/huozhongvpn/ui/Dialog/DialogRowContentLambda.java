/*
 * Holds a scale, a boolean and a State. When invoked with a layout scope, a Composer and an int,
 * it forwards them to one of thirty content functions chosen by the variant tag, mostly button
 * rows inside dialogs and popups. Every call passes scale, flag, state, the cast scope, the
 * composer and the int in that order. The expected type of the first argument depends on the
 * variant: RowScope for most, ColumnScope for 19 and the default, and LazyItemScope for 28. The
 * caller must therefore supply the scope that matches the variant it constructed.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.Home.DisconnectDialogKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.AccountSettingScreenKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.ChangePasswordSuccessPopUpKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.LinkEmailSuccessPopUpKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.RemoveDeviceFailDialogKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.RemoveDevicePopUpKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.VerifyEmailKt;
import com.ixnebex.huozhongvpn.ui.NodeSystem.UnauthorizedNodeDialogKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralTermsAndConditionKt;
import com.ixnebex.huozhongvpn.ui.Setting.MultiPlatformDownloadsKt;

import v3.ComposableFunction3;

/**
 * One class serves many call sites. Only the variant, and the scope type it implies, tells the
 * instances apart.
 */
public final class DialogRowContentLambda implements ComposableFunction3 {
    /**
     * Selects the target. Values 0 to 28 map to specific functions, and every other value falls to
     * multiPlatformDownloadsColumnContent.
     */
    public final int variant;
    public final float scale;
    public final boolean flag;
    /**
     * Forwarded as the third argument only; it is never read here.
     */
    public final State state;

    /**
     * The variant is chosen by the caller. Example: variant 13 routes invoke to
     * usedUpPlanDialogPrimaryButtonContent, and a RowScope is expected as the first argument.
     */
    public DialogRowContentLambda(float scale, boolean flag, State state, int variant) {
        this.variant = variant;
        this.scale = scale;
        this.flag = flag;
        this.state = state;
    }

    /**
     * The casts happen inside each case. A scope that does not implement the type a variant
     * expects, such as a non-ColumnScope given to variant 19, throws ClassCastException when the
     * method is called.
     */
    @Override // v3.ComposableFunction3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The primary and secondary buttons of one dialog sit on adjacent variants: 3/4 trip-off,
        // 9/10 plan-expired, 13/14 used-up plan, 15/16 windowsOutdated, 17/18 disconnect and 24/25
        // verify email.
        switch (this.variant) {
            case 0: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                // The third argument is unboxed here, so a null int argument throws
                // NullPointerException before the callee runs.
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return AgeDialogKt.ageDialogButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 1: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return BalanceEmptyDialogKt.balanceEmptyDialogButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 2: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return ConnectionFailedDialogKt.connectionFailedDialogButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 3: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return ConnectionFailedTripOffDialogKt.connectionFailedTripOffDialogPrimaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 4: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return ConnectionFailedTripOffDialogKt.connectionFailedTripOffDialogSecondaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 5: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return ConnectionPermissionFailedDialogKt.connectionPermissionFailedDialogButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 6: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return FeedbackDialogKt.feedbackDialogButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 7: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                // Also reached through the three-argument constructor, which always fixes variant
                // 7.
                return GlobalDialogHostKt.globalDialogButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 8: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return NoNetworkDialogKt.noNetworkDialogButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 9: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return PlanExpiredDialogKt.planExpiredDialogPrimaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 10: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return PlanExpiredDialogKt.planExpiredDialogSecondaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 11: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return SubmitFeedbackSuccessDialogKt.submitFeedbackSuccessDialogButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 12: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return SystemTrayDialogKt.systemTrayDialogButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 13: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return UsedUpPlanDialogKt.usedUpPlanDialogPrimaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 14: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return UsedUpPlanDialogKt.usedUpPlanDialogSecondaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 15: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return WindowsOutdatedDialogKt.windowsOutdatedDialogPrimaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 16: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return WindowsOutdatedDialogKt.windowsOutdatedDialogSecondaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            // First case routed outside this package. Cases 17 to 28 and the default all call into
            // files of other screens.
            case 17: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return DisconnectDialogKt.disconnectDialogPrimaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 18: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return DisconnectDialogKt.disconnectDialogSecondaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            // One of the two column variants: obj must be a ColumnScope here, not a RowScope.
            case 19: {
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return AccountSettingScreenKt.accountSettingColumnContent(this.scale, this.flag, state, columnScope, composer, intValue);
            }
            case 20: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return ChangePasswordSuccessPopUpKt.changePasswordSuccessButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 21: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return LinkEmailSuccessPopUpKt.linkEmailSuccessButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 22: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return RemoveDeviceFailDialogKt.removeDeviceFailButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 23: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return RemoveDevicePopUpKt.removeDeviceButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 24: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return VerifyEmailKt.verifyEmailPrimaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            case 25: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                State state = this.state;
                return VerifyEmailKt.verifyEmailSecondaryButtonContent(this.scale, this.flag, state, rowScope, composer, intValue);
            }
            // From here on the state field is passed directly instead of through a local. The
            // forwarded values are the same.
            case 26: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                return UnauthorizedNodeDialogKt.unauthorizedNodeDialogButtonContent(this.scale, this.flag, this.state, rowScope, composer, ((Integer) obj3).intValue());
            }
            case 27: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                return PosterSystemScreenKt.posterSystemButtonContent(this.scale, this.flag, this.state, rowScope, composer, ((Integer) obj3).intValue());
            }
            // The only variant that expects a LazyItemScope, which is supplied inside an item
            // block of a lazy list.
            case 28: {
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                Composer composer = (Composer) obj2;
                return ReferralTermsAndConditionKt.referralTermsItemContent(this.scale, this.flag, this.state, lazyItemScope, composer, ((Integer) obj3).intValue());
            }
            // Handles variant 29 and any out-of-range value. obj must be a ColumnScope, so a stray
            // variant paired with a RowScope throws ClassCastException.
            default: {
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer = (Composer) obj2;
                return MultiPlatformDownloadsKt.multiPlatformDownloadsColumnContent(this.scale, this.flag, this.state, columnScope, composer, ((Integer) obj3).intValue());
            }
        }
    }

    /**
     * Boolean-first constructor that fixes variant 7, so invoke calls globalDialogButtonContent
     * with a RowScope.
     */
    public DialogRowContentLambda(boolean flag, float scale, State state) {
        this.variant = 7;
        this.flag = flag;
        this.scale = scale;
        this.state = state;
    }
}
