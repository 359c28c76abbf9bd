/*
 * Navigation-options builder callback that keeps one string. When invoked with a
 * NavOptionsBuilder, it passes both to a chat panel helper: configureNavigation for selector 0,
 * and navigateToChatPanel for any other value. It returns whatever the chosen helper returns.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.navigation.NavOptionsBuilder;

import kotlin.jvm.functions.Function1;

public final class NavigationOptionsFunction implements Function1 {
    public final String tag;
    public final int selector;

    public NavigationOptionsFunction(String str, int selector) {
        this.tag = str;
        this.selector = selector;
    }

    @Override
    public Object invoke(Object objBegin) {
        return switch (selector) {
            case 0 -> {
                yield ChatPanelKt.configureNavigation(this.tag, (NavOptionsBuilder) objBegin);
            }
            default -> {
                yield ChatPanelKt.navigateToChatPanel(this.tag, (NavOptionsBuilder) objBegin);
            }
        };
    }
}
