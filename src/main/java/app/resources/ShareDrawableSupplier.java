/*
 * Builds one drawable resource entry on demand from an integer index fixed at construction. invoke
 * switches on that index and returns a new BenefitsItem whose first argument is a
 * "drawable:<name>" key. Its second argument is the result of StringBuilderHelper.resourceItems
 * for the matching .webp path in the generated compose resources drawable folder.
 * DrawableResources wraps instances of this class in EnumEntriesKt.lazy, one index per field, so
 * the case numbers here decide which image each of its share fields supplies.
 */
package app.resources;

import g2.StringBuilderHelper;
import q4.BenefitsItem;

/**
 * Implements v3.NoArgAction so EnumEntriesKt.lazy in DrawableResources can take an instance as the
 * supplier for a field. The index is the only input to the result.
 */
public final class ShareDrawableSupplier implements v3.NoArgAction {
    /**
     * Set once by the constructor and public, so the case an instance selects is fixed for its
     * lifetime.
     */
    public final int index;

    /**
     * No range check here: any int is stored, and indices other than 0 to 28 resolve to the
     * default branch.
     */
    public ShareDrawableSupplier(int index) {
        this.index = index;
    }

    /**
     * Each call builds a new BenefitsItem and resource value; this class keeps no copy of what it
     * returns.
     */
    @Override // v3.NoArgAction
    public final Object invoke() {
        // DrawableResources depends on these numbers. For example, reactShare passes 1 and
        // refTierThreeIcon passes 11, so renumbering or reordering a case silently changes what
        // those fields return.
        switch (this.index) {
            case 0:
                return new BenefitsItem("drawable:reactRetweet", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/reactRetweet.webp"));
            case 1:
                return new BenefitsItem("drawable:reactShare", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/reactShare.webp"));
            case 2:
                return new BenefitsItem("drawable:reactTripleDot", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/reactTripleDot.webp"));
            case 3:
                return new BenefitsItem("drawable:redeem_credit_plan_fail", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/redeem_credit_plan_fail.webp"));
            case 4:
                return new BenefitsItem("drawable:redeem_credit_successful_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/redeem_credit_successful_icon.webp"));
            case 5:
                return new BenefitsItem("drawable:redemption_trial_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/redemption_trial_icon.webp"));
            case 6:
                return new BenefitsItem("drawable:redemption_trial_icon_dark", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/redemption_trial_icon_dark.webp"));
            case 7:
                return new BenefitsItem("drawable:ref_tier_one_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ref_tier_one_icon.webp"));
            // logo3 sits at 8 inside the run of referral tier icons, which is why
            // refTierOneIconDark in DrawableResources uses 9 instead of 8.
            case 8:
                return new BenefitsItem("drawable:logo3", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/logo3.webp"));
            case 9:
                return new BenefitsItem("drawable:ref_tier_one_icon_dark", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ref_tier_one_icon_dark.webp"));
            // manageChatsNewChat at 10 splits the tier icons again, so the tier-three light icon
            // is at 11.
            case 10:
                return new BenefitsItem("drawable:manageChatsNewChat", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/manageChatsNewChat.webp"));
            case 11:
                return new BenefitsItem("drawable:ref_tier_three_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ref_tier_three_icon.webp"));
            case 12:
                return new BenefitsItem("drawable:ref_tier_three_icon_dark", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ref_tier_three_icon_dark.webp"));
            case 13:
                return new BenefitsItem("drawable:ref_tier_two_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ref_tier_two_icon.webp"));
            case 14:
                return new BenefitsItem("drawable:ref_tier_two_icon_dark", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ref_tier_two_icon_dark.webp"));
            case 15:
                return new BenefitsItem("drawable:referral_step_one", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/referral_step_one.webp"));
            case 16:
                return new BenefitsItem("drawable:referral_step_three", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/referral_step_three.webp"));
            case 17:
                return new BenefitsItem("drawable:referral_step_two", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/referral_step_two.webp"));
            case 18:
                return new BenefitsItem("drawable:referral_tnc_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/referral_tnc_icon.webp"));
            case 19:
                return new BenefitsItem("drawable:referral_tnc_title_one", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/referral_tnc_title_one.webp"));
            // Indices 20 and 21 back the logoCN and mdCnInvitebanner fields in DrawableResources;
            // the key uses md_cn_invitebanner while the field name is camel case.
            case 20:
                return new BenefitsItem("drawable:logoCN", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/logoCN.webp"));
            case 21:
                return new BenefitsItem("drawable:md_cn_invitebanner", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/md_cn_invitebanner.webp"));
            case 22:
                return new BenefitsItem("drawable:referral_tnc_title_two", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/referral_tnc_title_two.webp"));
            case 23:
                return new BenefitsItem("drawable:share", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/share.webp"));
            case 24:
                return new BenefitsItem("drawable:refresh", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/refresh.webp"));
            case 25:
                return new BenefitsItem("drawable:share_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/share_icon.webp"));
            case 26:
                return new BenefitsItem("drawable:signal", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/signal.webp"));
            case 27:
                return new BenefitsItem("drawable:singapore_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/singapore_region.webp"));
            case 28:
                return new BenefitsItem("drawable:sm_cn_invitebanner", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/sm_cn_invitebanner.webp"));
            // Reached by index 29 and by any value not matched above, such as -1 or 100, all of
            // which produce the sm_en_invitebanner entry.
            default:
                return new BenefitsItem("drawable:sm_en_invitebanner", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/sm_en_invitebanner.webp"));
        }
    }
}
