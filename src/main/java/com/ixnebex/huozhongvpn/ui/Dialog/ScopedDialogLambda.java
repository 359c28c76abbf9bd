/*
 * Captures a width, a flag, a State and one extra value, then composes a scoped piece of dialog
 * content when invoke supplies a layout scope, a composer and an integer. contentArg and the scope
 * are typed loosely because their real types depend on branch: a MutableState in a row for 0, a
 * State in a column for 1, a Boolean in a row for 2, an action in a column for 3, and a
 * ClipboardManager in a column otherwise. The branch and the stored types must agree, since each
 * case casts both.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.ClipboardManager;

import com.ixnebex.huozhongvpn.ui.MyAccount.AccountSettingScreenKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.LinkEmailSuccessPopUpKt;
import com.ixnebex.huozhongvpn.ui.Subscription.IosDisableDialogKt;
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;

import v3.ComposableFunction3;

public final class ScopedDialogLambda implements ComposableFunction3 {
    public final int branch;
    public final float widthArg;
    public final boolean flagArg;
    public final Object contentArg;
    public final State stateArg;

    /**
     * Branches 0 and 3 can only be set here, and the caller must pass a MutableState or an action
     * respectively as contentArg to match those cases.
     */
    public ScopedDialogLambda(float widthArg, int branch, State stateArg, Object contentArg, boolean flagArg) {
        this.branch = branch;
        this.widthArg = widthArg;
        this.flagArg = flagArg;
        this.contentArg = contentArg;
        this.stateArg = stateArg;
    }

    public ScopedDialogLambda(boolean flagArg, float widthArg, State stateArg, State contentArg) {
        this.branch = 1;
        this.widthArg = widthArg;
        this.flagArg = flagArg;
        this.stateArg = stateArg;
        this.contentArg = contentArg;
    }

    /**
     * Selects branch 2. The extra value here is a boxed Boolean rather than a state, and the scope
     * supplied at invoke must be a RowScope.
     */
    public ScopedDialogLambda(Boolean contentArg, float widthArg, boolean flagArg, State stateArg) {
        this.branch = 2;
        this.contentArg = contentArg;
        this.widthArg = widthArg;
        this.flagArg = flagArg;
        this.stateArg = stateArg;
    }

    /**
     * Branch 4 falls to the default case, which also catches any value above 3 or below 0 passed
     * to the general constructor.
     */
    public ScopedDialogLambda(boolean flagArg, float widthArg, State stateArg, ClipboardManager contentArg) {
        this.branch = 4;
        this.flagArg = flagArg;
        this.widthArg = widthArg;
        this.stateArg = stateArg;
        this.contentArg = contentArg;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int branchValue = branch;
        Composer composer = (Composer) composerArg;
        switch (branchValue) {
            case 0:
                {
                    int intValue = (Integer) changedArg;
                    return ConnectionFailedDialogKt.connectionFailedRowContent(widthArg, flagArg, (MutableState) contentArg, stateArg, (RowScope) scopeArg, composer, intValue);
                }
            case 1:
                {
                    int intValue = (Integer) changedArg;
                    return AccountSettingScreenKt.accountSettingColumnContent(widthArg, flagArg, stateArg, (State) contentArg, (ColumnScope) scopeArg, composer, intValue);
                }
            case 2:
                {
                    int intValue = (Integer) changedArg;
                    return LinkEmailSuccessPopUpKt.ConfirmButtonText(
                            (Boolean)contentArg,
                            widthArg,
                            flagArg,
                            stateArg,
                            (RowScope)scopeArg,
                            composer,
                            intValue
                    );
                }
            case 3:
                {
                    int intValue = (Integer) changedArg;
                    return IosDisableDialogKt.invokeIosDisableColumnContent(widthArg, flagArg, (v3.NoArgAction) contentArg, stateArg, (ColumnScope) scopeArg, composer, intValue);
                }
            default:
                {
                    int intValue = (Integer) changedArg;
                    // Unlike the other cases, the flag is passed before the width here, matching
                    // the copyable card's parameter order.
                    return SupportCentreScreenKt.copyableCard(flagArg, widthArg, stateArg, (ClipboardManager) contentArg, (ColumnScope) scopeArg, composer, intValue);
                }
        }
    }
}
