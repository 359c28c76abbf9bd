/*
 * Captures the arguments of one of two composable builders and hands them over as a two-argument
 * composable lambda that receives the Composer and change flags. Each constructor fixes the kind
 * and fills the shared fields. invoke casts the untyped fields back to the types its target
 * expects.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.Network.AIChat;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;

import java.util.List;

import f3.FeedbackState;
import kotlin.jvm.functions.Function1;
import v3.ComposableFunction2;
import v3.NoArgAction;

// Composable wrapper: kind 0 renders a chat list item, kind 1 the node system list content.
public final class ChatListComposable implements ComposableFunction2 {
    public final int kind;
    /**
     * Untyped so both kinds can share it: an AIChat for kind 0 and the item List for kind 1.
     * callbackA and callbackB likewise hold two NoArgActions, or a String and a Function1.
     */
    public final Object payload;
    public final Object callbackA;
    public final Object callbackB;
    public final float padding;
    public final float size;
    public final boolean flag;
    public final String title;
    public final boolean enabled;
    public final int count;

    /**
     * Fixes kind to 0; replayChatListItem receives these values in this same parameter order.
     */
    public ChatListComposable(AIChat payload, boolean flag, float size, String title, boolean enabled, NoArgAction callbackA, NoArgAction callbackB, float padding, int count) {
        this.kind = 0;
        this.payload = payload;
        this.flag = flag;
        this.size = size;
        this.title = title;
        this.enabled = enabled;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
        this.padding = padding;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                {
                    // p1 must be the Composer and p2 a non-null Integer; a null p2 throws
                    // NullPointerException on unboxing.
                    return ManageChatsKt.replayChatListItem((AIChat) this.payload, this.flag, this.size, this.title, this.enabled, (NoArgAction) this.callbackA, (NoArgAction) this.callbackB, this.padding, this.count, (Composer) p1, ((Integer) p2).intValue());
                }
            default:
                {
                    return NodeSystemMainScreenKt.nodeListContent(this.flag, this.title, this.size, (List) this.payload, (String) this.callbackA, (Function1) this.callbackB, this.enabled, this.padding, this.count, (Composer) p1, ((Integer) p2).intValue());
                }
        }
    }


    /**
     * Fixes kind to 1. message lands in callbackA and function in callbackB, and the default
     * branch casts them back in this same parameter order.
     */
    public ChatListComposable(boolean flag, String title, float size, List items, String message, Function1 function, boolean enabled, float padding, int count) {
        this.kind = 1;
        this.flag = flag;
        this.title = title;
        this.size = size;
        this.payload = items;
        this.callbackA = message;
        this.callbackB = function;
        this.enabled = enabled;
        this.padding = padding;
        this.count = count;
    }
}
