/*
 * Captures the content of an update dialog's button row (a flag, a scale, colors, a label and a
 * font) and renders it inside a RowScope when invoked with three arguments. caseId 0 routes to the
 * force-update row in ForceUpdateDialogKt. Any other value routes to the optional-update row in
 * OptionalUpdateDialogKt, with the same arguments.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import v3.ComposableFunction3;

public final class UpdateDialogRowLambda implements ComposableFunction3 {
    public final int caseId;

    public final FontFamily fontFamily;

    public final UpdateDialogColors colors;

    public final boolean flag;

    public final float scale;

    public final String text;

    /**
     * The parameter order here (flag, scale, colors, text, font, caseId) matches the argument
     * order the targets receive, apart from caseId.
     */
    public UpdateDialogRowLambda(boolean flag, float scale, UpdateDialogColors updateDialogColors, String text, FontFamily fontFamily, int caseId) {
        this.caseId = caseId;
        this.flag = flag;
        this.scale = scale;
        this.colors = updateDialogColors;
        this.text = text;
        this.fontFamily = fontFamily;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // p1 must be a RowScope, p2 a Composer and p3 a non-null Integer. The captured values come
        // first, ahead of the three call arguments.
        switch (this.caseId) {
            case 0:
                return ForceUpdateDialogKt.forceUpdateButtonRow(this.flag, this.scale, this.colors, this.text, this.fontFamily, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return OptionalUpdateDialogKt.optionalUpdateButtonRow(this.flag, this.scale, this.colors, this.text, this.fontFamily, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
