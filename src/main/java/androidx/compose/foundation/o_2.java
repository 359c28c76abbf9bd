/*
 * Holds two long values and two objects for a one-argument callback. Form 0 hands a Brush, the
 * longs and a DrawStyle to BorderKt with the ContentDrawScope it receives. Form 1 hands the longs,
 * an OverlayPositions and a MutableState to PosterSystemScreenKt.referralOffset with the Density
 * it receives.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawStyle;
import androidx.compose.ui.unit.Density;

import com.ixnebex.huozhongvpn.ViewModels.OverlayPositions;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemScreenKt;

import kotlin.jvm.functions.Function1;

public final class o_2 implements Function1 {
    public final int a;
    public final long b;
    public final long c;
    public final Object d;
    public final Object e;

    /**
     * The constructor that is used fixes the form, and b and c are passed on as the two longs in
     * the same order in both forms.
     */
    public o_2(Brush brush, long j, long j2, DrawStyle drawStyle) {
        this.a = 0;
        this.d = brush;
        this.b = j;
        this.c = j2;
        this.e = drawStyle;
    }

    public o_2(long j, long j2, OverlayPositions overlayPositions, MutableState mutableState) {
        this.a = 1;
        this.b = j;
        this.c = j2;
        this.d = overlayPositions;
        this.e = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return BorderKt.a((Brush) this.d, this.b, this.c, (DrawStyle) this.e, (ContentDrawScope) obj);

            default:
                return PosterSystemScreenKt.referralOffset(this.b, this.c, (OverlayPositions) this.d, (MutableState) this.e, (Density) obj);

        }
    }
}
