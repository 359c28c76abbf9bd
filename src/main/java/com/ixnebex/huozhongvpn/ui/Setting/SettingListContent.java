/*
 * Supplies the body-item block for a lazy list. Invoked with a LazyListScope, it passes the
 * captured items, spacing, enabled flag and State to PrivacyPolicyKt.addPolicyItems when variant
 * is 0, and to TermOfServiceInnerKt.addTermsItems for any other variant.
 */
package com.ixnebex.huozhongvpn.ui.Setting;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SettingListContent implements Function1 {
    public final int variant;
    public final List items;
    public final float spacing;
    public final boolean enabled;
    public final State state;

    /**
     * The selector is the last argument, after the State.
     */
    public SettingListContent(List items, float spacing, boolean enabled, State state, int variant) {
        this.variant = variant;
        this.items = items;
        this.spacing = spacing;
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // Casting obj throws ClassCastException if the block is invoked with anything other than a
        // LazyListScope.
        switch (variant) {
            case 0:
                {
                    LazyListScope policyItems = (LazyListScope) obj;
                    return PrivacyPolicyKt.addPolicyItems(this.items, this.spacing, this.enabled, this.state, policyItems);
                }
            default:
                {
                    LazyListScope termsItems = (LazyListScope) obj;
                    return TermOfServiceInnerKt.addTermsItems(this.items, this.spacing, this.enabled, this.state, termsItems);
                }
        }
    }
}
