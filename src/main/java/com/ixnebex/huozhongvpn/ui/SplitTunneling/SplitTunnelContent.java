/*
 * Decoration wrapper for text inputs on the split tunnelling screen. Compose invokes it with the
 * inner content as a ComposableFunction2, a Composer and a changed-flags integer. It hands the
 * captured label, title, size and enabled flag, plus those arguments, to one of three
 * SplitTunnelScreenKt functions: variant 0 picks textFieldDecoration, 1 picks searchBarDecoration
 * and any other value picks inputDecoration.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;
import v3.ComposableFunction3;

public final class SplitTunnelContent implements ComposableFunction3 {
    public final int variant;
    public final String label;
    public final String title;
    public final float size;
    public final boolean enabled;

    /**
     * The order is label, title, size, enabled, then the selector.
     */
    public SplitTunnelContent(String str, String str2, float f, boolean z, int variant) {
        this.variant = variant;
        this.label = str;
        this.title = str2;
        this.size = f;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (variant) {
            case 0:
                {
                    // The first argument is the inner field content; it is passed through
                    // untouched to the chosen decoration function.
                    ComposableFunction2 $content$iv = (ComposableFunction2) obj;
                    Composer $composer = (Composer) obj2;
                    int $changed = ((Integer) obj3).intValue();
                    return SplitTunnelScreenKt.textFieldDecoration(this.label, this.title, this.size, this.enabled, $content$iv, $composer, $changed);
                }
            case 1:
                {
                    ComposableFunction2 $content$iv = (ComposableFunction2) obj;
                    Composer $composer = (Composer) obj2;
                    int $changed = ((Integer) obj3).intValue();
                    return SplitTunnelScreenKt.searchBarDecoration(this.label, this.title, this.size, this.enabled, $content$iv, $composer, $changed);
                }
            default:
                {
                    ComposableFunction2 $content$iv = (ComposableFunction2) obj;
                    Composer $composer = (Composer) obj2;
                    int $changed = ((Integer) obj3).intValue();
                    return SplitTunnelScreenKt.inputDecoration(this.label, this.title, this.size, this.enabled, $content$iv, $composer, $changed);
                }
        }
    }
}
