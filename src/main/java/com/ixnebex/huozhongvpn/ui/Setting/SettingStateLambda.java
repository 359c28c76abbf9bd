/*
 * No-argument action over one MutableState whose variant picks among seven helpers. Variants 0 and
 * 1 call AboutAppKt.setFlagTrue and setFlagFalse. Variants 2 to 5 call SettingScreenKt's open and
 * close helpers for a menu and a dialog, and 6 or any other value calls toggleState.
 */
package com.ixnebex.huozhongvpn.ui.Setting;

import androidx.compose.runtime.MutableState;

import v3.NoArgAction;

public final class SettingStateLambda implements NoArgAction {
    public final int variant;
    public final MutableState state;

    public SettingStateLambda(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return AboutAppKt.setFlagTrue(state);
            case 1:
                return AboutAppKt.setFlagFalse(state);
            case 2:
                return SettingScreenKt.openMenu(state);
            case 3:
                return SettingScreenKt.closeMenu(state);
            case 4:
                return SettingScreenKt.openDialog(state);
            case 5:
                return SettingScreenKt.closeDialog(state);
            // The default covers 6 and every out-of-range value, negatives included.
            default:
                return SettingScreenKt.toggleState(state);
        }
    }
}
