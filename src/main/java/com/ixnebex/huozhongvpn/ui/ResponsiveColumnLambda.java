/*
 * Wraps an inner two-argument composable as a three-argument scoped composable, so content written
 * without a scope can be placed inside a BoxWithConstraints or a Column. Invoke passes the
 * content, the scope, and the Composer and Integer on.
 */
package com.ixnebex.huozhongvpn.ui;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;
import v3.ComposableFunction3;

public final class ResponsiveColumnLambda implements ComposableFunction3 {
    /**
     * A kind of 0 expects a BoxWithConstraintsScope as the first argument, and any other value
     * expects a ColumnScope.
     */
    public final int kind;

    public final ComposableFunction2 content;

    public ResponsiveColumnLambda(int kind, ComposableFunction2 content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2, Object obj3) {
        switch (this.kind) {  // 分发标识
            case 0: return ResponsiveProviderKt.boxConstraintsContent(this.content, (BoxWithConstraintsScope) obj1, (Composer) obj2, (Integer) obj3);
            default: return UtilitiesKt.settingsCardContent(this.content, (ColumnScope) obj1, (Composer) obj2, (Integer) obj3);
        }
    }
}
