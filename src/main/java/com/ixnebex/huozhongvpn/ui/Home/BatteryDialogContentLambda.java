/*
 * Packs the arguments of one of six composable content blocks into one object and, when invoked
 * with a Composer and an int, forwards them to the matching function picked by kind. Each
 * constructor fixes kind to one value from 0 to 5 and fills the shared fields in its own parameter
 * order. As a result, the untyped value and extra fields hold different types per kind, and invoke
 * casts them back before each call.
 */
package com.ixnebex.huozhongvpn.ui.Home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;
import com.ixnebex.huozhongvpn.ui.MyAccount.AddEmailAddressPopUpKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.RemoveDeviceSuccessPopUpKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralTermsAndConditionKt;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode;
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;
import com.ixnebex.huozhongvpn.ui.SupportCentre.TicketStatusInfo;

import kotlin.jvm.functions.Function1;

import q4.BenefitsItem;
import v3.ComposableFunction2;
import v3.NoArgAction;

public final class BatteryDialogContentLambda implements ComposableFunction2 {
    /**
     * Selects the target in invoke: 0 battery dialog content, 1 invalidEmailIcon, 2 remove-device
     * success content, 3 referral terms surface, 4 settings card, 5 ticket response. It is set
     * only by the constructors and is never taken from the caller.
     */
    public final int kind;
    public final boolean flag;
    public final float scale;
    public final State state;
    /**
     * Holds a BenefitsItem for kind 0, a State for kind 1, a String for kind 2, a NavController
     * for kind 3, a ThemeMode for kind 4 and a CreateTicketResponse for kind 5.
     */
    public final Object value;
    /**
     * Holds a NoArgAction for kinds 0 and 2, a MutableState for kinds 1 and 3, a Function1 for
     * kind 4 and a TicketStatusInfo for kind 5.
     */
    public final Object extra;

    /**
     * Kind 3: the MutableState goes into extra and the State into state, and buildSurfaceContent
     * receives them in that order, extra before state.
     */
    public BatteryDialogContentLambda(boolean flag, NavController value, float scale, State state, MutableState extra) {
        this.kind = 3;
        this.flag = flag;
        this.value = value;
        this.scale = scale;
        this.state = state;
        this.extra = extra;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // changedArg must be a non-null Integer, or unboxing throws; its value is handed unchanged
        // as the last argument of every target.
        int intValue = ((Integer) changedArg).intValue();
        // Each case casts value and extra back to the types its constructor stored. If a
        // constructor's parameter types change, the matching cast here must change too, or invoke
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                return BatteryOptimizationDialogKt.dialogContent(this.flag, this.scale, (BenefitsItem) this.value, (NoArgAction) this.extra, this.state, composer, intValue);
            case 1:
                return AddEmailAddressPopUpKt.invalidEmailIcon(this.flag, this.scale, this.state, (State) this.value, (MutableState) this.extra, composer, intValue);
            case 2:
                return RemoveDeviceSuccessPopUpKt.renderDialogContent(this.flag, this.scale, (NoArgAction) this.extra, this.state, (String) this.value, composer, intValue);
            case 3:
                return ReferralTermsAndConditionKt.buildSurfaceContent(this.flag, (NavController) this.value, this.scale, (MutableState) this.extra, this.state, composer, intValue);
            case 4:
                return SettingScreenKt.settingsCardContent(this.scale, this.flag, this.state, (ThemeMode) this.value, (Function1) this.extra, composer, intValue);
            // Only kind 5 reaches this branch, since no constructor sets a kind outside 0 to 5.
            default:
                return SupportCentreScreenKt.showTicketResponse(this.scale, (CreateTicketResponse) this.value, this.flag, (TicketStatusInfo) this.extra, this.state, composer, intValue);
        }
    }

    public BatteryDialogContentLambda(float scale, boolean flag, State state, ThemeMode value, Function1 extra) {
        this.kind = 4;
        this.scale = scale;
        this.flag = flag;
        this.state = state;
        this.value = value;
        this.extra = extra;
    }

    public BatteryDialogContentLambda(float scale, CreateTicketResponse value, boolean flag, TicketStatusInfo extra, State state) {
        this.kind = 5;
        this.scale = scale;
        this.value = value;
        this.flag = flag;
        this.extra = extra;
        this.state = state;
    }

    public BatteryDialogContentLambda(boolean flag, float scale, NoArgAction extra, State state, String value) {
        this.kind = 2;
        this.flag = flag;
        this.scale = scale;
        this.extra = extra;
        this.state = state;
        this.value = value;
    }

    /**
     * Kind 1: the State held in value is passed after state as the fourth argument of
     * invalidEmailIcon, so the two State arguments must not be swapped.
     */
    public BatteryDialogContentLambda(float scale, MutableState extra, State state, State value, boolean flag) {
        this.kind = 1;
        this.flag = flag;
        this.scale = scale;
        this.state = state;
        this.value = value;
        this.extra = extra;
    }

    public BatteryDialogContentLambda(boolean flag, float scale, BenefitsItem value, NoArgAction extra, State state) {
        this.kind = 0;
        this.flag = flag;
        this.scale = scale;
        this.value = value;
        this.extra = extra;
        this.state = state;
    }
}
