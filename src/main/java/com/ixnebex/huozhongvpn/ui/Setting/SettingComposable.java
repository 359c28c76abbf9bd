/*
 * Holds one set of arguments for a composable header and replays them when Compose calls it with a
 * Composer and a changed-flags integer. The variant field picks which screen's header function
 * receives them: 0 goes to PrivacyPolicyKt.rerenderPolicyHeader, and every other value falls
 * through to TermOfServiceInnerKt.rerenderTermsHeader. Both get the eight captured values in the
 * same order, followed by the composer and the flags.
 */
package com.ixnebex.huozhongvpn.ui.Setting;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;

public final class SettingComposable implements ComposableFunction2 {
    /**
     * Selects the branch in invoke: 0 routes to the privacy policy header, and any other number,
     * negatives included, routes to the terms header.
     */
    public final int variant;
    public final int titleRes;
    public final List items;
    public final boolean enabled;
    public final Function1 onChange;
    public final Function1 onSelect;
    public final boolean selected;
    public final String label;
    public final int count;

    /**
     * The parameter order differs from the field order: variant comes last, so a caller passing
     * nine arguments must put the selector at the end.
     */
    public SettingComposable(int titleRes, List items, boolean enabled, Function1 onChange, Function1 onSelect, boolean selected, String label, int count, int variant) {
        this.variant = variant;
        this.titleRes = titleRes;
        this.items = items;
        this.enabled = enabled;
        this.onChange = onChange;
        this.onSelect = onSelect;
        this.selected = selected;
        this.label = label;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 a boxed Integer; a wrong type throws ClassCastException,
        // and a null obj2 throws NullPointerException when it is unboxed.
        switch (variant) {
            case 0:
                {
                    Composer $composer = (Composer) obj;
                    int $changed = ((Integer) obj2).intValue();
                    return PrivacyPolicyKt.rerenderPolicyHeader(this.titleRes, this.items, this.enabled, this.onChange, this.onSelect, this.selected, this.label, this.count, $composer, $changed);
                }
            default:
                {
                    Composer $composer = (Composer) obj;
                    int $changed = ((Integer) obj2).intValue();
                    return TermOfServiceInnerKt.rerenderTermsHeader(this.titleRes, this.items, this.enabled, this.onChange, this.onSelect, this.selected, this.label, this.count, $composer, $changed);
                }
        }
    }
}
