/*
 * Re-invokes a section composable with its captured arguments. Variant 0 recomposes the benefits
 * section and any other variant the current subscription section. Each receives enabled, text,
 * scale, callback and the stored changed value, plus the composer and flags passed in.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;

public final class SectionComposableLambda implements functions.ComposableFunction2 {
    public final int variant;
    public final boolean enabled;
    public final String text;
    public final float scale;
    public final Function1 callback;
    /**
     * Change mask captured when the callback was built; it is passed through unchanged on every
     * invoke and kept separate from the flags argument supplied at call time.
     */
    public final int changed;

    public SectionComposableLambda(boolean enabled, String text, float scale, Function1 callback, int changed, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.text = text;
        this.scale = scale;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                return BenefitsComparisonSectionKt.benefitsSectionRecompose(this.enabled, this.text, this.scale, this.callback, this.changed, (Composer) composer, ((Integer) flags).intValue());
            default:
                return CurrentSubscriptionSectionKt.currentSubscriptionRecompose(this.enabled, this.text, this.scale, this.callback, this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
