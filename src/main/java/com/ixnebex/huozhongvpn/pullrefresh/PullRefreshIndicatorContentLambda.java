/*
 * Wraps a color and one captured object as a three-argument composable callback. Invoke forwards
 * the color, the captured object cast according to kind, and the three call arguments to either
 * the refresh indicator renderer or the HTML-to-annotated-text builder.
 */
package com.ixnebex.huozhongvpn.pullrefresh;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import com.ixnebex.huozhongvpn.ui.richtext.HtmlToAnnotatedStringKt;

import v3.ComposableFunction3;

public final class PullRefreshIndicatorContentLambda implements ComposableFunction3 {
    /**
     * A kind of 0 needs target to be a PullRefreshState and the first call argument to be a
     * Boolean. Any other value needs a TextStyle target and a String argument, or the casts in
     * invoke throw ClassCastException.
     */
    public final int kind;

    public final long defaultTextColor;
    /** kind 为 0 时是 `PullRefreshState`, 否则是 `TextStyle` */
    public final Object target;

    public PullRefreshIndicatorContentLambda(int kind, long defaultTextColor, Object target) {
        this.kind = kind;
        this.defaultTextColor = defaultTextColor;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2, Object obj3) {
        switch (this.kind) {  // 分发标识
            case 0: return PullRefreshIndicatorKt.renderIndicator(this.defaultTextColor, (PullRefreshState) this.target, (Boolean) obj1, (Composer) obj2, (Integer) obj3);
            default: return HtmlToAnnotatedStringKt.buildAnnotatedText(this.defaultTextColor, (TextStyle) this.target, (String) obj1, (Composer) obj2, (Integer) obj3);
        }
    }
}
