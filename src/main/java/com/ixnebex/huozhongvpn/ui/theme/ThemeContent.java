/*
 * Captures the arguments of a theme composable, including the content it wraps, so the call can be
 * made again with a new Composer. invoke casts its two arguments to a Composer and an integer flag
 * word and passes them along with the stored dark theme, dynamic color, content, changed and
 * defaults values. Variant 0 calls the app theme form and any other value the base theme form.
 */
package com.ixnebex.huozhongvpn.ui.theme;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;

// Recomposes a theme composable with its captured arguments, chosen by variant.
public final class ThemeContent implements ComposableFunction2 {
    public final int variant;
    public final boolean darkTheme;
    public final boolean dynamicColor;
    /**
     * The wrapped content is forwarded unchanged, so every invoke of this instance gives the theme
     * call the same content.
     */
    public final ComposableFunction2 content;
    public final int changed;
    public final int defaults;

    public ThemeContent(boolean darkTheme, boolean dynamicColor, ComposableFunction2 content, int changed, int defaults, int variant) {
        this.variant = variant;
        this.darkTheme = darkTheme;
        this.dynamicColor = dynamicColor;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) first;
                    int flags = (Integer) second;
                    return ThemeKt.restartAppTheme(darkTheme, dynamicColor, content, changed, defaults, composer, flags);
                }
            default:
                {
                    Composer composer = (Composer) first;
                    int flags = (Integer) second;
                    return ThemeKt.restartBaseTheme(darkTheme, dynamicColor, content, changed, defaults, composer, flags);
                }
        }
    }
}
