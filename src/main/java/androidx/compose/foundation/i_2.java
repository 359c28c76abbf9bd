/*
 * Binds a BasicTooltipState and a CoroutineScope into a no-argument action that calls one of two
 * BasicTooltipKt helpers with both values.
 */
package androidx.compose.foundation;

import kotlinx.coroutines.CoroutineScope;

public final class i_2 implements functions.NoArgAction {
    public final int a;
    public final BasicTooltipState b;
    public final CoroutineScope c;

    /**
     * The constructor that is used picks the helper: state first gives form 1 and scope first
     * gives form 0, yet both forms pass the state before the scope.
     */
    public i_2(BasicTooltipState basicTooltipState, CoroutineScope coroutineScope) {
        this.a = 1;
        this.b = basicTooltipState;
        this.c = coroutineScope;
    }

    public i_2(CoroutineScope coroutineScope, BasicTooltipState basicTooltipState) {
        this.a = 0;
        this.c = coroutineScope;
        this.b = basicTooltipState;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return BasicTooltipKt.g(this.b, this.c);

            default:
                return BasicTooltipKt.e(this.b, this.c);

        }
    }
}
