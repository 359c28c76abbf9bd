/*
 * Captures a flag, a float, an int and one object, and replays one of three composables when
 * invoked with a Composer and an int. The object is a NavController for the help-centre and
 * subscription-plan screens (cases 0 and 1) and a NoArgAction for the selection indicator (case
 * 2). The constructor that is used decides which of these it is.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.Payment.SelectionIndicatorKt;
import com.ixnebex.huozhongvpn.ui.Subscription.SubscriptionPlanScreenKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class HelpCentreComposeLambda implements ComposableFunction2 {
    public final int caseId;

    public final boolean flag;

    public final int changed;

    public final float value;

    /**
     * Its runtime type follows caseId: a NavController for 0 and 1, a NoArgAction for 2.
     */
    public final Object subject;

    /**
     * Always case 2. The action is stored in subject for the selection indicator.
     */
    public HelpCentreComposeLambda(boolean flag, float value, NoArgAction noArgAction, int changed) {
        this.caseId = 2;
        this.flag = flag;
        this.value = value;
        this.subject = noArgAction;
        this.changed = changed;
    }

    /**
     * caseId must be 0 or 1 here, because the default branch would cast the stored NavController
     * to NoArgAction.
     */
    public HelpCentreComposeLambda(NavController navController, boolean flag, float value, int changed, int caseId) {
        this.caseId = caseId;
        this.subject = navController;
        this.flag = flag;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each branch passes flag, value and changed in the same order, followed by the Composer
        // from p1 and the int from p2.
        switch (this.caseId) {
            case 0:
                return HelpCentreScreenKt.renderHelpCentreScreen((NavController) this.subject, this.flag, this.value, this.changed, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return SubscriptionPlanScreenKt.subscriptionPlanScreenRecompose((NavController) this.subject, this.flag, this.value, this.changed, (Composer) p1, ((Integer) p2).intValue());
            default:
                return SelectionIndicatorKt.recomposeSelectionIndicator(this.flag, this.value, (NoArgAction) this.subject, this.changed, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
