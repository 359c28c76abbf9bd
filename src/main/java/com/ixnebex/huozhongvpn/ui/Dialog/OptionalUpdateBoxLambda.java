/*
 * Forwards its captured size index, width, font, height, title and colour set to the
 * optional-update dialog's progress box. It also forwards the BoxWithConstraintsScope in which it
 * is invoked. The scope arrives as the first invoke argument, so the target can read the box's
 * constraints at composition time.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import v3.ComposableFunction3;

public final class OptionalUpdateBoxLambda implements ComposableFunction3 {
    public final int sizeIndex;
    public final float widthArg;
    public final FontFamily fontArg;
    public final float heightArg;
    public final String titleArg;
    public final UpdateDialogColors colorsArg;

    public OptionalUpdateBoxLambda(float widthArg, float heightArg, int sizeIndex, FontFamily fontArg, UpdateDialogColors colorsArg, String titleArg) {
        this.sizeIndex = sizeIndex;
        this.widthArg = widthArg;
        this.fontArg = fontArg;
        this.heightArg = heightArg;
        this.titleArg = titleArg;
        this.colorsArg = colorsArg;
    }

    @Override
    public final Object invoke(Object boxScopeArg, Object composerArg, Object changedArg) {
        BoxWithConstraintsScope boxScope = (BoxWithConstraintsScope) boxScopeArg;
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // The constructor takes width and height before sizeIndex, but this call passes sizeIndex
        // first; keep that mapping when changing either side.
        return OptionalUpdateDialogKt.renderProgressBox(sizeIndex, widthArg, fontArg, heightArg, titleArg, colorsArg, boxScope, composer, intValue);
    }
}
