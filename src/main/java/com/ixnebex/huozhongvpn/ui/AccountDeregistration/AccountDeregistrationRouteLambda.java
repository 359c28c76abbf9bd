/*
 * Captures a NavController, a boolean and an int so one class can launch any of eight route
 * composables through ComposableFunction2. classId picks the route, from account deregistration at
 * 0 through the payment, referral and terms screens, up to multi-platform downloads for 7 and
 * above. Every route receives the same three values, followed by the Composer and the unboxed
 * Integer.
 */
package com.ixnebex.huozhongvpn.ui.AccountDeregistration;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubTermsAndServiceKt;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationPasswordScreenKt;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationReadScreenKt;
import com.ixnebex.huozhongvpn.ui.Payment.AfterPaymentWelcomeScreenKt;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentWebViewScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralTermsAndConditionKt;
import com.ixnebex.huozhongvpn.ui.Setting.MultiPlatformDownloadsKt;

import v3.ComposableFunction2;

public final class AccountDeregistrationRouteLambda implements ComposableFunction2 {
    // Selects which lambda body this instance runs.
    public final int classId;
    public final boolean enabled;
    public final NavController navController;
    /**
     * An int passed unchanged as the third argument of the chosen route; this class does not read
     * it otherwise.
     */
    public final int state;

    /**
     * The last int is classId and the one before it is state. Both orderings compile, so swapping
     * them would go unnoticed until the wrong route or value appears.
     */
    public AccountDeregistrationRouteLambda(NavController navController, boolean z, int i, int i2) {
        this.classId = i2;
        this.navController = navController;
        this.enabled = z;
        this.state = i;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        // Ids 0 to 6 name specific routes; any other value, including negatives, opens
        // MultiPlatformDownloadsRoute.
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // For example, new AccountDeregistrationRouteLambda(nav, true, 5, 0) renders
                // AccountDeregistrationRoute(nav, true, 5, ...), whereas a final 5 would render
                // PaymentWebViewRoute.
                return AccountDeregistrationScreenKt.AccountDeregistrationRoute(this.navController, this.enabled, this.state, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return FanClubTermsAndServiceKt.FanClubTermsAndServiceRoute(this.navController, this.enabled, this.state, composer2, intValue2);
            case 2:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                // Id 2 calls makeErrorReportScaffoldScreen from the password screen file, with the
                // same three captured arguments as every other route.
                return AccountDeregistrationPasswordScreenKt.makeErrorReportScaffoldScreen(this.navController, this.enabled, this.state, composer3, intValue3);
            case 3:
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                return AccountDeregistrationReadScreenKt.deleteAccountReportPreviewRoute(this.navController, this.enabled, this.state, composer4, intValue4);
            case 4:
                Composer composer5 = (Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                return AfterPaymentWelcomeScreenKt.AfterPaymentWelcomeRoute(this.navController, this.enabled, this.state, composer5, intValue5);
            case 5:
                Composer composer6 = (Composer) obj;
                int intValue6 = ((Integer) obj2).intValue();
                return PaymentWebViewScreenKt.PaymentWebViewRoute(this.navController, this.enabled, this.state, composer6, intValue6);
            case 6:
                Composer composer7 = (Composer) obj;
                int intValue7 = ((Integer) obj2).intValue();
                return ReferralTermsAndConditionKt.ReferralTermsAndConditionRoute(this.navController, this.enabled, this.state, composer7, intValue7);
            default:
                Composer composer8 = (Composer) obj;
                int intValue8 = ((Integer) obj2).intValue();
                return MultiPlatformDownloadsKt.MultiPlatformDownloadsRoute(this.navController, this.enabled, this.state, composer8, intValue8);
        }
    }

    /**
     * Stores the same three fields as the first constructor but takes the boolean before the
     * NavController; classId is still the final argument.
     */
    public AccountDeregistrationRouteLambda(boolean z, NavController navController, int i, int i2) {
        this.classId = i2;
        this.enabled = z;
        this.navController = navController;
        this.state = i;
    }
}
