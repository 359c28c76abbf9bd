/*
 * Row body for dialog buttons that stores a scale, an enabled flag and a state. When Compose calls
 * it with a row scope, composer and change flags, it forwards all six values to one of five button
 * content functions chosen by variant. Variants 0 to 2 target IosDisableDialogKt and
 * PlanExpiredDialogKt, and 3 and 4 target DeleteHistoryDialogKt.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.VPNHistory.DeleteHistoryDialogKt;

import functions.ComposableFunction3;

public final class RowContentLambda implements ComposableFunction3 {
    public final int variant;
    public final float scale;
    public final boolean enabled;
    public final State state;

    public RowContentLambda(float scale, boolean enabled, State state, int variant) {
        this.variant = variant;
        this.scale = scale;
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                return IosDisableDialogKt.buttonRowContent(this.scale, this.enabled, this.state, (RowScope) scope, (Composer) composer, ((Integer) flags).intValue());
            case 1:
                return PlanExpiredDialogKt.confirmButtonContent(this.scale, this.enabled, this.state, (RowScope) scope, (Composer) composer, ((Integer) flags).intValue());
            case 2:
                return PlanExpiredDialogKt.dismissButtonContent(this.scale, this.enabled, this.state, (RowScope) scope, (Composer) composer, ((Integer) flags).intValue());
            case 3:
                return DeleteHistoryDialogKt.confirmButtonContent(this.scale, this.enabled, this.state, (RowScope) scope, (Composer) composer, ((Integer) flags).intValue());
            // Any variant outside 0 to 3, including values above 4 and negatives, reaches the
            // cancel button content.
            default:
                return DeleteHistoryDialogKt.cancelButtonContent(this.scale, this.enabled, this.state, (RowScope) scope, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
