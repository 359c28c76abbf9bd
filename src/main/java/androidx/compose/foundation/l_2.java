/*
 * Captures the ten arguments of a tooltip box composable and replays them as a two-argument
 * function of a Composer and an Integer. Form 0 calls BasicTooltipKt, and any other form calls
 * BasicTooltip_androidKt. Both receive the same arguments in the same order, so the two callees
 * share one parameter list.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;

import functions.ComposableFunction2;

public final class l_2 implements ComposableFunction2 {
    public final int a;
    public final PopupPositionProvider b;
    public final ComposableFunction2 c;
    public final BasicTooltipState d;
    public final Modifier e;
    public final boolean f;
    public final boolean g;
    public final ComposableFunction2 h;
    public final int i;
    public final int j;

    /**
     * The form number is the last parameter, and i and i2 pass through untouched as the two ints
     * just before the Composer.
     */
    public l_2(PopupPositionProvider provider, ComposableFunction2 content, BasicTooltipState state, Modifier modifier, boolean enabled, boolean dismissible, ComposableFunction2 trailing, int i, int i2, int i3) {
        this.a = i3;
        this.b = provider;
        this.c = content;
        this.d = state;
        this.e = modifier;
        this.f = enabled;
        this.g = dismissible;
        this.h = trailing;
        this.i = i;
        this.j = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.a) {
            case 0:
                return BasicTooltipKt.a(this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, this.j, (Composer) obj, ((Integer) obj2).intValue());

            default:
                return BasicTooltip_androidKt.a(this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, this.j, (Composer) obj, ((Integer) obj2).intValue());

        }
    }
}
