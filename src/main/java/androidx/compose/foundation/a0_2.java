/*
 * Wraps a MagnifierNode in a no-argument action that forwards to one of three static MagnifierNode
 * helpers.
 */
package androidx.compose.foundation;

public final class a0_2 implements functions.NoArgAction {
    public final int a;
    public final MagnifierNode b;

    public a0_2(MagnifierNode node, int kind) {
        this.a = kind;
        this.b = node;
    }

    @Override
    public final Object invoke() {
        // Kinds other than 0 and 1 all reach the third helper.
        switch (a) {
            case 0:
                return MagnifierNode.a(b);

            case 1:
                return MagnifierNode.b(b);

            default:
                return MagnifierNode.c(b);
        }    }
}
