/*
 * Turns a captured MutableState into a no-argument callback for the credit system main screen, the
 * fan club screen and the my-credit screen. The integer variant picks one of seven screen
 * functions, and invoke passes the same state to whichever is chosen and returns its result.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.MutableState;

import v3.NoArgAction;

public final class MutableStateAction2 implements NoArgAction {
    // Selects which screen callback this instance forwards to.
    public final int variant;
    public final MutableState state;

    public MutableStateAction2(MutableState mutableState, int i) {
        this.variant = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        MutableState mutableState = this.state;
        // Values 0 to 5 each map to their own target; 6 and any value outside 0 to 5, negatives
        // included, fall to closeDropdownMenu.
        switch (i) {
            case 0:
                return CreditSystemMainScreenKt$CreditSystemMainScreen$3$2$1$1.resetDragOffset(mutableState);
            case 1:
                return FanClubScreenKt$FanClubScreen$4$2$1$1.onDragCancel(mutableState);
            case 2:
                return MyCreditScreenKt$MyCreditScreen$4$2$1$1.resetDragOffset(mutableState);
            case 3:
                return FanClubScreenKt.clearFanClubFlag(mutableState);
            case 4:
                return FanClubScreenKt.fanClubDismissMenu(mutableState);
            case 5:
                return MyCreditScreenKt.toggleDropdown(mutableState);
            default:
                return MyCreditScreenKt.closeDropdownMenu(mutableState);
        }
    }
}
