/*
 * Maps an integer index fixed at construction to one packaged image. invoke switches on that index
 * and returns a new BenefitsItem built from a "drawable:"-prefixed key and a generated-resources
 * path passed through StringBuilderHelper.resourcePath. Indices 0 to 28 select their own entries,
 * and 29 or any other int, including negatives, falls to the last case. The result is typed
 * Object, so a caller working through NoArgAction has to cast it back to BenefitsItem.
 */
package app.resources;

import functions.NoArgAction;
import model.BenefitsItem;
import util.StringBuilderHelper;

/**
 * Each instance is a single deferred lookup: construction only records the index, and the image
 * descriptor is created when invoke is called.
 */
public final class EmailAndEmptyStateDrawables implements NoArgAction {
    /**
     * The only state invoke consults. Being final, it keeps an instance tied to one case, and
     * nothing here checks that it lies in 0 to 29.
     */
    public final int index;

    public EmailAndEmptyStateDrawables(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // The index, not the alphabetical order of names, picks the entry; cn_ names appear at 0,
        // 6, 12, 17, 24 and 28 among later names. Changing any case number silently changes what
        // existing indices return.
        switch (index) {
            case 0:
                // Worked example: index 0 gives key "drawable:cn_dark_sm_free_rolecard" and path
                // ".../drawable/cn_dark_sm_free_rolecard.webp", with the key's base name always
                // matching the file's.
                return new BenefitsItem("drawable:cn_dark_sm_free_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_dark_sm_free_rolecard.webp"));
            case 1:
                // The one entry here whose file ends in .png rather than .webp, so the extension
                // cannot be inferred from the key and must be written per case.
                return new BenefitsItem("drawable:deregister_popup",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/deregister_popup.png"));
            case 2:
                return new BenefitsItem("drawable:direct_to_pc_download",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/direct_to_pc_download.webp"));
            case 3:
                return new BenefitsItem("drawable:download",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/download.webp"));
            case 4:
                return new BenefitsItem("drawable:dropdown_collapse",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/dropdown_collapse.webp"));
            case 5:
                return new BenefitsItem("drawable:dropdown_expand",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/dropdown_expand.webp"));
            case 6:
                // The numbered cn_onboarding images sit at indices 6, 17 and 28, eleven apart.
                // Stepping through them means using those exact indices, not consecutive ones.
                return new BenefitsItem("drawable:cn_onboarding1",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_onboarding1.webp"));
            case 7:
                // Indices 7 to 10 hold the earn_points variants that differ only by dark/light and
                // cn/en suffixes. Nothing in this class chooses between them; the caller picks the
                // variant by picking the index.
                return new BenefitsItem("drawable:earn_points_dark_cn",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/earn_points_dark_cn.webp"));
            case 8:
                return new BenefitsItem("drawable:earn_points_dark_en",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/earn_points_dark_en.webp"));
            case 9:
                return new BenefitsItem("drawable:earn_points_light_cn",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/earn_points_light_cn.webp"));
            case 10:
                return new BenefitsItem("drawable:earn_points_light_en",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/earn_points_light_en.webp"));
            case 11:
                return new BenefitsItem("drawable:earning_icon",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/earning_icon.webp"));
            case 12:
                return new BenefitsItem("drawable:cn_free_credits",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_free_credits.webp"));
            case 13:
                return new BenefitsItem("drawable:ecuador_region",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ecuador_region.webp"));
            case 14:
                return new BenefitsItem("drawable:edit",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/edit.webp"));
            case 15:
                return new BenefitsItem("drawable:edit_profile",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/edit_profile.webp"));
            case 16:
                return new BenefitsItem("drawable:egypt_region",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/egypt_region.webp"));
            case 17:
                return new BenefitsItem("drawable:cn_onboarding2",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_onboarding2.webp"));
            case 18:
                // email_binding_icon and its _dark counterpart are adjacent at 18 and 19, again
                // leaving the choice of variant to whoever supplies the index.
                return new BenefitsItem("drawable:email_binding_icon",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/email_binding_icon.webp"));
            case 19:
                return new BenefitsItem("drawable:email_binding_icon_dark",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/email_binding_icon_dark.webp"));
            case 20:
                return new BenefitsItem("drawable:email_verified_badge",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/email_verified_badge.webp"));
            case 21:
                return new BenefitsItem("drawable:emptyTicket",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/emptyTicket.webp"));
            case 22:
                return new BenefitsItem("drawable:empty_credit_history_icon",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/empty_credit_history_icon.webp"));
            case 23:
                return new BenefitsItem("drawable:empty_credit_plan",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/empty_credit_plan.webp"));
            case 24:
                return new BenefitsItem("drawable:cn_invalid_role_card",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_invalid_role_card.webp"));
            case 25:
                return new BenefitsItem("drawable:empty_fan_club_record_icon",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/empty_fan_club_record_icon.webp"));
            case 26:
                return new BenefitsItem("drawable:empty_payment_history",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/empty_payment_history.webp"));
            case 27:
                return new BenefitsItem("drawable:en_dark_lg_expired_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_dark_lg_expired_rolecard.webp"));
            case 28:
                return new BenefitsItem("drawable:cn_onboarding3",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_onboarding3.webp"));
            case 29:
            // Index 29 and every unmatched value return en_dark_lg_free_rolecard. A mistyped index
            // therefore yields this image rather than an error, and a new case 30 would take 30
            // out of this fallback.
            default:
                return new BenefitsItem("drawable:en_dark_lg_free_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_dark_lg_free_rolecard.webp"));
        }
    }
}
