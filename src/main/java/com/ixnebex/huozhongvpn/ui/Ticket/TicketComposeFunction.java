/*
 * Two-argument composable callback, invoked with a Composer and an Integer, that renders either a
 * chat image item or the progress section of an optional update dialog. The two constructors fill
 * the same generic fields with different types. The selector tells invoke how to cast those fields
 * back before calling the renderer.
 */
package com.ixnebex.huozhongvpn.ui.Ticket;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel;
import com.ixnebex.huozhongvpn.ui.Dialog.OptionalUpdateDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.UpdateDialogColors;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;

public final class TicketComposeFunction implements ComposableFunction2 {
    public final Object state;
    public final float size1;
    public final int key;
    public final float size2;
    public final Object state2;
    public final String label;
    public final int selector;

    /**
     * Fits selectors 0 and 1, whose branches read state as the view model and state2 as the
     * callback.
     */
    public TicketComposeFunction(String str, ChatPanelViewModel viewModel, float size1, float size2, Function1 callback, int key, int selector) {
        this.selector = selector;
        this.label = str;
        this.state = viewModel;
        this.size1 = size1;
        this.size2 = size2;
        this.state2 = callback;
        this.key = key;
    }

    /**
     * Always sets selector 2 and stores the colors in state and the font family in state2, which
     * is the layout the default branch casts back.
     */
    public TicketComposeFunction(float size1, float size2, int key, FontFamily fontFamily, UpdateDialogColors colors, String str) {
        this.selector = 2;
        this.size1 = size1;
        this.label = str;
        this.state = colors;
        this.state2 = fontFamily;
        this.size2 = size2;
        this.key = key;
    }


    @Override
    public Object invoke(Object objBegin, Object objEnd) {
        switch (selector) {
            case 0 -> {
                ChatPanelViewModel viewModel = (ChatPanelViewModel) this.state;
                Function1 callback = (Function1) this.state2;
                Composer composer = (Composer) objBegin;
                // Unboxes the Integer change flags; a null second argument throws
                // NullPointerException here.
                int changed = (Integer) objEnd;
                return ChatPanelAIMessagesKt.imageItemRecompose(this.label, viewModel, this.size1, this.size2, callback, this.key, composer, changed);
            }
            case 1 -> {
                ChatPanelViewModel viewModel = (ChatPanelViewModel) this.state;
                Function1 callback = (Function1) this.state2;
                Composer composer = (Composer) objBegin;
                int changed = (Integer) objEnd;
                return ChatPanelUserMessageBubbleKt.chatImageItem(this.label, viewModel, this.size1, this.size2, callback, this.key, composer, changed);
            }
            default -> {
                UpdateDialogColors colors = (UpdateDialogColors) this.state;
                FontFamily fontFamily = (FontFamily) this.state2;
                Composer composer = (Composer) objBegin;
                int changed = (Integer) objEnd;
                // The update dialog helper takes size1 and the label before the colors and font,
                // an order different from the field layout.
                return OptionalUpdateDialogKt.invokeOptionalProgressSection(this.size1, this.label, colors, fontFamily, this.size2, this.key, composer, changed);
            }
        }
    }
}
