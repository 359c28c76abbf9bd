/*
 * Wraps an AbstractClickableNode in a no-argument action that forwards to one of two static
 * helpers on that class.
 */
package androidx.compose.foundation;

public final class a_2 implements functions.NoArgAction {
    public final int a;
    public final AbstractClickableNode b;

    public a_2(AbstractClickableNode node, int kind) {
        this.a = kind;
        this.b = node;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 picks the first helper, and every other kind picks the second.
        switch (a) {
            case 0:
                return AbstractClickableNode.a(b);

            default:
                return AbstractClickableNode.b(b);
        }    }
}
