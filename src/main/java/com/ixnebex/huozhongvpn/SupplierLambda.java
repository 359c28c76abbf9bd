/*
 * Stateless no-argument action that calls one of three helpers, chosen by kind.
 */
package com.ixnebex.huozhongvpn;

import functions.NoArgAction;

public final class SupplierLambda
implements NoArgAction {

    public final int kind;

    public SupplierLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kind 2 and any other value outside 0 and 1 log that the crash handler is configured.
        switch (this.kind) {
            case 0:
                return AppKt.singleNavHostCallback();
            case 1:
                return AppKt.emptyRoute();
            default:
                return MainActivity.logCrashHandlerConfigured();
        }
    }
}
