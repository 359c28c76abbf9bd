/*
 * Pairs two expressions and a flag. On invoke it forwards them, with the property, context and
 * state, to OpRandomNumberKt.a when kind is 0, or to OpEqualsKt.a for any other kind.
 */
package io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.random;

import io.github.alexzhirkevich.compottie.internal.AnimationState;
import io.github.alexzhirkevich.compottie.internal.animation.RawProperty;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.EvaluationContext;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.Expression;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.keywords.OpEqualsKt;

public final class RandomExpression implements Expression {
    /**
     * Only 0 is tested explicitly; 1 or any other value takes the OpEqualsKt.a branch.
     */
    public final int kind;
    public final Expression first;
    public final Expression second;
    public final boolean flag;
    /**
     * The boolean parameter from becomes flag; the selector comes last.
     */
    public RandomExpression(Expression min, Expression max, boolean from, int i) {
        this.kind = i;
        this.first = min;
        this.second = max;
        this.flag = from;
    }
    @Override
    public final Object invoke(RawProperty from, EvaluationContext evaluationContext, AnimationState transition) {
        switch (this.kind) {
            case 0:
                return OpRandomNumberKt.a(this.first, this.second, this.flag, from, evaluationContext, transition);
            default:
                return OpEqualsKt.a(this.first, this.second, this.flag, from, evaluationContext, transition);
        }
    }
}
