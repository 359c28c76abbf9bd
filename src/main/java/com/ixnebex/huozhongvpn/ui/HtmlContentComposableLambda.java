/*
 * Turns a text string, a clickable flag and a line limit into a two-argument composable callback.
 * Invoke casts the Composer and Integer arguments and renders the text as either an HTML block or
 * a preformatted code block.
 */
package com.ixnebex.huozhongvpn.ui;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;

public final class HtmlContentComposableLambda implements ComposableFunction2 {
    /**
     * A kind of 0 selects the HTML block, and any other value selects the preformatted code block.
     */
    public final int kind;

    public final String text;
    public final boolean clickable;
    public final int maxLines;

    /**
     * maxLines comes first and kind second. Swapping these two int arguments at a call site still
     * compiles, but it changes both the renderer and the line limit.
     */
    public HtmlContentComposableLambda(int maxLines, int kind, String text, boolean clickable) {
        this.kind = kind;
        this.text = text;
        this.clickable = clickable;
        this.maxLines = maxLines;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        Composer composer = (Composer) obj1;
        int intValue = (Integer) obj2;
        switch (this.kind) {  // 分发标识
            case 0: return HtmlContentKt.invokeHtmlBlock(this.text, this.clickable, this.maxLines, composer, intValue);
            default: return HtmlContentKt.invokePreCodeBlock(this.text, this.clickable, this.maxLines, composer, intValue);
        }
    }
}
