/*
 * Returns whatever SparseArraySerializer$SparseArraySurrogate.a() yields on each invoke(), keeping
 * no state.
 */
package androidx.savedstate.serialization.serializers;

import v3.NoArgAction;

public final class SparseArraySurrogateFactory implements NoArgAction {
    @Override // v3.NoArgAction
    public final Object invoke() {
        return SparseArraySerializer$SparseArraySurrogate.a();
    }
}
