/*
 * Holds one int and, when invoked with no arguments, passes it to ScrollKt for kind 0 or to
 * PosterSystemScreenKt.pageIndex for any other kind.
 */
package androidx.compose.foundation;

import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemScreenKt;

public final class d0 implements functions.NoArgAction {
    public final int a;
    public final int b;

    public d0(int value, int kind) {
        this.a = kind;
        this.b = value;
    }

    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                return ScrollKt.a(b);

            default:
                return PosterSystemScreenKt.pageIndex(b);
        }    }
}
