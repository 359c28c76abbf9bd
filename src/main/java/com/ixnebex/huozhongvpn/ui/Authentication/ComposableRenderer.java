/*
 * Packs a float, a boolean and a State into a two-argument composable callback that renders one of
 * six pieces of content chosen by the variant field: a recaptcha text field, the node system main
 * content, a Chinese or English menu item, or one of two block dialogs. Every target receives the
 * same three captured values followed by the Composer and the Integer argument, so the variant
 * passed at construction is all that selects the target.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.BlockingSystem.IPRegionBlockDialogKt;
import com.ixnebex.huozhongvpn.ui.BlockingSystem.UserDeviceBlockDialogKt;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;

import app.compose.ComposableFunction2;

public final class ComposableRenderer implements ComposableFunction2 {
    public final int variant;
    public final float factor;
    public final boolean flag;
    public final State state;

    public ComposableRenderer(float factor, boolean flag, State state, int variant) {
        this.variant = variant;
        this.factor = factor;
        this.flag = flag;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // Variants 0 to 4 map to fixed targets; 5 and any value outside 0 to 4 render the device
        // block content.
        switch (variant) {
            case 0:
                return RacaptchaDialogKt.invokeRecaptchaTextField(this.factor, this.flag, this.state, composer, intValue);
            case 1:
                return NodeSystemMainScreenKt.nodeSystemMainContent(this.factor, this.flag, this.state, composer, intValue);
            case 2:
                return SettingScreenKt.chineseMenuItem(this.factor, this.flag, this.state, composer, intValue);
            case 3:
                return SettingScreenKt.englishMenuItem(this.factor, this.flag, this.state, composer, intValue);
            case 4:
                return IPRegionBlockDialogKt.IPRegionBlockDialogContent(this.factor, this.flag, this.state, composer, intValue);
            default:
                return UserDeviceBlockDialogKt.renderBlockContent(this.factor, this.flag, this.state, composer, intValue);
        }
    }

    /**
     * Stores the same fields as the first constructor with flag and factor swapped in the
     * parameter list, which lets the call site choose either order.
     */
    public ComposableRenderer(boolean flag, float factor, State state, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.factor = factor;
        this.state = state;
    }
}
