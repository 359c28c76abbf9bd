/*
 * A no-argument supplier of defaults: kind 0 returns the default responsive value, and any other
 * kind returns the default responsive dimensions. It calls the factory on every invoke and stores
 * nothing itself.
 */
package com.ixnebex.huozhongvpn.ui;

import v3.NoArgAction;

public final class ResponsiveProviderLambda implements NoArgAction {
    public final int kind;

    public ResponsiveProviderLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {  // 分发标识
            case 0: return ResponsiveProviderKt.defaultResponsiveValue();
            default: return UtilitiesKt.defaultResponsiveDimensions();
        }
    }
}
