/*
 * Wraps one of two single-argument callbacks with three captured objects and picks which one to
 * run by variant when invoked with the callback's argument. The three slots are untyped, so each
 * variant casts them to its own types at call time.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.platform.ClipboardManager;

import com.ixnebex.huozhongvpn.Network.AIChatMessage;
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;

import kotlin.jvm.functions.Function1;

public final class ClipboardOrNodeHandler implements Function1 {
    // Selects between the copy-on-tap handler and the disposable effect
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    public ClipboardOrNodeHandler(Object obj, Object obj2, Object obj3, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object value) {
        // Variant 0 expects a ClipboardManager, an AIChatMessage and a String, with an Offset
        // argument. Any other variant expects an AIViewModel, a NodeViewModel and a MutableState,
        // with a DisposableEffectScope argument. A wrong constructor argument order only shows up
        // as a ClassCastException here.
        switch (this.variant) {
            case 0:
                return AIMessagesKt$AIMessageBubble$1$1$2$1.onTapCopy$lambda$1((ClipboardManager) this.first, (AIChatMessage) this.second, (String) this.third, (Offset) value);
            default:
                return HuoAIKt.disposeEffect$lambda$3((AIViewModel) this.first, (NodeViewModel) this.second, (MutableState) this.third, (DisposableEffectScope) value);
        }
    }
}
