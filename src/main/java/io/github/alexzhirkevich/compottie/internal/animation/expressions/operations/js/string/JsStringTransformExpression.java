/*
 * Bundles a source expression and two argument expressions into one Expression. On invoke it
 * passes all three, plus the runtime property, context and state, to one of eight static functions
 * chosen by kind. Kinds 0 to 5 go to members of JsStringKt, 6 goes to OpClampKt.a, and anything
 * else goes to OpFramesToTimeKt.b. The instance holds only final fields, so one object can be
 * invoked any number of times.
 */
package io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.js.string;

import io.github.alexzhirkevich.compottie.internal.AnimationState;
import io.github.alexzhirkevich.compottie.internal.animation.RawProperty;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.EvaluationContext;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.Expression;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.math.OpClampKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.time.OpFramesToTimeKt;

public final class JsStringTransformExpression implements Expression {
    /**
     * 0 to 5 select JsStringKt.h, g, b, a, c and e in that order; 6 selects OpClampKt.a. 7 and any
     * out-of-range value both reach OpFramesToTimeKt.b.
     */
    public final int kind;
    /**
     * Always passed as the first argument, ahead of first and second, in every branch.
     */
    public final Expression source;
    public final Expression first;
    public final Expression second;
    /**
     * The selector is the last parameter, after the three expressions.
     */
    public JsStringTransformExpression(Expression source, Expression first, Expression second, int i) {
        this.kind = i;
        this.source = source;
        this.first = first;
        this.second = second;
    }
    @Override
    public final Object invoke(RawProperty from, EvaluationContext evaluationContext, AnimationState transition) {
        switch (this.kind) {
            case 0:
                return JsStringKt.h(this.source, this.first, this.second, from, evaluationContext, transition);
            case 1:
                return JsStringKt.g(this.source, this.first, this.second, from, evaluationContext, transition);
            case 2:
                return JsStringKt.b(this.source, this.first, this.second, from, evaluationContext, transition);
            case 3:
                return JsStringKt.a(this.source, this.first, this.second, from, evaluationContext, transition);
            case 4:
                return JsStringKt.c(this.source, this.first, this.second, from, evaluationContext, transition);
            case 5:
                return JsStringKt.e(this.source, this.first, this.second, from, evaluationContext, transition);
            case 6:
                return OpClampKt.a(this.source, this.first, this.second, from, evaluationContext, transition);
            // Catches 7 and every unlisted value, including negatives.
            default:
                return OpFramesToTimeKt.b(this.source, this.first, this.second, from, evaluationContext, transition);
        }
    }
}
