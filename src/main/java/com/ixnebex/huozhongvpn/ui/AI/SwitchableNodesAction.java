/*
 * Turns a selection callback and an AllNodes value into a no-argument action, so a node choice can
 * be reported later through one of two helpers.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import com.ixnebex.huozhongvpn.Network.AllNodes;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;

import kotlin.jvm.functions.Function1;
import v3.NoArgAction;

public final class SwitchableNodesAction implements NoArgAction {
    public final int selector;
    public final Function1 onSelect;
    public final AllNodes nodes;

    public SwitchableNodesAction(Function1 onSelect, AllNodes nodes, int selector) {
        this.selector = selector;
        this.onSelect = onSelect;
        this.nodes = nodes;
    }

    @Override
    public final Object invoke() {
        // Selector 0 goes to NodeConnectionBubbleKt.invokeConnect; any other value goes to
        // NodeSystemMainScreenKt.invokeNodeSelected with the same two arguments.
        switch (this.selector) {
            case 0: {
                return NodeConnectionBubbleKt.invokeConnect(this.onSelect, this.nodes);
            }
            default: {
                return NodeSystemMainScreenKt.invokeNodeSelected(this.onSelect, this.nodes);
            }

        }

    }
}
