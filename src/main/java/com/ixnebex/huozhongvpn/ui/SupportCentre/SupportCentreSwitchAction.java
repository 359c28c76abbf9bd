/*
 * No-argument action that hands a stored action to one of two support centre helpers chosen by
 * selector: 0 selects faqItemRowContent, and any other value selects invokeCallback.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre;

import v3.NoArgAction;

public final class SupportCentreSwitchAction implements NoArgAction {
    public final NoArgAction source;
    public final int selector;

    public SupportCentreSwitchAction(int selector, NoArgAction source) {
        this.source = source;
        this.selector = selector;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0 -> {
                return SupportCentreScreenKt.faqItemRowContent(source);
            }
            default -> {
                return SupportCentreScreenKt.invokeCallback(source);
            }
        }
    }
}
