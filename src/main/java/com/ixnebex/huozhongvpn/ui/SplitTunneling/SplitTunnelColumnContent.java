/*
 * Body of a Column on the split tunnelling screen, invoked by Compose with the ColumnScope
 * receiver, a Composer and a changed-flags integer. It forwards the captured size, title, enabled
 * flag, app list and view model, followed by those three arguments. Variant 0 sends them to
 * SplitTunnelScreenKt.appListColumn, and any other variant sends them to selectedAppListColumn.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel;

import java.util.List;

import v3.ComposableFunction3;

public final class SplitTunnelColumnContent implements ComposableFunction3 {
    public final int variant;
    public final float size;
    public final String title;
    public final boolean enabled;
    /**
     * Stored by reference, so the same List instance reaches the column function on every invoke.
     */
    public final List apps;
    public final SplitTunnelingViewModel viewModel;

    public SplitTunnelColumnContent(float f, String str, boolean z, List list, SplitTunnelingViewModel splitTunnelingViewModel, int variant) {
        this.variant = variant;
        this.size = f;
        this.title = str;
        this.enabled = z;
        this.apps = list;
        this.viewModel = splitTunnelingViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The three arguments arrive as receiver, composer and flags; they are cast in that order
        // and placed at the end of the forwarded call.
        switch (variant) {
            case 0:
                {
                    ColumnScope $this$Column = (ColumnScope) obj;
                    Composer $composer = (Composer) obj2;
                    int $changed = ((Integer) obj3).intValue();
                    return SplitTunnelScreenKt.appListColumn(this.size, this.title, this.enabled, this.apps, this.viewModel, $this$Column, $composer, $changed);
                }
            default:
                {
                    ColumnScope $this$Column = (ColumnScope) obj;
                    Composer $composer = (Composer) obj2;
                    int $changed = ((Integer) obj3).intValue();
                    return SplitTunnelScreenKt.selectedAppListColumn(this.size, this.title, this.enabled, this.apps, this.viewModel, $this$Column, $composer, $changed);
                }
        }
    }
}
