/*
 * No-argument action bound to one SplitTunnelingViewModel: variant 0 calls
 * SplitTunnelScreenKt.onSelectAll, and any other variant calls onClearAll.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling;

import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel;

import v3.NoArgAction;

public final class SplitTunnelModelLambda implements NoArgAction {
    public final int variant;
    public final SplitTunnelingViewModel viewModel;

    public SplitTunnelModelLambda(SplitTunnelingViewModel splitTunnelingViewModel, int variant) {
        this.variant = variant;
        this.viewModel = splitTunnelingViewModel;
    }

    @Override
    public final Object invoke() {
        // Only 0 is distinguished, so building with 1 or any other number yields the clear-all
        // path.
        switch (variant) {
            case 0:
                return SplitTunnelScreenKt.onSelectAll(this.viewModel);
            default:
                return SplitTunnelScreenKt.onClearAll(this.viewModel);
        }
    }
}
