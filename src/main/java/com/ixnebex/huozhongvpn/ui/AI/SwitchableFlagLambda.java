/*
 * Replays one of six composable calls, each taking only a boolean and a captured changed-flags
 * value, picked by the selector given at construction. When Compose calls invoke with a Composer
 * and an integer, the stored boolean and flags are forwarded with those two arguments, and the
 * target's result is returned.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.BlockingSystem.IPRegionBlockDialogKt;
import com.ixnebex.huozhongvpn.ui.BlockingSystem.UserDeviceBlockDialogKt;
import com.ixnebex.huozhongvpn.ui.Home.VPNWorldMapKt;
import com.ixnebex.huozhongvpn.ui.Setting.SettingScreenKt;
import com.ixnebex.huozhongvpn.ui.Subscription.BenefitsComparisonSectionKt;

import v3.ComposableFunction2;

public final class SwitchableFlagLambda implements ComposableFunction2 {
    public final int selector;
    public final boolean enabled;
    public final int changedFlags;

    /**
     * Parameter order is flags, selector, boolean, which differs from the field order; callers
     * must pass the selector second.
     */
    public SwitchableFlagLambda(int changedFlags, int selector, boolean enabled) {
        this.selector = selector;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Selectors 0 to 4 map to one target each; every other value, for example 5 or 9, goes to
        // UserDeviceBlockDialogKt.updateBlockDialog.
        switch (this.selector) {
            case 0: {
                return HuoAIKt.gradientBackgroundContent(this.enabled, this.changedFlags, (Composer) object, ((Integer) object2).intValue());

            }
            case 1: {
                return VPNWorldMapKt.VPNStaticMapEntry(this.enabled, this.changedFlags, (Composer) object, ((Integer) object2).intValue());

            }
            case 2: {
                return SettingScreenKt.updateLanguageDropDownMenu(this.enabled, this.changedFlags, (Composer) object, ((Integer) object2).intValue());
            }
            case 3: {
                return BenefitsComparisonSectionKt.invokeDetailComparisonTable(this.enabled, this.changedFlags, (Composer) object, ((Integer) object2).intValue());


            }
            case 4: {
                return IPRegionBlockDialogKt.recomposeIPRegionBlockDialog(this.enabled, this.changedFlags, (Composer) object, ((Integer) object2).intValue());
            }

            default: {
                return UserDeviceBlockDialogKt.updateBlockDialog(this.enabled, this.changedFlags, (Composer) object, ((Integer) object2).intValue());

            }
        }


    }
}
