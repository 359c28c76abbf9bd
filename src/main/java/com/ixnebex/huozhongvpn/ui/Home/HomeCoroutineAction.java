/*
 * Defers a click handler that needs a CoroutineScope, an inner action and a MutableState. When
 * invoked, it calls one of two handlers picked by the caller-supplied kind, passing scope, action
 * and state in that order.
 */
package com.ixnebex.huozhongvpn.ui.Home;

import androidx.compose.runtime.MutableState;

import com.ixnebex.huozhongvpn.ui.HtmlContentKt;

import kotlinx.coroutines.CoroutineScope;

import v3.NoArgAction;

public final class HomeCoroutineAction implements NoArgAction {
    public final int kind;
    public final NoArgAction action;
    public final MutableState state;
    public final CoroutineScope scope;

    public HomeCoroutineAction(NoArgAction action, CoroutineScope scope, MutableState state, int kind) {
        // 0 selects handleNodeSelectClick; any other value selects retryHtmlImage.
        this.kind = kind;
        this.action = action;
        this.scope = scope;
        this.state = state;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VPNConnectionButtonKt.handleNodeSelectClick(this.scope, this.action, this.state);
            default:
                return HtmlContentKt.retryHtmlImage(this.scope, this.action, this.state);
        }
    }
}
