/*
 * Wraps three sub-expressions and a boolean flag into one Expression whose invoke forwards them,
 * with the property, evaluation context and animation state, to one of three static functions
 * picked by kind. The choice is fixed at construction. Every call dispatches again on kind and
 * caches nothing, so each result comes from the runtime values passed in.
 */
package io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.js.string;

import io.github.alexzhirkevich.compottie.internal.AnimationState;
import io.github.alexzhirkevich.compottie.internal.animation.RawProperty;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.EvaluationContext;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.Expression;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.time.OpLoopInKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.time.OpLoopOutKt;

public final class JsStringSwitchExpression implements Expression {
    /**
     * Selects the target: 0 goes to JsStringKt.j, 1 to OpLoopInKt.a, and every other value,
     * negatives included, to OpLoopOutKt.a.
     */
    public final int kind;
    public final Expression first;
    public final Expression second;
    public final Expression third;
    /**
     * Passed through unchanged as the fourth argument of whichever target kind selects.
     */
    public final boolean flag;
    /**
     * The boolean and the selector come last, after the three operands, so call sites must keep
     * that order.
     */
    public JsStringSwitchExpression(Expression first, Expression second, Expression third, boolean z, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = z;
    }
    @Override // io.github.alexzhirkevich.compottie.internal.animation.expressions.Expression
    public final Object invoke(RawProperty rawProperty, EvaluationContext evaluationContext, AnimationState animationState) {
        switch (this.kind) {
            case 0:
                return JsStringKt.j(this.first, this.second, this.third, this.flag, rawProperty, evaluationContext, animationState);
            case 1:
                return OpLoopInKt.a(this.first, this.second, this.third, this.flag, rawProperty, evaluationContext, animationState);
            // Any kind other than 0 or 1 lands here, so a mistyped selector silently reaches
            // OpLoopOutKt.a instead of failing.
            default:
                return OpLoopOutKt.a(this.first, this.second, this.third, this.flag, rawProperty, evaluationContext, animationState);
        }
    }
}
