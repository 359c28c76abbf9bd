package com.ixnebex.huozhongvpn.ui.NodeSystem;

import androidx.compose.runtime.DisposableEffectScope;

import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback on the node view model; {@code variant} selects node
 * selection by id (0) or the disposable effect (1).
 */
public final class NodeEffectCallback implements Function1 {

    public final int variant;
    public final NodeViewModel viewModel;

    public NodeEffectCallback(NodeViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1) {
        // Any variant other than 0 treats p1 as a DisposableEffectScope.
        switch (variant) {
        case 0:
            // p1 must be a non-null Long: unboxing null throws NullPointerException, and another
            // type throws ClassCastException.
            long nodeId = (Long) p1;
            return NodeSystemMainScreenKt.selectNodeById(viewModel, nodeId);
        default:
            return NodeSystemMainScreenKt.observeNodeUpdates(viewModel, (DisposableEffectScope) p1);
        }
    }

}
