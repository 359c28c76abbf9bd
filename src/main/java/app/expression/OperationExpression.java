/*
 * Adapts a stored operand to the Expression interface: on each invoke, the kind fixed at
 * construction picks the constant-evaluation helper or the array-building helper. The property,
 * evaluation context and animation state pass through unchanged, only in a different argument
 * order.
 */
package app.expression;

import io.github.alexzhirkevich.compottie.internal.AnimationState;
import io.github.alexzhirkevich.compottie.internal.animation.RawProperty;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.EvaluationContext;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.Expression;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.value.OpConstantKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.value.OpMakeArrayKt;

import java.util.List;

public final class OperationExpression implements Expression {

    public final int kind;
    public final Object operand;

    public OperationExpression(Object operand, int kind) {
        this.kind = kind;
        this.operand = operand;
    }

    @Override
    public final Object invoke(RawProperty rawProperty, EvaluationContext evaluationContext, AnimationState animationState) {
        // kind 0 evaluates a constant operand, any other kind builds an array from a list operand
        switch (this.kind) {
            case 0:
                return OpConstantKt.a(rawProperty, this.operand, evaluationContext, animationState);
            default:
                // The operand's type is not checked at construction, so a nonzero kind with a
                // non-List operand fails here with ClassCastException.
                return OpMakeArrayKt.a((List) this.operand, rawProperty, evaluationContext, animationState);
        }
    }
}
