/*
 * One-argument callback that dispatches on variant to seven handlers, casting the shared state
 * field and the argument to match each. Variant 0 handles a tap with an Offset, 1 and 4 set
 * Booleans, and 2, 3 and 5 set Strings, all treating state as a MutableState. Variant 6 and any
 * other value treat state as a SplitTunnelingViewModel and the argument as a DisposableEffectScope
 * passed to onDispose.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel;

import kotlin.jvm.functions.Function1;

public final class SplitTunnelStateCallback implements Function1 {
    public final int variant;
    /**
     * The object's type must match the variant: MutableState for 0 to 5, SplitTunnelingViewModel
     * otherwise.
     */
    public final Object state;

    public SplitTunnelStateCallback(Object state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                return SplitTunnelScreenKt$SpiltTunnelScreen$5$1$3$1$1.onTap((MutableState) this.state, (Offset) obj);
            case 1:
                return SplitTunnelScreenKt.setMenuExpanded((MutableState) this.state, (Boolean) obj);
            case 2:
                return SplitTunnelScreenKt.setSearchQuery((MutableState) this.state, (String) obj);
            case 3:
                return SplitTunnelScreenKt.setFilterQuery((MutableState) this.state, (String) obj);
            case 4:
                return SplitTunnelScreenKt.setDialogVisible((MutableState) this.state, (Boolean) obj);
            case 5:
                return SplitTunnelScreenKt.setInputText((MutableState) this.state, (String) obj);
            // Reaching this branch with a MutableState stored in state throws ClassCastException.
            default:
                return SplitTunnelScreenKt.onDispose((SplitTunnelingViewModel) this.state, (DisposableEffectScope) obj);
        }
    }
}
