/*
 * Forwards a two-argument composable call to either the my-credit screen renderer or the node info
 * text, with the variant chosen at construction. The two Object fields are cast at invoke time, so
 * their real types must match the variant: NavController and FanClubViewModel for variant 0, and
 * two Strings otherwise.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;

import v3.ComposableFunction2;

public final class ScreenContentLambda implements ComposableFunction2 {
    // Selects which composable this instance forwards to.
    public final int variant;
    public final boolean flag;
    public final Object first;
    public final float value;
    public final Object second;
    public final int changed;

    public ScreenContentLambda(boolean z, Object obj, float f, Object obj2, int i, int i2) {
        this.variant = i2;
        this.flag = z;
        this.first = obj;
        this.value = f;
        this.second = obj2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // A mismatch between the variant and the stored objects throws ClassCastException here
        // rather than in the constructor.
        switch (this.variant) {
            case 0:
                return MyCreditScreenKt.RenderMyCreditScreen(this.flag, (NavController) this.first, this.value, (FanClubViewModel) this.second, this.changed, (Composer) p0, ((Integer) p1).intValue());
            default:
                return NodeSystemMainScreenKt.nodeInfoTextContent(this.flag, (String) this.first, this.value, (String) this.second, this.changed, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
