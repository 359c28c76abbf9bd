/*
 * Single-argument callback that applies a captured object to one of three help-centre input
 * handlers: drag start, search-text change or keyboard search action. caseId decides both the
 * handler and the types of target and p1.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function1;

public final class HelpCentreInputCallback implements Function1 {
    public final int caseId;

    /**
     * A MutableState for cases 0 and 1, and a SoftwareKeyboardController for any other caseId.
     */
    public final Object target;

    public HelpCentreInputCallback(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 is an Offset for case 0, a String for case 1, and a KeyboardActionScope otherwise. A
        // mismatch throws ClassCastException.
        switch (this.caseId) {
            case 0:
                return HelpCentreScreenKt$HelpCentreScreen$1$1$1$4$1.onDragStart((MutableState) this.target, (Offset) p1);
            case 1:
                return HelpCentreScreenKt.updateSearchQuery((MutableState) this.target, (String) p1);
            default:
                return HelpCentreScreenKt.onSearchAction((SoftwareKeyboardController) this.target, (KeyboardActionScope) p1);
        }
    }
}
