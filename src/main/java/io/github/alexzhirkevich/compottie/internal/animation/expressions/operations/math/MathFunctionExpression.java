/*
 * Holds only a selector and, on invoke, forwards the property, context and state unchanged to one
 * of eight OpMath functions. Each instance therefore acts as a zero-operand function whose result
 * depends only on the runtime values passed in.
 */
package io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.math;

import io.github.alexzhirkevich.compottie.internal.AnimationState;
import io.github.alexzhirkevich.compottie.internal.animation.RawProperty;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.EvaluationContext;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.Expression;

public final class MathFunctionExpression implements Expression {
    /**
     * 0 through 6 map to OpMath.d, k, c, j, e, i and b in that order. 7 and any other value fall
     * to OpMath.a.
     */
    public final int kind;
    public MathFunctionExpression(int i) {
        this.kind = i;
    }
    @Override
    public final Object invoke(RawProperty from, EvaluationContext evaluationContext, AnimationState transition) {
        switch (this.kind) {
            case 0:
                return OpMath.d(from, evaluationContext, transition);
            case 1:
                return OpMath.k(from, evaluationContext, transition);
            case 2:
                return OpMath.c(from, evaluationContext, transition);
            case 3:
                return OpMath.j(from, evaluationContext, transition);
            case 4:
                return OpMath.e(from, evaluationContext, transition);
            case 5:
                return OpMath.i(from, evaluationContext, transition);
            case 6:
                return OpMath.b(from, evaluationContext, transition);
            // Reached for 7 and for any value outside 0 to 6.
            default:
                return OpMath.a(from, evaluationContext, transition);
        }
    }
}
