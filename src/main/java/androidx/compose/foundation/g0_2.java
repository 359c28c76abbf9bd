/*
 * Reads a float from a ScrollNode through one of two static helpers chosen by kind, and boxes it
 * because the no-argument action returns an Object.
 */
package androidx.compose.foundation;

public final class g0_2 implements functions.NoArgAction {
    public final int a;
    public final ScrollNode b;

    public g0_2(ScrollNode scrollNode, int kind) {
        this.a = kind;
        this.b = scrollNode;
    }

    @Override
    public final Object invoke() {
        float f;
        switch (this.a) {
            case 0:
                f = ScrollNode.a(this.b);
                break;

            default:
                f = ScrollNode.c(this.b);
                break;
        }        return Float.valueOf(f);
    }
}
