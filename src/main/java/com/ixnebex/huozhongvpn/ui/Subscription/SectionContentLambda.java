/*
 * Captured arguments for recomposing either one benefits item or the subscription details block.
 * Two fields are type-erased shared slots: itemOrAction holds a BenefitsItem or a no-argument
 * action, and labelOrCallback holds a String label or a Function1. Which constructor built the
 * object therefore decides how invoke must cast them.
 */
package com.ixnebex.huozhongvpn.ui.Subscription;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;

import model.BenefitsItem;

public final class SectionContentLambda implements functions.ComposableFunction2 {
    public final int variant;
    public final String primaryText;
    public final String secondaryText;
    public final boolean enabled;
    public final String detailText;
    public final float scale;
    public final Object itemOrAction;
    public final Object labelOrCallback;
    public final int changed;

    /**
     * Builds variant 1; the action and callback land in the shared slots and are cast back in the
     * default branch of invoke.
     */
    public SectionContentLambda(String primaryText, String secondaryText, boolean enabled, String detailText, float scale, functions.NoArgAction action, Function1 callback, int changed) {
        this.variant = 1;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.enabled = enabled;
        this.detailText = detailText;
        this.scale = scale;
        this.itemOrAction = action;
        this.labelOrCallback = callback;
        this.changed = changed;
    }

    /**
     * Builds variant 0; the benefits item and label fill the shared slots, and the argument order
     * differs from the other constructor, with detailText before enabled.
     */
    public SectionContentLambda(BenefitsItem benefitsItem, String primaryText, String secondaryText, String detailText, boolean enabled, String label, float scale, int changed) {
        this.variant = 0;
        this.itemOrAction = benefitsItem;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.detailText = detailText;
        this.enabled = enabled;
        this.labelOrCallback = label;
        this.scale = scale;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                BenefitsItem benefitsItem = (BenefitsItem) this.itemOrAction;
                String label = (String) this.labelOrCallback;
                // The benefits call takes detailText before enabled, following the variant 0
                // constructor's order rather than the order of the field declarations.
                return BenefitsComparisonSectionKt.benefitsItemRecompose(benefitsItem, this.primaryText, this.secondaryText, this.detailText, this.enabled, label, this.scale, this.changed, (Composer) composer, ((Integer) flags).intValue());
            default:
                functions.NoArgAction action = (functions.NoArgAction) this.itemOrAction;
                Function1 callback = (Function1) this.labelOrCallback;
                return CurrentSubscriptionSectionKt.subscriptionDetailsRecompose(this.primaryText, this.secondaryText, this.enabled, this.detailText, this.scale, action, callback, this.changed, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
