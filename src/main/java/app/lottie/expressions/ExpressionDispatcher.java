/*
 * Acts as one two-operand node in an expression tree. It holds two child Expressions and a
 * selector. When evaluated, it forwards both children, still unevaluated, to the static operation
 * the selector picks, along with the property, evaluation context and animation state. Because
 * each child is itself an Expression, instances can be nested as each other's operands to build
 * larger expressions.
 */
package app.lottie.expressions;

import io.github.alexzhirkevich.compottie.internal.AnimationState;
import io.github.alexzhirkevich.compottie.internal.animation.RawProperty;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.EvaluationContext;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.Expression;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.js.number.JsToPrecisionKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.js.string.JsStringKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.keywords.OpLoopsKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.keywords.OpTryCatchKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.math.OpAddKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.math.OpDivKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.math.OpModKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.math.OpMulKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.math.OpSubKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.random.OpSetRandomSeedKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.time.OpFramesToTimeKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.vec.OpDotKt;
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.vec.OpLengthKt;

public final class ExpressionDispatcher implements Expression {

    /**
     * Selector fixed at construction: 0 through 13 have branches, and any other value goes to
     * OpFramesToTimeKt in default.
     */
    public final int kind;

    /**
     * Operand; the dispatcher never inspects it itself, so null handling and evaluation order are
     * left to the chosen operation.
     */
    public final Expression first;

    public final Expression second;

    /**
     * Operands come first and the selector last. Passing the two operands in the wrong order still
     * compiles but swaps left and right for every branch.
     */
    public ExpressionDispatcher(Expression first, Expression second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(RawProperty property, EvaluationContext context, AnimationState state) {
        // Every branch passes the same five values in the same order. A new operation therefore
        // needs a target that accepts two operands followed by property, context and state.
        switch (this.kind) {
            case 0:
                return OpDotKt.a(this.first, this.second, property, context, state);
            case 1:
                return OpLengthKt.a(this.first, this.second, property, context, state);
            case 2:
                return JsStringKt.f(this.first, this.second, property, context, state);
            case 3:
                return JsStringKt.i(this.first, this.second, property, context, state);
            case 4:
                return OpAddKt.a(this.first, this.second, property, context, state);
            case 5:
                return OpDivKt.a(this.first, this.second, property, context, state);
            case 6:
                return OpModKt.a(this.first, this.second, property, context, state);
            case 7:
                return OpMulKt.a(this.first, this.second, property, context, state);
            case 8:
                return OpSubKt.a(this.first, this.second, property, context, state);
            case 9:
                return OpSetRandomSeedKt.a(this.first, this.second, property, context, state);
            case 10:
                return JsToPrecisionKt.c(this.first, this.second, property, context, state);
            case 11:
                return JsToPrecisionKt.a(this.first, this.second, property, context, state);
            case 12:
                return OpLoopsKt.a(this.first, this.second, property, context, state);
            // Since operands reach the target unevaluated, the loop and try/catch targets can
            // decide whether, and how often, to evaluate each operand.
            case 13:
                return OpTryCatchKt.b(this.first, this.second, property, context, state);
            // Any selector outside 0 to 13, including negative ones, ends here rather than raising
            // an error.
            default:
                return OpFramesToTimeKt.a(this.first, this.second, property, context, state);
        }
    }
}
