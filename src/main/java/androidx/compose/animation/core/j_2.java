/*
 * A zero-argument function object holding one AnimationState. invoke passes it to
 * SuspendAnimationKt.d when the selector is 0 and to SuspendAnimationKt.i for every other
 * selector.
 */
package androidx.compose.animation.core;

public final class j_2 implements v3.a_2 {
    public final AnimationState b;
    public final int a;

    public j_2(int selector, AnimationState state) {
        this.a = selector;
        this.b = state;
    }

    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                AnimationState animationState = this.b;
                return SuspendAnimationKt.d(animationState);
            default:
                AnimationState animationState2 = this.b;
                return SuspendAnimationKt.i(animationState2);
        }
    }
}
