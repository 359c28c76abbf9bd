/*
 * Captures a Placeable and two ints for a placement callback. Form 0 hands them to ScrollNode, and
 * form 1 hands them to MinimumInteractiveModifierNode, each together with the PlacementScope
 * passed to invoke.
 */
package androidx.compose.foundation;

import androidx.compose.material3.MinimumInteractiveModifierNode;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class f0_2 implements Function1 {
    public final int a;
    public final int b;
    public final Placeable c;
    public final int d;

    /**
     * This form 1 constructor takes b first, while the form 0 constructor takes the Placeable
     * first, but both store into the same fields.
     */
    public f0_2(int offset, Placeable placeable, int position) {
        this.a = 1;
        this.b = offset;
        this.c = placeable;
        this.d = position;
    }

    public f0_2(Placeable placeable, int i, int i2) {
        this.a = 0;
        this.c = placeable;
        this.b = i;
        this.d = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                int i = this.d;
                return ScrollNode.b(this.b, this.c, i, (Placeable.PlacementScope) obj);

            default:
                int i2 = this.d;
                return MinimumInteractiveModifierNode.a(this.b, this.c, i2, (Placeable.PlacementScope) obj);

        }
    }
}
