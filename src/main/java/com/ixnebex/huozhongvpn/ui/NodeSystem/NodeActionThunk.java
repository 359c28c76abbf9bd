/*
 * Defers a call to one of two NodeSystemMainScreenKt loaders until the callback fires, binding the
 * view model and the string argument at construction.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem;

import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;

import v3.NoArgAction;

/**
 * Zero-argument callback; {@code variant} selects which node-screen handler
 * receives the captured view model and string.
 */
public final class NodeActionThunk implements NoArgAction {

    public final int variant;
    public final NodeViewModel viewModel;
    public final String argument;

    public NodeActionThunk(NodeViewModel viewModel, String argument, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Variant 0 loads the node list; any other value, not just 1, calls loadNodeDetails. Both
        // get the same two captures.
        switch (variant) {
        case 0:
            return NodeSystemMainScreenKt.loadNodeList(viewModel, argument);
        default:
            return NodeSystemMainScreenKt.loadNodeDetails(viewModel, argument);
        }
    }

}
