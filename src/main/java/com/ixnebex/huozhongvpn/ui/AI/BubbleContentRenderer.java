/*
 * Holds the arguments of an image bubble call and replays them when invoked with a Composer and an
 * Integer, routing to one of two imageContent functions by variant. Every field is final and set
 * once in the constructor, so each instance forwards the same captured values on every call.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelAIMessagesKt;

public final class BubbleContentRenderer implements v3.ComposableFunction2 {
    public final byte[] imageBytes;
    public final float size;
    public final boolean flag;
    public final boolean secondFlag;
    public final float secondSize;
    public final String text;
    public final float thirdSize;
    public final int changedFlags;
    // Selects which composable content is rendered
    public final int variant;

    public BubbleContentRenderer(byte[] bArr, float f, boolean z, boolean z2, float f2, String str, float f3, int i, int i2) {
        this.variant = i2;
        this.imageBytes = bArr;
        this.size = f;
        this.flag = z;
        this.secondFlag = z2;
        this.secondSize = f2;
        this.text = str;
        this.thirdSize = f3;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Variant 0 calls the AI screen's imageContent. Any other value, not just 1, falls to the
        // chat panel one. The second argument is cast to Integer and unboxed, so a null or
        // non-Integer value throws.
        switch (this.variant) {
            case 0:
                return AIMessagesKt.imageContent(this.imageBytes, this.size, this.flag, this.secondFlag, this.secondSize, this.text, this.thirdSize, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return ChatPanelAIMessagesKt.imageContent(this.imageBytes, this.size, this.flag, this.secondFlag, this.secondSize, this.text, this.thirdSize, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
