/*
 * Wraps a single captured object with a caseId and calls one HelpCentreScreenKt action on it when
 * invoked. The type the target must have depends on caseId: a keyboard controller, an FAQ view
 * model, a NoArgAction or a NavController.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre;

import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel;

import v3.NoArgAction;

public final class HelpCentreActionLambda implements NoArgAction {
    public final int caseId;

    /**
     * Untyped on purpose. It must match the cast in the branch its caseId selects, or invoke
     * throws ClassCastException.
     */
    public final Object target;

    public HelpCentreActionLambda(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Any caseId other than 0, 1 or 2 treats target as a NavController and calls openChatBox.
        switch (this.caseId) {
            case 0:
                return HelpCentreScreenKt.hideKeyboard((SoftwareKeyboardController) this.target);
            case 1:
                return HelpCentreScreenKt.refreshFaqs((FAQViewModel) this.target);
            case 2:
                return HelpCentreScreenKt.runAction((NoArgAction) this.target);
            default:
                return HelpCentreScreenKt.openChatBox((NavController) this.target);
        }
    }
}
