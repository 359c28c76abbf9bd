/*
 * Replays captured arguments into one of two composables when invoked with a Composer and a
 * changed-flags integer: an app row for split tunnelling (variant 0) or a chat item for support
 * tickets (variant 1). Each constructor fixes its own variant, and the shared Object and
 * Serializable fields take different types in each. For the app row, primary and secondary are
 * Function1, extra is a ColorStop and callback is the view model. For the chat item, primary is a
 * CreateTicketResponse, secondary and extra are Strings and callback is a NoArgAction.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel;
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.ChatItemKt;

import f3.ColorStop;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class SplitTunnelChatComposable implements ComposableFunction2 {
    public final int variant;
    public final Object primary;
    public final String text;
    public final String label;
    public final Object secondary;
    public final long duration;
    public final boolean enabled;
    public final float weight;
    /**
     * Serializable lets one field hold either the ColorStop of variant 0 or the String of variant
     * 1; the app-row constructor's assignment compiles only because ColorStop is Serializable.
     */
    public final Serializable extra;
    public final boolean highlighted;
    public final Object callback;
    public final int count;

    /**
     * Chat-item constructor: it fixes variant to 1, matching the casts in the default branch.
     */
    public SplitTunnelChatComposable(CreateTicketResponse response, String text, String label, String secondary, long duration, boolean enabled, float weight, String extra, boolean highlighted, NoArgAction callback, int count) {
        this.variant = 1;
        this.primary = response;
        this.text = text;
        this.label = label;
        this.secondary = secondary;
        this.duration = duration;
        this.enabled = enabled;
        this.weight = weight;
        this.extra = extra;
        this.highlighted = highlighted;
        this.callback = callback;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts in each branch rely on the constructor that set variant; any value other than
        // 0 takes the chat-item path.
        switch (variant) {
            case 0:
                {
                    Composer $composer = (Composer) obj;
                    int $changed = ((Integer) obj2).intValue();
                    return SplitTunnelScreenKt.appItemContent(this.enabled, (Function1) this.primary, this.text, (Function1) this.secondary, (ColorStop) this.extra, this.duration, this.highlighted, this.weight, this.label, (SplitTunnelingViewModel) this.callback, this.count, $composer, $changed);
                }
            default:
                {
                    Composer $composer = (Composer) obj;
                    int $changed = ((Integer) obj2).intValue();
                    return ChatItemKt.chatItemContent((CreateTicketResponse) this.primary, this.text, this.label, (String) this.secondary, this.duration, this.enabled, this.weight, (String) this.extra, this.highlighted, (NoArgAction) this.callback, this.count, $composer, $changed);
                }
        }
    }

    /**
     * App-row constructor: it fixes variant to 0 and stores its arguments in a different order, so
     * str2 lands in label and the view model in callback.
     */
    public SplitTunnelChatComposable(boolean z, Function1 function1, String str, Function1 function12, ColorStop colorStop, long j, boolean z2, float f, String str2, SplitTunnelingViewModel splitTunnelingViewModel, int i) {
        this.variant = 0;
        this.enabled = z;
        this.primary = function1;
        this.text = str;
        this.secondary = function12;
        this.extra = colorStop;
        this.duration = j;
        this.highlighted = z2;
        this.weight = f;
        this.label = str2;
        this.callback = splitTunnelingViewModel;
        this.count = i;
    }
}
