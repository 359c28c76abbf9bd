/*
 * Per-app action for the split tunnelling list, binding one SplitTunnelingViewModel to one
 * AppInfoWithPainter so that each row gets its own handler. Variant 0 calls
 * SplitTunnelScreenKt.onAppClick, and any other variant calls onAppCheckedChange, both with the
 * same pair.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling;

import com.ixnebex.huozhongvpn.ViewModels.AppInfoWithPainter;
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel;

import v3.NoArgAction;

public final class SplitTunnelAppLambda implements NoArgAction {
    public final int variant;
    public final SplitTunnelingViewModel viewModel;
    public final AppInfoWithPainter app;

    /**
     * The view model comes first, then the app, then the selector.
     */
    public SplitTunnelAppLambda(SplitTunnelingViewModel splitTunnelingViewModel, AppInfoWithPainter appInfoWithPainter, int variant) {
        this.variant = variant;
        this.viewModel = splitTunnelingViewModel;
        this.app = appInfoWithPainter;
    }

    @Override
    public final Object invoke() {
        // Only 0 is distinguished, so any other number leads to the checked-change path.
        switch (variant) {
            case 0:
                return SplitTunnelScreenKt.onAppClick(this.viewModel, this.app);
            default:
                return SplitTunnelScreenKt.onAppCheckedChange(this.viewModel, this.app);
        }
    }
}
