/*
 * Turns an integer index into one drawable descriptor. The constructor stores the index, and
 * invoke() switches on it to build a new BenefitsItem from a "drawable:" key and
 * StringBuilderHelper.resourceItems applied to a .webp path in the shared drawable directory.
 * DrawableRegistry in the same package passes instances to LazyHelpers.lazyOf, so the index a
 * field is built with decides the image it yields. Cases 0 to 28 are explicit, and the default
 * handles 29 and every other value.
 */
package app.resources;

import model.BenefitsItem;
import util.StringBuilderHelper;
import functions.NoArgAction;

// Builds the drawable resource chosen by index.
public final class DrawableSupplierA2 implements NoArgAction {

    /**
     * Set once by the constructor and read on every invoke(). Because it is final, a given
     * instance maps to the same case for its whole life.
     */
    public final int index;

    /**
     * No range check is made: any int is accepted. Values outside 0 to 28 reach the default case
     * when invoke() runs.
     */
    public DrawableSupplierA2(int i) {
        this.index = i;
    }

    /**
     * Each call allocates a fresh BenefitsItem and calls resourceItems again. Nothing in this
     * class caches the result between calls.
     */
    @Override
    public final Object invoke() {
        // Case numbers do not follow name order: cn_ entries sit at 6, 9, 18 and 20 among the en_
        // ones. DrawableRegistry binds its fields to these exact numbers, so inserting or
        // renumbering a case changes which image those fields return without any compile error.
        switch (index) {
            case 0:
                // In every case the key is "drawable:" plus a base name, and the path ends in that
                // same base name plus .webp. For example, case 0 pairs
                // "drawable:en_dark_md_expired_rolecard" with en_dark_md_expired_rolecard.webp.
                return new BenefitsItem("drawable:en_dark_md_expired_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_dark_md_expired_rolecard.webp"));
            case 1:
                return new BenefitsItem("drawable:en_dark_md_free_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_dark_md_free_rolecard.webp"));
            case 2:
                return new BenefitsItem("drawable:en_dark_sm_expired_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_dark_sm_expired_rolecard.webp"));
            case 3:
                return new BenefitsItem("drawable:en_dark_sm_free_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_dark_sm_free_rolecard.webp"));
            case 4:
                return new BenefitsItem("drawable:en_free_credits", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_free_credits.webp"));
            case 5:
                return new BenefitsItem("drawable:en_invalid_role_card", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_invalid_role_card.webp"));
            case 6:
                // Case 6 is a cn_ entry placed among the en_ ones.
                // DrawableRegistry.CnLightLgExpiredRolecard depends on this number.
                return new BenefitsItem("drawable:cn_light_lg_expired_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_light_lg_expired_rolecard.webp"));
            case 7:
                return new BenefitsItem("drawable:en_light_lg_expired_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_light_lg_expired_rolecard.webp"));
            case 8:
                return new BenefitsItem("drawable:en_light_lg_free_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_light_lg_free_rolecard.webp"));
            case 9:
                return new BenefitsItem("drawable:cn_onboarding4", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_onboarding4.webp"));
            case 10:
                return new BenefitsItem("drawable:en_light_md_expired_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_light_md_expired_rolecard.webp"));
            case 11:
                return new BenefitsItem("drawable:en_light_md_free_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_light_md_free_rolecard.webp"));
            case 12:
                return new BenefitsItem("drawable:en_light_sm_expired_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_light_sm_expired_rolecard.webp"));
            case 13:
                return new BenefitsItem("drawable:en_light_sm_free_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_light_sm_free_rolecard.webp"));
            case 14:
                return new BenefitsItem("drawable:en_onboarding1", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_onboarding1.webp"));
            case 15:
                return new BenefitsItem("drawable:en_onboarding2", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_onboarding2.webp"));
            case 16:
                // Case 16 (en_onboarding3) sits between the onboarding entries at 15 and 17 that
                // back EnOnboarding2 and EnOnboarding4.
                return new BenefitsItem("drawable:en_onboarding3", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_onboarding3.webp"));
            case 17:
                return new BenefitsItem("drawable:en_onboarding4", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_onboarding4.webp"));
            case 18:
                return new BenefitsItem("drawable:cn_light_lg_free_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_light_lg_free_rolecard.webp"));
            case 19:
                return new BenefitsItem("drawable:en_private_browsing", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/en_private_browsing.webp"));
            case 20:
                return new BenefitsItem("drawable:cn_private_browsing", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_private_browsing.webp"));
            case 21:
                // Cases 21 and 22 back DrawableRegistry.Error and Error1, and getError() returns
                // this case-21 item.
                return new BenefitsItem("drawable:error", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/error.webp"));
            case 22:
                return new BenefitsItem("drawable:error1", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/error1.webp"));
            case 23:
                return new BenefitsItem("drawable:expand", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/expand.webp"));
            case 24:
                return new BenefitsItem("drawable:expandLess", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/expandLess.webp"));
            case 25:
                return new BenefitsItem("drawable:expandMore", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/expandMore.webp"));
            case 26:
                // Case 26 is the item that DrawableRegistry.getExpandNodes() returns.
                return new BenefitsItem("drawable:expand_nodes", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/expand_nodes.webp"));
            case 27:
                return new BenefitsItem("drawable:expand_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/expand_region.webp"));
            case 28:
                return new BenefitsItem("drawable:extensionDialogIcon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/extensionDialogIcon.webp"));
            // Reached for 29, and also for negative numbers and for 30 and above. An out-of-range
            // index therefore yields extensionStep1 rather than throwing.
            default:
                return new BenefitsItem("drawable:extensionStep1", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/extensionStep1.webp"));
        }
    }
}
