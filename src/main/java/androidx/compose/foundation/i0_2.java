/*
 * Exposes ScrollState's static b helper as a two-argument function taking a SaverScope and a
 * ScrollState.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.saveable.SaverScope;

public final class i0_2 implements functions.ComposableFunction2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ScrollState.b((SaverScope) obj, (ScrollState) obj2);
    }
}
