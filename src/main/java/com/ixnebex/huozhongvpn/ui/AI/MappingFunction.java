/*
 * Wraps thirteen small one-argument mappings in a single Function1 type, chosen by kind at
 * construction. They include key extractors for match entries, chat messages and chats, integer
 * transforms such as halving, dividing by three, negating and slide offsets, a colour-stop mapping
 * and a JSON builder configuration. invoke casts the argument to the type each mapping expects and
 * returns its result.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.ui.graphics.ImageBitmap;

import com.ixnebex.huozhongvpn.Network.AIChat;
import com.ixnebex.huozhongvpn.Network.AIChatMessage;

import f3.ColorStop;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

public final class MappingFunction implements Function1 {
    // Selects which mapping invoke() applies
    public final int kind;

    public MappingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Kinds 0 to 11 pick a named mapping; every other value uses the JSON builder
        // configuration, so an unknown kind given a non-JsonBuilder argument fails with
        // ClassCastException.
        switch (kind) {
            case 0: return ParseMarkdownAndLinksKt.startOffsetKey((MatchEntry) value);
            case 1: return ParseMarkdownAndLinksKt.priorityKey((MatchEntry) value);
            // This mapping expects a Long, unlike the Integer arguments of kinds 3, 5, 6, 10 and
            // 11; passing an Integer here throws ClassCastException.
            case 2: return SharedKt$ChatMessageInput$1$1.onFrameTime((Long) value);
            case 3: return HuoAIMessageListKt.halve((Integer) value);
            case 4: return HuoAIMessageListKt.messageKey((AIChatMessage) value);
            case 5: return HuoAIMessageListKt.divideByThree((Integer) value);
            case 6: return HuoAIMessageListKt.negate((Integer) value);
            case 7: return ImageGenerationBubbleKt.ignoreBitmap((ImageBitmap) value);
            case 8: return ManageChatsKt.chatKey((AIChat) value);
            case 9: return SharedKt.mapColorStop((ColorStop) value);
            case 10: return SharedKt.slideInOffset((Integer) value);
            case 11: return SharedKt.slideOutOffset((Integer) value);
            default: return ToolCallParser.configureJson((JsonBuilder) value);
        }
    }
}
