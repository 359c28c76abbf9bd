/*
 * One-argument callback that dispatches on variant to five handlers sharing a single Object state
 * field, which is cast differently in each case. Variants 0 and 1 treat it as a MutableState and
 * the argument as an Offset tap position; variants 2 and 3 pair the MutableState with a Boolean.
 * Variant 4 and any other value treat it as a TermsOfServiceViewModel and the argument as an
 * Integer index.
 */
package com.ixnebex.huozhongvpn.ui.Setting;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel;

import kotlin.jvm.functions.Function1;

public final class SettingStateCallback implements Function1 {
    public final int variant;
    /**
     * The object's type must match the variant passed with it, or invoke throws
     * ClassCastException.
     */
    public final Object state;

    public SettingStateCallback(Object state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                return PrivacyPolicyKt$PrivacyPolicy$5$1$1$1$1.onTap((MutableState) this.state, (Offset) obj);
            case 1:
                return TermOfServiceInnerKt$TermOfServiceInner$5$1$1$1$1.onTap((MutableState) this.state, (Offset) obj);
            case 2:
                return PrivacyPolicyKt.setCheckedState((MutableState) this.state, (Boolean) obj);
            case 3:
                return TermOfServiceInnerKt.setCheckedState((MutableState) this.state, (Boolean) obj);
            default:
                return TermOfServiceInnerKt.onIndexSelected((TermsOfServiceViewModel) this.state, (Integer) obj);
        }
    }
}
