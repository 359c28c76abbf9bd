/*
 * Two-argument callback that builds one of four app objects from a Koin Scope and its
 * ParametersHolder, chosen by kind: the VPN database, the app lister, the preferences storage, or,
 * for any kind above 2 or below 0, the browser opener.
 */
package com.ixnebex.huozhongvpn;

import functions.ComposableFunction2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class KoinDefinitionLambda
    implements ComposableFunction2 {

    public final int kind;

    public KoinDefinitionLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // Both casts run before the switch, so arguments of the wrong type fail for every kind.
        Scope scope = (Scope) p1;
        ParametersHolder parametersHolder = (ParametersHolder) p2;
        switch (kind) {
            case 0:
                return AndroidModuleKt.createVPNDatabase(scope, parametersHolder);
            case 1:
                return AndroidModuleKt.createAppLister(scope, parametersHolder);
            case 2:
                return AndroidModuleKt.createPreferencesStorage(scope, parametersHolder);
            default:
                return AndroidModuleKt.createBrowserOpener(scope, parametersHolder);
        }
    }
}
