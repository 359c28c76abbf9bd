/*
 * Defers one of four three-argument composable calls, each invoked with a scope, a Composer and an
 * Integer, and selects the call by variant. Three constructors exist: the String one fixes variant
 * 1 for the update button row, the State one fixes variant 2 for the resend code row, and the
 * generic one takes its variant from the caller for the two pending message items.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.text.font.FontFamily;

import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelPendingMessage;
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel;
import com.ixnebex.huozhongvpn.ViewModels.PendingMessage;
import com.ixnebex.huozhongvpn.ui.Dialog.OptionalUpdateDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.UpdateDialogColors;
import com.ixnebex.huozhongvpn.ui.MyAccount.OTPVerificationForEmailKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelKt;

public final class RowContentRenderer implements v3.ComposableFunction3 {
    public final Object first;
    public final float size;
    public final Object second;
    public final Object third;
    // Selects which composable content is rendered
    public final int variant;

    /**
     * Stores the colors in first and the text in second, matching the slots that case 1 reads.
     */
    public RowContentRenderer(String str, float f, UpdateDialogColors updateDialogColors, FontFamily fontFamily) {
        this.variant = 1;
        this.second = str;
        this.size = f;
        this.first = updateDialogColors;
        this.third = fontFamily;
    }

    /**
     * Meant for variant 0, with first a PendingMessage, second a String and third an AIViewModel.
     * Also meant for 3 and above, with first a ChatPanelPendingMessage, second a
     * ChatPanelViewModel and third a State. Passing 1 or 2 here casts these objects to the wrong
     * types.
     */
    public RowContentRenderer(Object obj, float f, Object obj2, Object obj3, int i) {
        this.variant = i;
        this.first = obj;
        this.size = f;
        this.second = obj2;
        this.third = obj3;
    }

    public RowContentRenderer(float f, State state, State state2, State state3) {
        this.variant = 2;
        this.size = f;
        this.first = state;
        this.second = state2;
        this.third = state3;
    }

    @Override
    public final Object invoke(Object content, Object composer, Object changed) {
        // Case 0 and the default branch cast the first invoke argument to LazyItemScope. Cases 1
        // and 2 cast it to RowScope.
        switch (this.variant) {
            case 0:
                return HuoAIMessageListKt.pendingMessageItem((PendingMessage) this.first, this.size, (String) this.second, (AIViewModel) this.third, (LazyItemScope) content, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return OptionalUpdateDialogKt.updateButtonRow((String) this.second, this.size, (UpdateDialogColors) this.first, (FontFamily) this.third, (RowScope) content, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return OTPVerificationForEmailKt.resendCodeRow(this.size, (State) this.first, (State) this.second, (State) this.third, (RowScope) content, (Composer) composer, ((Integer) changed).intValue());
            default:
                return ChatPanelKt.pendingMessageItem((ChatPanelPendingMessage) this.first, this.size, (ChatPanelViewModel) this.second, (State) this.third, (LazyItemScope) content, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
