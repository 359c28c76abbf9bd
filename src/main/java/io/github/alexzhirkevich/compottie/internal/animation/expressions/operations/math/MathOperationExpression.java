/*
 * Routes two operand expressions plus two loosely typed extra values to OpMath.h, OpSmoothKt.a or
 * OpTryCatchKt.c, chosen by kind. Because third and fourth are declared Object, their real types
 * depend on kind and are checked only by the casts inside invoke. The second constructor fixes
 * kind at 2 and fills the fields in the layout that the OpTryCatchKt.c branch reads.
 */
package io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.math;

import io.github.alexzhirkevich.compottie.internal.AnimationState;
import io.github.alexzhirkevich.compottie.internal.animation.RawProperty;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.EvaluationContext;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.Expression;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.keywords.OpTryCatchKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.random.OpSmoothKt;

import v3.ComposableFunction2;

public final class MathOperationExpression implements Expression {
    public final int kind;
    public final Expression first;
    public final Expression second;
    /**
     * Kind 0 expects a ComposableFunction2 here; the other kinds expect an Expression. A mismatch
     * throws ClassCastException when invoke runs, not at construction.
     */
    public final Object third;
    /**
     * Kinds 0 and 2 expect a String; kind 1 expects an Expression.
     */
    public final Object fourth;
    public MathOperationExpression(Expression from, Expression to, Object third, Object fourth, int i) {
        this.kind = i;
        this.first = from;
        this.second = to;
        this.third = third;
        this.fourth = fourth;
    }
    @Override
    public final Object invoke(RawProperty property, EvaluationContext evaluationContext, AnimationState transition) {
        switch (this.kind) {
            case 0:
                return OpMath.h(this.first, this.second, (ComposableFunction2) this.third, (String) this.fourth, property, evaluationContext, transition);
            case 1:
                return OpSmoothKt.a(this.first, this.second, (Expression) this.third, (Expression) this.fourth, property, evaluationContext, transition);
            // Reached for 2 and for any other value besides 0 and 1.
            default:
                // The string goes in as the second argument and the field second goes in third, so
                // argument order here differs from field order.
                String str = (String) this.fourth;
                return OpTryCatchKt.c(this.first, str, this.second, (Expression) this.third, property, evaluationContext, transition);
        }
    }
    /**
     * Always sets kind to 2, so instances built here take the default branch. name goes into
     * fourth, and o and t go into second and third, matching that branch's casts.
     */
    public MathOperationExpression(Expression from, String name, Expression o, Expression t) {
        this.kind = 2;
        this.first = from;
        this.fourth = name;
        this.second = o;
        this.third = t;
    }
}
