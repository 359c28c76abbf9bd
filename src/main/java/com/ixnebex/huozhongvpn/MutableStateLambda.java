/*
 * Function1 bound to one Compose MutableState. With kind 0 it takes a DisposableEffectScope and
 * hands it, with the state, to createOnDisposeEffect for the splash screen. Any other kind takes a
 * ThemeMode and passes it, with the state, to onThemeModeSelected.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode;

import kotlin.jvm.functions.Function1;

public final class MutableStateLambda
    implements Function1 {

    public final int kind;
    /**
     * Shared by both cases, so the state the caller passes in is the one the chosen helper reads
     * or updates.
     */
    public final MutableState state;

    public MutableStateLambda(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        MutableState mutableState = this.state;
        // The cast happens inside each case, so the argument only has to match the kind in use.
        switch (kind) {
            case 0:
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
                return AndroidCustomSplashScreenKt.createOnDisposeEffect(mutableState, disposableEffectScope);
            default:
                ThemeMode themeMode = (ThemeMode) obj;
                return MainActivity.onThemeModeSelected(mutableState, themeMode);
        }
    }
}
