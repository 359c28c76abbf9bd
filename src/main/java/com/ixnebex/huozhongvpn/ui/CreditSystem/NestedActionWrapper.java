/*
 * Routes one wrapped callback through a screen-specific helper chosen by kind. The helpers belong
 * to the confirm-redeem, credit-limit, fan-club, terms, my-credit, and redeem fail and success
 * screens. Kinds 0 to 11 each name one helper; any other value, including 12 and negatives, uses
 * the success dialog's dismiss-request helper. The wrapper never calls inner itself: it hands
 * inner to the chosen helper and returns whatever that helper returns.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import v3.NoArgAction;

// 按 kind 把内部回调交给不同界面的处理函数
public final class NestedActionWrapper implements NoArgAction {
    public final int kind;
    public final NoArgAction inner;

    public NestedActionWrapper(int kind, NoArgAction inner) {
        this.kind = kind;
        this.inner = inner;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                return ConfirmRedeemCreditPlanDialogKt.runCallback(inner);
            }
            case 1: {
                return CreditLimitReachedDialogKt.invokeOnCancel(inner);
            }
            case 2: {
                return CreditLimitReachedDialogKt.invokeOnDismiss(inner);
            }
            case 3: {
                return FanClubScreenKt.runTierCategoryButtonAction(inner);
            }
            case 4: {
                return FanClubScreenKt.runTopBarAction(inner);
            }
            case 5: {
                return FanClubScreenKt.onTierSelection(inner);
            }
            case 6: {
                return FanClubTermsAndServiceKt.invokeOnClick(inner);
            }
            case 7: {
                return MyCreditScreenKt.invokeOnClick(inner);
            }
            case 8: {
                return MyCreditScreenKt.invokeTopBarClick(inner);
            }
            case 9: {
                return RedeemCreditPlanFailDialogKt.invokeDismissCallback(inner);
            }
            case 10: {
                return RedeemCreditPlanFailDialogKt.invokeButtonDismiss(inner);
            }
            case 11: {
                return RedeemCreditPlanSuccessDialogKt.invokeCancelAction(inner);
            }
            default: {
                return RedeemCreditPlanSuccessDialogKt.invokeOnDismissRequest(inner);
            }
        }
    }

}
