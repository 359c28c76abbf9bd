/*
 * Binds a ShapeLayer to a selector: invoke returns ShapeLayer.j(layer) when kind is 0 and
 * ShapeLayer.i(layer) for every other kind.
 */
package io.github.alexzhirkevich.compottie.internal.layers;

import v3.NoArgAction;

public final class ShapeLayerSupplier implements NoArgAction {
    public final int kind;
    public final ShapeLayer layer;
    public ShapeLayerSupplier(ShapeLayer shapeLayer, int i) {
        this.kind = i;
        this.layer = shapeLayer;
    }
    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ShapeLayer.j(this.layer);
            default:
                return ShapeLayer.i(this.layer);
        }
    }
}
