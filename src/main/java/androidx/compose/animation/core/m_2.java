/*
 * A zero-argument function over one Transition: selector 0 calls Transition.a with it, and any
 * other selector calls Transition.c.
 */
package androidx.compose.animation.core;

public final class m_2 implements v3.a_2 {
    public final Transition b;
    public final int a;

    public m_2(Transition transition, int selector) {
        this.a = selector;
        this.b = transition;
    }

    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                return Transition.a(b);
            default:
                return Transition.c(b);
        }
    }
}
