/*
 * Adapts several one-argument UI callbacks to Kotlin's Function1, sharing a software keyboard
 * controller and a MutableState captured at construction. The selector picks the handler, and the
 * handler decides how the single argument is read: most branches expect an ImageBitmap, while
 * others expect a KeyboardActionScope.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelKt;
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreenKt;

import kotlin.jvm.functions.Function1;

public final class SwitchableImageCallback implements Function1 {
    public final int selector;
    public final SoftwareKeyboardController keyboardController;
    public final MutableState state;

    public SwitchableImageCallback(SoftwareKeyboardController keyboardController, MutableState state, int selector) {
        this.selector = selector;
        this.keyboardController = keyboardController;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object) {
        // The runtime type of the argument must match the branch. Selectors 0 to 3 and 5 cast it
        // to ImageBitmap, while 4 and every unlisted value, such as 6, cast it to
        // KeyboardActionScope, so a mismatch throws ClassCastException.
        switch (selector) {
            case 0:
                return HuoAIKt.onBitmapReady(keyboardController,state, (ImageBitmap) object);

            case 1:
                return HuoAIKt.onBitmapPickedFromPicker(keyboardController,state, (ImageBitmap) object);

            case 2:
                return HuoAIKt.onBitmapSelected(keyboardController,state, (ImageBitmap) object);

            case 3:
                return HuoAIKt.onBitmapPicked(keyboardController,state, (ImageBitmap) object);

            case 4:
                return NodeSystemMainScreenKt.onKeyboardAction(keyboardController,state, (KeyboardActionScope) object);
            case 5:
                return ChatPanelKt.onImageBitmapSelected(keyboardController,state, (ImageBitmap) object);

            default:
                return HistoryScreenKt.onSearchAction(keyboardController,state, (KeyboardActionScope) object);

        }

    }
}
