/*
 * Acts as the LazyListScope builder block for a header list. When invoked with the scope, it
 * forwards the eight captured values plus that scope to the privacy policy or the terms version of
 * the header-item adder. Variant 0 selects PrivacyPolicyKt.addPolicyHeaderItems, and every other
 * value selects TermOfServiceInnerKt.addTermsHeaderItems, with the same argument order.
 */
package com.ixnebex.huozhongvpn.ui.Setting;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SettingListBuilder implements Function1 {
    public final int variant;
    public final List items;
    public final Function1 onSelect;
    public final Function1 onToggle;
    public final boolean checked;
    public final float spacing;
    public final int count;
    public final String title;
    public final boolean showDivider;

    /**
     * Parameters are positional: the two Function1 values go to onSelect and then onToggle, and
     * the final int is the selector.
     */
    public SettingListBuilder(List items, Function1 function1, Function1 function12, boolean z, float f, int i, String str, boolean z2, int variant) {
        this.variant = variant;
        this.items = items;
        this.onSelect = function1;
        this.onToggle = function12;
        this.checked = z;
        this.spacing = f;
        this.count = i;
        this.title = str;
        this.showDivider = z2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be the LazyListScope supplied by the lazy list; the adder's result is
        // returned unchanged.
        switch (variant) {
            case 0:
                {
                    LazyListScope policyHeaderItems = (LazyListScope) obj;
                    return PrivacyPolicyKt.addPolicyHeaderItems(this.items, this.onSelect, this.onToggle, this.checked, this.spacing, this.count, this.title, this.showDivider, policyHeaderItems);
                }
            default:
                {
                    LazyListScope termsHeaderItems = (LazyListScope) obj;
                    return TermOfServiceInnerKt.addTermsHeaderItems(this.items, this.onSelect, this.onToggle, this.checked, this.spacing, this.count, this.title, this.showDivider, termsHeaderItems);
                }
        }
    }
}
