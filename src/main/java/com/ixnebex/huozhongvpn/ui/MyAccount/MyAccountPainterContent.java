/*
 * Supplies composable content for two button styles on the account screen. The constructor
 * captures a painter, a label, a selected flag, a click action and change flags. Invoke then takes
 * a Composer and an int from its caller and passes all of them to redDotIndicatorButton for id 0,
 * or to radialButtonWithText for any other id.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;

import compose.ComposableFunction2;
import compose.NoArgAction;

public final class MyAccountPainterContent implements ComposableFunction2 {
    /**
     * Change flags captured from the enclosing call; they are passed through unchanged next to the
     * int that invoke receives.
     */
    public final int $$changedFlags;
    public final String $footnote;
    public final boolean $isSelected;
    public final NoArgAction $onClick;
    public final int $classId;
    public final Painter $redButtonImage;

    public MyAccountPainterContent(Painter painter, String str, boolean z, NoArgAction noArgAction, int i, int i2) {
        this.$classId = i2;
        this.$redButtonImage = painter;
        this.$footnote = str;
        this.$isSelected = z;
        this.$onClick = noArgAction;
        this.$$changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$classId) {
            case 0:
                Composer composer = (Composer) obj;
                // Unboxing throws NullPointerException if the second argument is null.
                int iIntValue = ((Integer) obj2).intValue();
                return MyAccountScreenKt.redDotIndicatorButton(this.$redButtonImage, this.$footnote, this.$isSelected, this.$onClick, this.$$changedFlags, composer, iIntValue);
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                return MyAccountScreenKt.radialButtonWithText(this.$redButtonImage, this.$footnote, this.$isSelected, this.$onClick, this.$$changedFlags, composer2, iIntValue2);
        }
    }
}
