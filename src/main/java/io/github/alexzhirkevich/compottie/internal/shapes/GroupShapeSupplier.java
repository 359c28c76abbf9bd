/*
 * Binds a GroupShape to a selector: invoke returns GroupShape.b(shape) for kind 0 and
 * GroupShape.a(shape) for every other kind, evaluated again on each call.
 */
package io.github.alexzhirkevich.compottie.internal.shapes;

import v3.NoArgAction;

public final class GroupShapeSupplier implements NoArgAction {
    public final int kind;
    public final GroupShape shape;
    public GroupShapeSupplier(GroupShape groupShape, int i) {
        this.kind = i;
        this.shape = groupShape;
    }
    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GroupShape.b(this.shape);
            default:
                return GroupShape.a(this.shape);
        }
    }
}
