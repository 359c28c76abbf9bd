/*
 * Holds five captured arguments and a changed mask, and replays them into one of four composable
 * calls when invoked with a composer and flags. The kind field picks the target. The two
 * constructors fill the same fields but take the arguments in different orders, so each branch of
 * invoke can read the fields back in the order its callee expects.
 */
package androidx.compose.animation.core;

import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import f3.f0_2;

import kotlin.jvm.functions.Function1;

import p2.ComposeStateHolder;
import p2.ItemState;
import p2.ComposeItemKt;

import v3.ComposableFunction2;

public final class ComposeLambdaCapture implements ComposableFunction2 {
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;
    public final Object fifth;
    public final int changed;
    public final int kind;

    /**
     * Fixes kind to 2 and stores the arguments in declaration order, which is the first, second,
     * third, fourth, fifth order in which case 2 forwards them.
     */
    public ComposeLambdaCapture(ComposableLambdaImpl first, Object second, Object third, Object fourth, Object fifth, int changed) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Parameters come in the order first, fourth, second, third, fifth because cases 0, 1 and the
     * default pass the fields in exactly this order, so a caller lists arguments as the callee
     * takes them.
     */
    public ComposeLambdaCapture(Object first, Object fourth, Object second, Object third, Object fifth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.changed = changed;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                return TransitionKt.i((Transition) this.first, (Transition.TransitionAnimationState) this.fourth, this.second, this.third, (FiniteAnimationSpec) this.fifth, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 1:
                return ListItemKt.b((ComposableFunction2) this.first, (ComposableFunction2) this.fourth, (ComposableFunction2) this.second, (ComposableFunction2) this.third, (ComposableFunction2) this.fifth, this.changed, (Composer) composer, ((Integer) flags).intValue());
            case 2:
                return ComposableLambdaImpl.n((ComposableLambdaImpl) this.first, this.second, this.third, this.fourth, this.fifth, this.changed, (Composer) composer, ((Integer) flags).intValue());
            default:
                // Unlike the other cases, the incoming flags are ignored and changed is forced odd
                // before updateChangedFlags, so changed 6 becomes 7. ComposeItem's result is
                // discarded and f0_2.a is returned instead.
                ComposeItemKt.ComposeItem((ItemState) this.first, (Modifier) this.fourth, (ComposeStateHolder) this.second, (Function1) this.third, (Function1) this.fifth, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return f0_2.a;
        }
    }
}
