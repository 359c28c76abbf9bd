/*
 * Carries the arguments of one of four composable calls and replays them when invoked with a
 * Composer and an Integer. Two constructors fill the same fields: one with a Map and a view model
 * for the pending message bubbles, the other with dialog colors and a font family for the update
 * dialogs. The caller picks both the constructor and the variant, and these must match, because
 * invoke casts the untyped fields by variant.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;
import androidx.lifecycle.ViewModel;

import com.ixnebex.huozhongvpn.Core.DownloadState;
import com.ixnebex.huozhongvpn.Network.UpdateLog;
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelPendingMessage;
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel;
import com.ixnebex.huozhongvpn.ViewModels.PendingMessage;
import com.ixnebex.huozhongvpn.ui.Dialog.ForceUpdateDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.UpdateDialogColors;
import com.ixnebex.huozhongvpn.ui.Dialog.UpdateDialogSharedKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelAIMessagesKt;

import java.util.Map;

public final class DialogContentRenderer implements v3.ComposableFunction2 {
    // Selects which composable content is rendered
    public final int variant;
    public final Object item;
    public final float size;
    public final String text;
    public final Object first;
    public final Object second;
    public final int changedFlags;

    /**
     * Used for variant 0 and the default branch. first holds the Map and second the view model,
     * which must be an AIViewModel for 0 and a ChatPanelViewModel otherwise.
     */
    public DialogContentRenderer(Object obj, float f, String str, Map map, ViewModel viewModel, int i, int i2) {
        this.variant = i2;
        this.item = obj;
        this.size = f;
        this.text = str;
        this.first = map;
        this.second = viewModel;
        this.changedFlags = i;
    }

    /**
     * Used for variants 1 and 2, which take the same argument shapes. first holds the colors and
     * second the font family.
     */
    public DialogContentRenderer(Object obj, String str, UpdateDialogColors updateDialogColors, FontFamily fontFamily, float f, int i, int i2) {
        this.variant = i2;
        this.item = obj;
        this.text = str;
        this.first = updateDialogColors;
        this.second = fontFamily;
        this.size = f;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any variant above 2, or a negative one, falls to the chat panel pending bubble. Passing
        // 1 or 2 to an instance built with the Map constructor fails on a cast.
        switch (this.variant) {
            case 0:
                return AIMessagesKt.pendingMessageBubble((PendingMessage) this.item, this.size, this.text, (Map) this.first, (AIViewModel) this.second, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return ForceUpdateDialogKt.downloadProgressContent((DownloadState) this.item, this.text, (UpdateDialogColors) this.first, (FontFamily) this.second, this.size, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return UpdateDialogSharedKt.updateLogContent((UpdateLog) this.item, this.text, (UpdateDialogColors) this.first, (FontFamily) this.second, this.size, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return ChatPanelAIMessagesKt.pendingMessageBubble((ChatPanelPendingMessage) this.item, this.size, this.text, (Map) this.first, (ChatPanelViewModel) this.second, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
