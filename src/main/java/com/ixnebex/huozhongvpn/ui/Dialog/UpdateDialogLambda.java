/*
 * Captures sizes, spacing, a count and a long value, and renders the shared update-dialog progress
 * bar when invoke supplies a composer and an integer.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;

public final class UpdateDialogLambda implements v3.ComposableFunction2 {
    public final float sizeArg;
    public final long colorArg;
    public final float paddingArg;
    public final float spacingArg;
    public final int countArg;

    public UpdateDialogLambda(float sizeArg, float paddingArg, float spacingArg, int countArg, long colorArg) {
        this.sizeArg = sizeArg;
        this.colorArg = colorArg;
        this.paddingArg = paddingArg;
        this.spacingArg = spacingArg;
        this.countArg = countArg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // The constructor takes the long value last, but this call passes it second; keep that
        // mapping when editing either side.
        return UpdateDialogSharedKt.renderProgressBar(sizeArg, colorArg, paddingArg, spacingArg, countArg, composer, intValue);
    }
}
