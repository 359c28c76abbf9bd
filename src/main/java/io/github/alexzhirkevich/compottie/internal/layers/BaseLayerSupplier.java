/*
 * Captures one BaseLayer and a selector. invoke calls BaseLayer.e, h or b for kinds 0, 1 and 2, or
 * BaseLayer.f for any other kind, on that layer. Nothing is kept between calls, so each invoke
 * runs the function again.
 */
package io.github.alexzhirkevich.compottie.internal.layers;

import v3.NoArgAction;

public final class BaseLayerSupplier implements NoArgAction {
    public final int kind;
    public final BaseLayer layer;
    public BaseLayerSupplier(BaseLayer baseLayer, int i) {
        this.kind = i;
        this.layer = baseLayer;
    }
    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BaseLayer.e(this.layer);
            case 1:
                return BaseLayer.h(this.layer);
            case 2:
                return BaseLayer.b(this.layer);
            default:
                return BaseLayer.f(this.layer);
        }
    }
}
