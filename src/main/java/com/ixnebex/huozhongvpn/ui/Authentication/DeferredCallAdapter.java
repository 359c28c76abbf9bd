/*
 * Captures an int index plus two object slots and defers a single call until invoke(), choosing
 * among four unrelated targets by variant. Those targets are scrolling a pager, selecting a VPN
 * mode on the home view model, or calling static methods of EnumDescriptor or Http2Connection. The
 * general constructor takes the variant directly, while the two narrower ones fix it to 2 or 0 and
 * place their arguments in the slots that branch reads back.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.foundation.pager.PagerState;

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ui.Home.VPNConnectionButtonKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.internal.EnumDescriptor;

import okhttp3.internal.http2.Http2Connection;

import v3.NoArgAction;

public final class DeferredCallAdapter implements NoArgAction {
    // Selects which captured lambda body invoke() runs.
    public final int variant;
    public final Object target;
    public final int index;
    public final Object payload;

    public DeferredCallAdapter(int index, int variant, Object target, Object payload) {
        this.variant = variant;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        // Any variant outside 0 to 2 takes the last branch, which expects an Http2Connection in
        // target and a List in payload.
        switch (this.variant) {
            case 0:
                return AuthenticationScreenKt.scrollToPage((PagerState) this.payload, this.index, (CoroutineScope) this.target);
            case 1:
                return VPNConnectionButtonKt.selectVpnMode((HomeViewModel) this.target, this.index, (Function1) this.payload);
            case 2:
                String name = (String) this.target;
                return EnumDescriptor.d(this.index, name, (EnumDescriptor) this.payload);
            default:
                return Http2Connection.j((Http2Connection) this.target, this.index, (List) this.payload);
        }
    }

    /**
     * For variant 2, the name goes into target and the descriptor into payload, matching the casts
     * in that branch.
     */
    public DeferredCallAdapter(int index, String name, EnumDescriptor descriptor) {
        this.variant = 2;
        this.index = index;
        this.target = name;
        this.payload = descriptor;
    }

    /**
     * The scope is stored in target and the pager state in payload, and scrollToPage reads them
     * back in reverse order as pager, index, scope.
     */
    public DeferredCallAdapter(CoroutineScope scope, PagerState pagerState, int index) {
        this.variant = 0;
        this.target = scope;
        this.payload = pagerState;
        this.index = index;
    }
}
