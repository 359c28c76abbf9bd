/*
 * Captures one changelog entry's version string, UpdateLog, width, colour set and font, and
 * composes it inside a lazy list item when invoke runs. Branch 0 adds the entry's title and any
 * other branch adds its body. Both receive identical arguments plus the LazyItemScope, so a title
 * and a body built from the same values stay consistent.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import com.ixnebex.huozhongvpn.Network.UpdateLog;

import v3.ComposableFunction3;

public final class UpdateLogItemLambda implements ComposableFunction3 {
    public final int branch;
    public final float widthArg;
    public final String versionArg;
    public final UpdateLog updateLogArg;
    public final UpdateDialogColors colorsArg;
    public final FontFamily fontArg;

    /**
     * Putting the String first selects branch 0, the title; the float-first constructor below
     * selects branch 1, the body.
     */
    public UpdateLogItemLambda(String versionArg, UpdateLog updateLogArg, float widthArg, UpdateDialogColors colorsArg, FontFamily fontArg) {
        this.branch = 0;
        this.versionArg = versionArg;
        this.updateLogArg = updateLogArg;
        this.widthArg = widthArg;
        this.colorsArg = colorsArg;
        this.fontArg = fontArg;
    }

    public UpdateLogItemLambda(float widthArg, String versionArg, UpdateLog updateLogArg, UpdateDialogColors colorsArg, FontFamily fontArg) {
        this.branch = 1;
        this.widthArg = widthArg;
        this.versionArg = versionArg;
        this.updateLogArg = updateLogArg;
        this.colorsArg = colorsArg;
        this.fontArg = fontArg;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int branchValue = branch;
        Composer composer = (Composer) composerArg;
        switch (branchValue) {
            case 0:
                int intValue = (Integer) changedArg;
                // The scope must be a LazyItemScope, as supplied by a lazy list item; any other
                // scope type throws ClassCastException.
                return UpdateDialogSharedKt.addChangelogTitle(widthArg, versionArg, updateLogArg, colorsArg, fontArg, (LazyItemScope)scopeArg, composer, intValue);
            default:
                int intValue2 = (Integer) changedArg;
                return UpdateDialogSharedKt.addChangelogBody(widthArg, versionArg, updateLogArg, colorsArg, fontArg, (LazyItemScope)scopeArg, composer, intValue2);
        }
    }
}
