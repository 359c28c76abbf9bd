/*
 * A zero-argument function object that, depending on its selector, passes its captured object
 * either as a coroutine scope to an InfiniteTransition run helper or as a SeekableTransitionState
 * to that class's helper. Only selector 0 takes the first path.
 */
package androidx.compose.animation.core;

import kotlinx.coroutines.CoroutineScope;

public final class f_2 implements v3.a_2 {
    public final Object b;
    public final int a;

    public f_2(Object captured, int selector) {
        this.a = selector;
        this.b = captured;
    }

    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                return InfiniteTransition$run$1$1.a((CoroutineScope) this.b);
            default:
                return SeekableTransitionState.b((SeekableTransitionState) this.b);
        }
    }
}
