/*
 * Keeps the inputs of the split tunnelling screen: a NoArgAction, coroutine scope, enabled flag,
 * both view models, NavController and a flags integer. When Compose calls it with a Composer and a
 * changed-flags integer, it forwards all of them in the same order. Variant 0 goes to
 * recomposeSplitTunnelScreen, and any other value goes to recomposeSplitTunnelContent.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel;

import kotlinx.coroutines.CoroutineScope;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class SplitTunnelScreenComposable implements ComposableFunction2 {
    public final int variant;
    public final NoArgAction content;
    public final CoroutineScope scope;
    public final boolean enabled;
    public final HomeViewModel homeViewModel;
    public final SplitTunnelingViewModel tunnelViewModel;
    public final NavController navController;
    /**
     * Passed before the Composer as a separate integer, distinct from the $changed value that
     * invoke receives from Compose.
     */
    public final int flags;

    /**
     * The last int is the selector and the one before it becomes flags; swapping them changes both
     * the branch taken and the forwarded value.
     */
    public SplitTunnelScreenComposable(NoArgAction noArgAction, CoroutineScope coroutineScope, boolean z, HomeViewModel homeViewModel, SplitTunnelingViewModel splitTunnelingViewModel, NavController navController, int i, int variant) {
        this.variant = variant;
        this.content = noArgAction;
        this.scope = coroutineScope;
        this.enabled = z;
        this.homeViewModel = homeViewModel;
        this.tunnelViewModel = splitTunnelingViewModel;
        this.navController = navController;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                {
                    Composer $composer = (Composer) obj;
                    int $changed = ((Integer) obj2).intValue();
                    return SplitTunnelScreenKt.recomposeSplitTunnelScreen(this.content, this.scope, this.enabled, this.homeViewModel, this.tunnelViewModel, this.navController, this.flags, $composer, $changed);
                }
            default:
                {
                    Composer $composer = (Composer) obj;
                    int $changed = ((Integer) obj2).intValue();
                    return SplitTunnelScreenKt.recomposeSplitTunnelContent(this.content, this.scope, this.enabled, this.homeViewModel, this.tunnelViewModel, this.navController, this.flags, $composer, $changed);
                }
        }
    }
}
