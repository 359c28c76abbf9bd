/*
 * Single-argument callback for the support centre screen that pairs a captured state or keyboard
 * controller with the value passed in at call time, then forwards both to the helper picked by
 * selector. Both the stored object and the incoming argument are cast, so each must match the
 * types of its branch.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function1;

public final class SupportCentreArgFunction implements Function1 {
    public final int selector;
    public final Object arg;

    public SupportCentreArgFunction(Object object, int selector) {
        this.selector = selector;
        this.arg = object;
    }

    @Override
    public Object invoke(Object object) {
        // Only 0 and 1 are matched explicitly; every other selector routes to the keyboard search
        // action with arg as the controller.
        switch (selector) {
            case 0 -> {
                MutableState dragState = (MutableState) this.arg;
                return SupportCentreScreenKt$SupportCentreScreen$5$1$1$4$1.onDragStart(dragState, (Offset) object);
            }
            case 1 -> {
                return SupportCentreScreenKt.updateSearchQuery((MutableState) arg, (String) object);
            }
            default -> {
                return SupportCentreScreenKt.keyboardSearchAction((SoftwareKeyboardController) arg, (KeyboardActionScope) object);
            }
        }
    }
}
