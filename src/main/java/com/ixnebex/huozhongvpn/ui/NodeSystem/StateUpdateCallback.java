/*
 * Routes one incoming value to a handler that also receives a single captured MutableState, so
 * seven screen callbacks share one class. The variant chooses both the handler and the cast
 * applied to p1. It is a Float for node scale and a String for node name, region and history
 * search. It is a DisposableEffectScope for the two onboarding disposables and a TextLayoutResult
 * for the rich-text layout hook.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextLayoutResult;

import com.ixnebex.huozhongvpn.ui.Onboarding.IntroduceKt;
import com.ixnebex.huozhongvpn.ui.VPNHistory.HistoryScreenKt;
import com.ixnebex.huozhongvpn.ui.richtext.HtmlToAnnotatedStringKt;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback over a captured {@link MutableState}; {@code variant}
 * selects the screen function that receives it.
 */
public final class StateUpdateCallback implements Function1 {

    public final int variant;
    public final MutableState state;

    public StateUpdateCallback(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        // Values 0 through 5 each map to one case. 6 or any other number reaches the text-layout
        // handler, so p1 must then be a TextLayoutResult or the cast fails.
        switch (variant) {
        case 0:
            // The Float is unboxed here, so a null p1 throws NullPointerException before
            // updateNodeScale runs.
            float floatValue = (Float) p1;
            return NodeSystemMainScreenKt.updateNodeScale(state, floatValue);
        case 1:
            String stringValue = (String) p1;
            return NodeSystemMainScreenKt.updateNodeName(state, stringValue);
        case 2:
            String stringValue2 = (String) p1;
            return NodeSystemMainScreenKt.updateNodeRegion(state, stringValue2);
        case 3:
            return IntroduceKt.createStateDisposable(state, (DisposableEffectScope) p1);
        case 4:
            return IntroduceKt.createCompositionDisposable(state, (DisposableEffectScope) p1);
        case 5:
            String stringValue3 = (String) p1;
            return HistoryScreenKt.onSearchQueryChanged(state, stringValue3);
        default:
            return HtmlToAnnotatedStringKt.onTextLayout(state, (TextLayoutResult) p1);
        }
    }

}
