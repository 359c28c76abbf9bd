/*
 * Holds the arguments for one of two column bodies in the subscription section. When Compose
 * invokes it with a column scope, composer and change flags, it passes everything on to the
 * matching content function. The constructor chosen fixes the variant: the overload taking the
 * title before the boolean gives 0, and the one taking the boolean first gives 1.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;

import functions.ComposableFunction3;

public final class ColumnContentLambda implements ComposableFunction3 {
    public final int variant;
    public final float scale;
    public final String title;
    public final String subtitle;
    public final boolean active;
    public final String statusText;
    public final Function1 onAction;

    public ColumnContentLambda(float scale, String title, String subtitle, boolean active, String statusText, Function1 onAction) {
        this.variant = 0;
        this.scale = scale;
        this.title = title;
        this.subtitle = subtitle;
        this.active = active;
        this.statusText = statusText;
        this.onAction = onAction;
    }

    /**
     * Stores the same fields as the first constructor; only the parameter order differs, and that
     * order is what selects variant 1 and so the plan-details content.
     */
    public ColumnContentLambda(float scale, boolean active, String title, String subtitle, String statusText, Function1 onAction) {
        this.variant = 1;
        this.scale = scale;
        this.active = active;
        this.title = title;
        this.subtitle = subtitle;
        this.statusText = statusText;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                return CurrentSubscriptionSectionKt.activePlanColumnContent(this.scale, this.title, this.subtitle, this.active, this.statusText, this.onAction, (ColumnScope) scope, (Composer) composer, ((Integer) flags).intValue());
            default:
                return CurrentSubscriptionSectionKt.planDetailsColumnContent(this.scale, this.title, this.subtitle, this.active, this.statusText, this.onAction, (ColumnScope) scope, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
