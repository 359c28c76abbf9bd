/*
 * Zero-argument action for the language choices: variant 0 calls
 * SettingScreenKt.chooseChineseLocale, and any other variant calls chooseEnglishLocale, both with
 * the same LocaleManager and MutableState.
 */
package com.ixnebex.huozhongvpn.ui.Setting;

import androidx.compose.runtime.MutableState;

import com.ixnebex.huozhongvpn.ui.theme.LocaleManager;

import v3.NoArgAction;

public final class SettingLocaleLambda implements NoArgAction {
    public final int variant;
    public final LocaleManager localeManager;
    public final MutableState state;

    public SettingLocaleLambda(LocaleManager localeManager, MutableState state, int variant) {
        this.variant = variant;
        this.localeManager = localeManager;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Only 0 is special-cased, so a selector such as 2 picks the English branch.
        switch (variant) {
            case 0:
                return SettingScreenKt.chooseChineseLocale(this.localeManager, this.state);
            default:
                return SettingScreenKt.chooseEnglishLocale(this.localeManager, this.state);
        }
    }
}
