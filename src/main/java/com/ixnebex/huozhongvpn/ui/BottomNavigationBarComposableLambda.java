/*
 * Packs a float, a boolean and one item object into a two-argument composable callback used by
 * three screens: a bottom navigation icon, a chat message card and a ticket list button. Each
 * constructor's parameter types fix kind, so the item's runtime type matches the cast invoke makes
 * for that kind. Invoke casts its arguments to Composer and Integer and forwards them with the
 * captured values, in a parameter order that differs per target.
 */
package com.ixnebex.huozhongvpn.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelUserMessageBubbleKt;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListScreenKt;

import v3.ComposableFunction2;

public final class BottomNavigationBarComposableLambda implements ComposableFunction2 {
    /**
     * Only the constructors set this: 2 with a MutableState, 1 with a ChatPanelMessage and 0 with
     * a BottomNavigationBarItem.
     */
    public final int kind;

    public final float weight;
    /** 按 kind 分别是 `BottomNavigationBarItem`、`ChatPanelMessage` 或 `MutableState` */
    public final Object item;
    public final boolean selected;

    /**
     * This overload and the ChatPanelMessage one share the order (float, item, boolean), so the
     * item's static type alone decides between kind 2 and kind 1.
     */
    public BottomNavigationBarComposableLambda(float weight, MutableState item, boolean selected) {
        this.kind = 2;
        this.weight = weight;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        switch (this.kind) {  // 分发标识
            case 0: return BottomNavigationBarKt.renderNavItemIcon(this.selected, (BottomNavigationBarItem) this.item, this.weight, (Composer) obj1, (Integer) obj2);  // 返回底部栏图标
            case 1: return ChatPanelUserMessageBubbleKt.messageCard(this.weight, this.selected, (ChatPanelMessage) this.item, (Composer) obj1, (Integer) obj2);
            default: return TicketListScreenKt.ticketFabContent(this.weight, (MutableState) this.item, this.selected, (Composer) obj1, (Integer) obj2);
        }
    }

    public BottomNavigationBarComposableLambda(float weight, ChatPanelMessage item, boolean selected) {
        this.kind = 1;
        this.weight = weight;
        this.selected = selected;
        this.item = item;
    }

    /**
     * The leading boolean keeps this overload apart from the other two, which both start with a
     * float.
     */
    public BottomNavigationBarComposableLambda(boolean selected, BottomNavigationBarItem item, float weight) {
        this.kind = 0;
        this.selected = selected;
        this.item = item;
        this.weight = weight;
    }
}
