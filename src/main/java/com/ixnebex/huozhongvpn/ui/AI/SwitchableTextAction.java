/*
 * Captures a string and a one-argument callback in a no-argument action that hands both to one of
 * two helpers, picked by the selector.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import com.ixnebex.huozhongvpn.ui.Payment.PaymentOptionsGridKt;

import kotlin.jvm.functions.Function1;
import v3.NoArgAction;

public final class SwitchableTextAction implements NoArgAction {
    public final int selector;
    public final Function1 onClick;
    public final String text;

    public SwitchableTextAction(int selector, String text, Function1 onClick) {
        this.selector = selector;
        this.onClick = onClick;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // Selector 0 goes to NavigateToPageBubbleKt; any other value goes to PaymentOptionsGridKt.
        // Each receives text, then onClick.
        switch (this.selector) {
            case 0: {
                return NavigateToPageBubbleKt.invokeNavigateCallback(text, onClick);
            }
            default: {
                return PaymentOptionsGridKt.invokeOptionSelected(this.text, this.onClick);
            }
        }

    }
}
