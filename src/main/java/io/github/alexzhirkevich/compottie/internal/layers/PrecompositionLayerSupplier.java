/*
 * Binds one PrecompositionLayer to a selector. invoke passes the layer to PrecompositionLayer$1.b
 * when kind is 0 and to PrecompositionLayer$1.a for any other value, calling again each time.
 */
package io.github.alexzhirkevich.compottie.internal.layers;

import v3.NoArgAction;

public final class PrecompositionLayerSupplier implements NoArgAction {
    public final int kind;
    public final PrecompositionLayer layer;
    public PrecompositionLayerSupplier(PrecompositionLayer precompositionLayer, int i) {
        this.kind = i;
        this.layer = precompositionLayer;
    }
    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PrecompositionLayer$1.b(this.layer);
            default:
                return PrecompositionLayer$1.a(this.layer);
        }
    }
}
