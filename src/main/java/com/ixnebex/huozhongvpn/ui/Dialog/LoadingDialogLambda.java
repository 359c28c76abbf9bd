/*
 * Captures the parameters of one of three progress indicators so they can be drawn later through
 * invoke. Each of the three constructors fixes a branch (0, 1 or 2) by its parameter order alone.
 * Invoke then passes the same seven values in one fixed order (width, the two long values, stroke,
 * modifier, repeat, flags), regardless of the order they were given in. Branch 0 draws the update
 * dialog's scroll indicator, branch 1 the line progress and branch 2 the ring progress.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimationKt;

public final class LoadingDialogLambda implements v3.ComposableFunction2 {
    public final int branch;
    public final float widthArg;
    /**
     * The two long fields are passed in the order colorArg then colorArgTwo, so swapping them at a
     * constructor swaps them at the target.
     */
    public final long colorArg;
    public final long colorArgTwo;
    public final float strokeArg;
    public final Modifier modifierArg;
    public final int repeatArg;
    public final int flagsArg;

    public LoadingDialogLambda(float widthArg, long colorArg, long colorArgTwo, float strokeArg, Modifier modifierArg, int repeatArg, int flagsArg) {
        this.branch = 0;
        this.widthArg = widthArg;
        this.colorArg = colorArg;
        this.colorArgTwo = colorArgTwo;
        this.strokeArg = strokeArg;
        this.modifierArg = modifierArg;
        this.repeatArg = repeatArg;
        this.flagsArg = flagsArg;
    }

    public LoadingDialogLambda(Modifier modifierArg, float widthArg, float strokeArg, long colorArg, long colorArgTwo, int repeatArg, int flagsArg) {
        this.branch = 1;
        this.modifierArg = modifierArg;
        this.widthArg = widthArg;
        this.strokeArg = strokeArg;
        this.colorArg = colorArg;
        this.colorArgTwo = colorArgTwo;
        this.repeatArg = repeatArg;
        this.flagsArg = flagsArg;
    }

    public LoadingDialogLambda(Modifier modifierArg, float widthArg, long colorArg, long colorArgTwo, float strokeArg, int repeatArg, int flagsArg) {
        this.branch = 2;
        this.modifierArg = modifierArg;
        this.widthArg = widthArg;
        this.colorArg = colorArg;
        this.colorArgTwo = colorArgTwo;
        this.strokeArg = strokeArg;
        this.repeatArg = repeatArg;
        this.flagsArg = flagsArg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int branchValue = branch;
        Composer composer = (Composer) composerArg;
        switch (branchValue) {
            case 0:
                int intValue3 = (Integer) changedArg;
                return UpdateDialogSharedKt.renderScrollIndicator(widthArg, colorArg, colorArgTwo, strokeArg, modifierArg, repeatArg, flagsArg, composer, intValue3);
            case 1:
                int intValue = (Integer) changedArg;
                return LoadingAnimationKt.invokeMinimalLineProgress(widthArg, colorArg, colorArgTwo, strokeArg, modifierArg, repeatArg, flagsArg, composer, intValue);
            // Only branch 2 reaches here, because no constructor sets any value outside 0 to 2.
            default:
                int intValue2 = (Integer) changedArg;
                return LoadingAnimationKt.invokeMinimalRingProgress(widthArg, colorArg, colorArgTwo, strokeArg, modifierArg, repeatArg, flagsArg, composer, intValue2);
        }
    }
}
