/*
 * Wraps one captured two-argument function for four callers that expect a two-argument callback.
 * The theme provider and the Koin scope call take a Composer and an integer, while the two Ktor
 * calls take a name and a list of values. The meaning of the two arguments therefore depends on
 * the variant, and passing the wrong pair fails at the casts.
 */
package com.ixnebex.huozhongvpn.ui.theme;

import androidx.compose.runtime.Composer;

import io.ktor.client.engine.UtilsKt;
import io.ktor.util.StringValuesKt;

import java.util.List;

import org.koin.compose.scope.KoinScopeKt;

import v3.ComposableFunction2;

// Two-argument callbacks wrapping a captured function, chosen by variant.
public final class ThemeScopeContent implements ComposableFunction2 {
    public final int variant;
    public final ComposableFunction2 content;

    public ThemeScopeContent(int variant, ComposableFunction2 content) {
        this.variant = variant;
        this.content = content;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (variant) {
            case 0:
                // Argument order differs by target: the theme provider gets the captured content
                // last, while both Ktor calls take it first.
                return ThemeKt.provideThemeContent((Composer) first, (Integer) second, content);
            case 1:
                {
                    String name = (String) first;
                    List values = (List) second;
                    return UtilsKt.b(content, name, values);
                }
            case 2:
                {
                    String name = (String) first;
                    List values = (List) second;
                    return StringValuesKt.b(content, name, values);
                }
            // Every variant above 2, and every negative one, goes to the Koin scope call.
            default:
                return KoinScopeKt.b((Composer) first, (Integer) second, content);
        }
    }
}
