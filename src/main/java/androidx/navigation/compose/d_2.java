/*
 * Wraps a source object as a no-argument action: kind 0 treats it as a Context for
 * NavHostControllerKt__NavHostController_androidKt.a, and any other kind treats it as a State for
 * NavHostKt.D.
 */
package androidx.navigation.compose;

import android.content.Context;

import androidx.compose.runtime.State;

import functions.NoArgAction;

public final class d_2 implements NoArgAction {

    public final Object source;

    public final int kind;

    public d_2(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NavHostControllerKt__NavHostController_androidKt.a((Context) this.source);
            default:
                return NavHostKt.D((State) this.source);
        }
    }
}
