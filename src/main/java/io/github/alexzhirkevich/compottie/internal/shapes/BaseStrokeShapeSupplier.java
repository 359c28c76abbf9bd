/*
 * Captures one BaseStrokeShape so that a static BaseStrokeShape function runs only when invoke is
 * called. Kinds 0, 1 and 2 select f, e and b, and any other value selects c. The result is not
 * stored, so each invoke calls again.
 */
package io.github.alexzhirkevich.compottie.internal.shapes;

import v3.NoArgAction;

public final class BaseStrokeShapeSupplier implements NoArgAction {
    public final int kind;
    public final BaseStrokeShape shape;
    public BaseStrokeShapeSupplier(BaseStrokeShape baseStrokeShape, int i) {
        this.kind = i;
        this.shape = baseStrokeShape;
    }
    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BaseStrokeShape.f(this.shape);
            case 1:
                return BaseStrokeShape.e(this.shape);
            case 2:
                return BaseStrokeShape.b(this.shape);
            default:
                return BaseStrokeShape.c(this.shape);
        }
    }
}
