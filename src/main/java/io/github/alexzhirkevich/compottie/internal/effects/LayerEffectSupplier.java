/*
 * Captures one LayerEffect and a selector so that a static LayerEffect function can be called
 * later with no arguments. Kind 0 maps to b, 1 to a, 2 to c, and any other value to e. Each invoke
 * repeats the call.
 */
package io.github.alexzhirkevich.compottie.internal.effects;

import v3.NoArgAction;

public final class LayerEffectSupplier implements NoArgAction {
    public final int kind;
    public final LayerEffect effect;
    public LayerEffectSupplier(LayerEffect effect, int i) {
        this.kind = i;
        this.effect = effect;
    }
    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LayerEffect.b(this.effect);
            case 1:
                return LayerEffect.a(this.effect);
            case 2:
                return LayerEffect.c(this.effect);
            default:
                return LayerEffect.e(this.effect);
        }
    }
}
