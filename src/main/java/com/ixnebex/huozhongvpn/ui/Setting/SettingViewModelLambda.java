/*
 * No-argument action whose single Object field is cast according to variant. Variants 0 and 1
 * treat it as a LazyListState for the privacy policy or terms computeScrollState helper. Any other
 * value treats it as a HomeViewModel for AboutAppKt.dismissDevMode. Despite its name, the field
 * holds a list state rather than a view model in cases 0 and 1.
 */
package com.ixnebex.huozhongvpn.ui.Setting;

import androidx.compose.foundation.lazy.LazyListState;

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;

import v3.NoArgAction;

public final class SettingViewModelLambda implements NoArgAction {
    public final int variant;
    public final Object viewModel;

    public SettingViewModelLambda(Object viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return PrivacyPolicyKt$PrivacyPolicy$3$1.computeScrollState((LazyListState) this.viewModel);
            case 1:
                return TermOfServiceInnerKt$TermOfServiceInner$3$1.computeScrollState((LazyListState) this.viewModel);
            default:
                return AboutAppKt.dismissDevMode((HomeViewModel) this.viewModel);
        }
    }
}
