/*
 * Serves as a two-argument function in two roles. It either runs captured composable content with
 * a Composer and an Integer, or compares two ResolveInfo entries for an AndroidBrowserOpener.
 */
package com.ixnebex.huozhongvpn.ui;

import android.content.pm.ResolveInfo;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;

public final class ResponsiveComposableLambda implements ComposableFunction2 {
    /**
     * Kinds 0 and 1 read owner as composable content and their arguments as a Composer and an
     * Integer. Any other value reads owner as an AndroidBrowserOpener and both arguments as
     * ResolveInfo.
     */
    public final int kind;

    /** kind 为 0/1 时是组合内容, 否则是 `AndroidBrowserOpener` */
    public final Object owner;

    /**
     * Owner comes first and kind second.
     */
    public ResponsiveComposableLambda(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        switch (this.kind) {  // 分发标识
            case 0: return ResponsiveProviderKt.invokeContent((Composer) obj1, (Integer) obj2, (ComposableFunction2) this.owner);
            case 1: return UtilitiesKt.responsiveProviderContent((Composer) obj1, (Integer) obj2, (ComposableFunction2) this.owner);
            default: return AndroidBrowserOpener.compareBrowsers((AndroidBrowserOpener) this.owner, (ResolveInfo) obj1, (ResolveInfo) obj2);
        }
    }
}
