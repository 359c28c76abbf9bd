/*
 * Supplies the authentication screen's tab count as a no-argument action, returning whatever
 * AuthenticationScreenKt.getTabCount() gives on each call.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import v3.NoArgAction;

public final class AuthenticationScreenLambda implements NoArgAction {
    @Override
    public final Object invoke() {
        return AuthenticationScreenKt.getTabCount();
    }
}
