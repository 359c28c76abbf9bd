/*
 * Adapts two different call sites to a one-argument function, and each constructor fixes the form
 * in field a. Form 0 forwards a float, a ProgressSemanticsConfig and an int to ProgressSemanticsKt
 * together with the SemanticsPropertyReceiver it is invoked on. Form 1 forwards a RawProperty, a
 * float and an int to OpSmoothKt together with an AnimationState.
 */
package androidx.compose.foundation;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import io.github.alexzhirkevich.compottie.internal.AnimationState;
import io.github.alexzhirkevich.compottie.internal.animation.RawProperty;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.random.OpSmoothKt;

import kotlin.jvm.functions.Function1;

import progress.ProgressSemanticsConfig;

public final class c0 implements Function1 {
    public final int a;
    public final float b;
    /**
     * Holds either the ProgressSemanticsConfig or the RawProperty, and invoke casts it back
     * according to the form.
     */
    public final Object d;
    public final int c;

    public c0(float f, ProgressSemanticsConfig progressSemanticsConfig, int i) {
        this.a = 0;
        this.b = f;
        this.d = progressSemanticsConfig;
        this.c = i;
    }

    public c0(RawProperty rawProperty, float f, int i) {
        this.a = 1;
        this.d = rawProperty;
        this.b = f;
        this.c = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return ProgressSemanticsKt.a(this.b, (ProgressSemanticsConfig) this.d, this.c, (SemanticsPropertyReceiver) obj);

            default:
                return OpSmoothKt.b((RawProperty) this.d, this.b, this.c, (AnimationState) obj);

        }
    }
}
