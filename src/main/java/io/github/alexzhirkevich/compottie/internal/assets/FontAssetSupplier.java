/*
 * Defers a call on one LottieFontAsset: invoke returns LottieFontAsset.a(asset) when kind is 0 and
 * LottieFontAsset.b(asset) otherwise. The call runs again on each invoke.
 */
package io.github.alexzhirkevich.compottie.internal.assets;

import v3.NoArgAction;

public final class FontAssetSupplier implements NoArgAction {
    public final int kind;
    public final LottieFontAsset asset;
    public FontAssetSupplier(LottieFontAsset lottieFontAsset, int i) {
        this.kind = i;
        this.asset = lottieFontAsset;
    }
    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LottieFontAsset.a(this.asset);
            default:
                return LottieFontAsset.b(this.asset);
        }
    }
}
