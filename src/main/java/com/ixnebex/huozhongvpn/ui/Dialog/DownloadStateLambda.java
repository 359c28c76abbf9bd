/*
 * Captures a title's state, text, font and size so that a title bar can be composed later via
 * invoke. Branches 0 and 1 read stateArg as a DownloadState and fontArg as a FontFamily for the
 * forced and optional update titles. Any other branch reads them as a no-argument action and a
 * String for the invite-and-earn top bar.
 */
package com.ixnebex.huozhongvpn.ui.Dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import com.ixnebex.huozhongvpn.Core.DownloadState;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;

public final class DownloadStateLambda implements v3.ComposableFunction2 {
    public final int branch;
    public final Object stateArg;
    public final String textArg;
    public final Object fontArg;
    public final float sizeArg;
    public final int indexArg;

    public DownloadStateLambda(DownloadState stateArg, String textArg, FontFamily fontArg, float sizeArg, int indexArg, int branch) {
        this.branch = branch;
        this.stateArg = stateArg;
        this.textArg = textArg;
        this.fontArg = fontArg;
        this.sizeArg = sizeArg;
        this.indexArg = indexArg;
    }

    /**
     * Fixes branch 2 so the stored action and String reach the default case; passing 2 to the
     * other constructor instead would make the default case's casts fail.
     */
    public DownloadStateLambda(v3.NoArgAction stateArg, String textArg, float sizeArg, String fontArg, int indexArg) {
        this.branch = 2;
        this.stateArg = stateArg;
        this.textArg = textArg;
        this.sizeArg = sizeArg;
        this.fontArg = fontArg;
        this.indexArg = indexArg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int branchValue = branch;
        Composer composer = (Composer) composerArg;
        switch (branchValue) {
            case 0:
                // The integer must be a non-null Integer; it is unboxed and passed last.
                int intValue3 = (Integer) changedArg;
                return ForceUpdateDialogKt.recomposeForceTitleText((DownloadState) stateArg, textArg, (FontFamily) fontArg, sizeArg, indexArg, composer, intValue3);
            case 1:
                int intValue = (Integer) changedArg;
                return OptionalUpdateDialogKt.invokeOptionalTitleText((DownloadState) stateArg, textArg, (FontFamily) fontArg, sizeArg, indexArg, composer, intValue);
            default:
                int intValue2 = (Integer) changedArg;
                return InviteAndEarnScreenKt.restartInviteAndEarnScreenTopBar((v3.NoArgAction) stateArg, textArg, sizeArg, (String) fontArg, indexArg, composer, intValue2);
        }
    }
}
