/*
 * A one-argument function holding a single block typed as f3.f_2. Type 0 casts the block to a
 * two-argument function and calls SuspendAnimationKt.j with an AnimationScope; any other type
 * casts it to Function1 and calls SuspendAnimationKt.g with a Long.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function1;

import v3.o_2;

public final class l_2 implements Function1 {
    public final f3.f_2 b;
    public final int a;

    public l_2(f3.f_2 block, int type) {
        this.a = type;
        this.b = block;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (a) {
            case 0:
                o_2 block = (o_2) b;
                return SuspendAnimationKt.j(block, (AnimationScope) arg);
            default:
                Function1 block2 = (Function1) b;
                return SuspendAnimationKt.g(block2, (Long) arg);
        }
    }
}
