/*
 * Wraps a no-argument action so that one class can stand in for several click or callback
 * handlers. The selector chosen at construction decides which static helper receives the wrapped
 * block when invoke runs.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import v3.NoArgAction;

public final class SwitchableBlockAction implements NoArgAction {
    public final int selector;

    public final NoArgAction block;

    public SwitchableBlockAction(int selector, NoArgAction block) {
        this.selector = selector;
        this.block = block;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 4 each map to one helper; any other value, such as 5 or -1, falls to
        // SharedKt.invokeAction.
        switch (this.selector) {
            case 0:
                return HuoAIKt.runBackAction(this.block);
            case 1:
                return HuoAIKt.invokeCallback(this.block);
            case 2:
                return ManageChatsKt.invokeClick(this.block);
            case 3:
                return NavigateToPageBubbleKt.invokeCancelCallback(this.block);

            case 4:
                return NodeConnectionBubbleKt.runNodeItemAction(this.block);
            default:
                return SharedKt.invokeAction(this.block);
        }

    }
}
