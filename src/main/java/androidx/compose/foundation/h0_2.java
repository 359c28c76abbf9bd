/*
 * Reads a boolean from a ScrollState through one of two static helpers and boxes it as the
 * no-argument action's result.
 */
package androidx.compose.foundation;

public final class h0_2 implements functions.NoArgAction {
    public final int a;
    public final ScrollState b;

    public h0_2(ScrollState scrollState, int i) {
        this.a = i;
        this.b = scrollState;
    }

    @Override // functions.NoArgAction
    public final Object invoke() {
        boolean flag;
        // Kind 0 picks e, and every other kind picks d.
        switch (this.a) {
            case 0:
                flag = ScrollState.e(this.b);
                break;
            default:
                flag = ScrollState.d(this.b);
                break;
        }
        return Boolean.valueOf(flag);
    }
}
