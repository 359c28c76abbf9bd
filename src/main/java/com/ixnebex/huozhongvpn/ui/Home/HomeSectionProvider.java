/*
 * Wraps one inner action so it can be handed on as another NoArgAction; on invoke it passes that
 * action to one of three wrapper functions picked by kind.
 */
package com.ixnebex.huozhongvpn.ui.Home;

import v3.NoArgAction;

public final class HomeSectionProvider implements NoArgAction {
    public final int kind;
    public final NoArgAction action;

    public HomeSectionProvider(int kind, NoArgAction action) {
        // 0 goes to BatteryOptimizationDialogKt.invokeAction, 1 to
        // ExpiredWarningKt.invokeRenewCallback, and any other value to
        // HomeScreenComponentsKt.invokeClickAction.
        this.kind = kind;
        this.action = action;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BatteryOptimizationDialogKt.invokeAction(this.action);
            case 1:
                return ExpiredWarningKt.invokeRenewCallback(this.action);
            default:
                return HomeScreenComponentsKt.invokeClickAction(this.action);
        }
    }
}
