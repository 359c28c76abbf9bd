/*
 * Function1 that carries one of two callbacks, picked by kind: kind 0 passes a string argument and
 * the held NoArgAction to runSignOutWithText, and any other kind passes a KoinApplication argument
 * and the held VpnApplication to configureKoin.
 */
package com.ixnebex.huozhongvpn;

import functions.NoArgAction;

import kotlin.jvm.functions.Function1;

import org.koin.core.KoinApplication;

public final class ApplicationLambda
    implements Function1 {

    public final int kind;

    /**
     * Its type depends on kind, so a mismatched pair only fails with ClassCastException when
     * invoke runs.
     */
    public final Object target;

    public ApplicationLambda(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0:
                NoArgAction action = (NoArgAction) target;
                String error = (String) obj;

                return AppKt$SingleNavHost$2$1$1.runSignOutWithText(error, action);
            default:
                KoinApplication koinApplication = (KoinApplication) obj;
                VpnApplication vpnApplication = (VpnApplication) target;

                return VpnApplication.configureKoin(vpnApplication, koinApplication);
        }
    }
}
