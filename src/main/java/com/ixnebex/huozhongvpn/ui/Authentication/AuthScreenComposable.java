/*
 * Adapts a two-argument composable call to the empty-lambda content function, casting its
 * arguments to Composer and Integer.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.Composer;

import app.compose.ComposableFunction2;

public final class AuthScreenComposable implements ComposableFunction2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ComposableSingletons$AuthenticationScreenKt.invokeEmptyLambda((Composer) obj, (Integer) obj2);
    }
}
