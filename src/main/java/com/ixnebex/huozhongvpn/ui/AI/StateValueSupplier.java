/*
 * Binds one MutableState and, on each invoke, passes it to one of twelve handlers spread over four
 * classes, chosen by variant. Every handler receives only the captured state, so instances differ
 * just in their state and variant.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;

public final class StateValueSupplier implements v3.NoArgAction {
    public final MutableState state;
    // Selects which state handler is invoked
    public final int variant;

    public StateValueSupplier(MutableState mutableState, int i) {
        this.variant = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Variants 0 to 10 map to fixed handlers. Any other value, such as 11 or a negative one,
        // runs dismissSaveMenu.
        switch (this.variant) {
            case 0:
                return ManageChatsKt$ManageChats$5$1$1.invoke$lambda$0(this.state);
            case 1:
                return HuoAIKt.bitmap$lambda$7(this.state);
            case 2:
                return HuoAIKt.overlayBitmap$lambda$10(this.state);
            case 3:
                return HuoAIMessageListKt.resetCounterState(this.state);
            case 4:
                return HuoAIMessageListKt.invoke$lambda$39$lambda$35(this.state);
            case 5:
                return HuoAIMessageListKt.readCounterState(this.state);
            case 6:
                return HuoAIMessageListKt.invoke$lambda$27$lambda$23(this.state);
            case 7:
                return HuoAIMessageListKt.invoke$lambda$29(this.state);
            case 8:
                return HuoAIMessageListKt.resetSelection(this.state);
            case 9:
                return ImageGenerationBubbleKt.onPreviewClick(this.state);
            case 10:
                return ImageGenerationBubbleKt.dismissPreview(this.state);
            default:
                return ImageGenerationBubbleKt.dismissSaveMenu(this.state);
        }
    }
}
