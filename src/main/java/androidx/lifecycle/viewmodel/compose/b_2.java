/*
 * Produces a Bundle when state is saved, taking one of two routes chosen by kind. Kind 0 passes
 * the saver and value to SavedStateHandleSaverKt.a. Any other kind builds a fresh Bundle and adds
 * a state keeper's state only when a check returns true.
 */
package androidx.lifecycle.viewmodel.compose;

import android.os.Bundle;

import androidx.compose.runtime.saveable.Saver;

import functions.NoArgAction;

import statekeeper.StateKeeper;

import statesaving.StateProvider;

public final class b_2 implements StateProvider {

    public final Object value;

    /**
     * For kind 0 this holds a Saver; for any other kind it holds the check, a NoArgAction whose
     * result is cast to Boolean.
     */
    public final Object saver;

    // 0: saves the value through a Saver; otherwise saves a state keeper's state when the check allows it
    public final int kind;

    /**
     * The argument order differs from the field order: the second argument becomes saver and the
     * third becomes value.
     */
    public b_2(int i, Object obj, Object obj2) {
        this.kind = i;
        this.saver = obj;
        this.value = obj2;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                return SavedStateHandleSaverKt.a((Saver) this.saver, this.value);
            default:
                Bundle bundle = new Bundle();
                // When the check returns false, an empty Bundle is still returned rather than
                // null.
                if (((Boolean) ((NoArgAction) this.saver).invoke()).booleanValue()) {
                    bundle.putParcelable("STATE_KEEPER_STATE", ((StateKeeper) this.value).getState());
                }
                return bundle;
        }
    }
}
