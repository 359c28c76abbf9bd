/*
 * Forwards a List, the Composer and the unboxed changed flags to the list lambda held by the
 * authentication screen's composable singletons, and returns its result.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.Composer;

import java.util.List;

import v3.ComposableFunction3;

public final class SingletonsComposable implements ComposableFunction3 {
    @Override
    public final Object invoke(Object items, Object composer, Object changed) {
        return ComposableSingletons$AuthenticationScreenKt.invokeListLambda((List) items, (Composer) composer, ((Integer) changed).intValue());
    }
}
