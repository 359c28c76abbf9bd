/*
 * Turns one MutableState into a one-argument callback that writes the incoming value through a
 * HuoAIKt or HuoAIMessageListKt setter chosen by kind. Each instance is bound to a single state,
 * so the caller must pair the kind with a state that holds the matching value type.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.unit.IntSize;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class StateCallbackDispatcher implements Function1 {
    // Selects which state update invoke() performs
    public final int kind;
    public final MutableState state;

    public StateCallbackDispatcher(MutableState ms, int kind) {
        this.kind = kind;
        state = ms;
    }

    @Override
    public final Object invoke(Object value) {
        // Cases 0 and 4 unbox a Boolean, so a null value throws NullPointerException; cases 1 to 3
        // and 5 to 7 pass the cast object straight on; any kind below 0 or above 7 treats the
        // value as an IntSize.
        switch (kind) {
            case 0: {
                boolean flag = ((Boolean) value).booleanValue();
                return HuoAIKt.setFlag(state, flag);
            }
            case 1: return HuoAIKt.setMessageText(state, (TextFieldValue) value);
            case 2: return HuoAIKt.onImageListChanged(state, (List) value);
            case 3: return HuoAIKt.setLayoutResult(state, (TextLayoutResult) value);
            case 4: {
                boolean flag = ((Boolean) value).booleanValue();
                return HuoAIKt.setFocused(state, flag);
            }
            case 5: return HuoAIKt.setInputValue(state, (TextFieldValue) value);
            case 6: return HuoAIKt.setImageList(state, (List) value);
            case 7: return HuoAIKt.setTextLayoutResult(state, (TextLayoutResult) value);
            default: return HuoAIMessageListKt.updateSizeState(state, (IntSize) value);
        }
    }
}
