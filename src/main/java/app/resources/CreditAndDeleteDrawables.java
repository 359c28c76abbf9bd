/*
 * Turns a fixed integer index into one packaged image descriptor. invoke switches on the index
 * stored at construction and returns a new BenefitsItem: its first argument is a
 * "drawable:"-prefixed key, and its second is the file path under the generated drawable folder,
 * passed through StringBuilderHelper.resourcePath. Indices 0 to 28 each pick their own image,
 * while 29 and every other int, negatives included, land on the final case. Since invoke is
 * declared to return Object, code receiving it as a NoArgAction has to cast the result back to
 * BenefitsItem.
 */
package app.resources;

import functions.NoArgAction;
import model.BenefitsItem;
import util.StringBuilderHelper;

/**
 * Binds one index to a deferred lookup: the choice of image is fixed when the object is built, but
 * the BenefitsItem is only created when invoke runs.
 */
public final class CreditAndDeleteDrawables implements NoArgAction {
    /**
     * This is the only input invoke reads, and being final it fixes which case an instance
     * resolves to for its whole life. Values 0 to 29 name distinct images, and anything else
     * behaves like 29.
     */
    public final int index;

    /**
     * Accepts any int without a range check, so a wrong index is not caught here but shows up
     * later as the default image.
     */
    public CreditAndDeleteDrawables(int index) {
        this.index = index;
    }

    /**
     * Allocates a new BenefitsItem on every call and keeps nothing, so two calls on the same
     * instance return separate objects. Any reuse has to be arranged by whoever holds the
     * instance.
     */
    @Override
    public final Object invoke() {
        // Case numbers, not name order, decide the mapping: the cn_ images sit at 3, 6, 14, 18 and
        // 25 between alphabetically later names. Renumbering or inserting a case changes what
        // every existing holder of that index receives.
        switch (index) {
            case 0:
                // Each case keeps key and file in step: the key is "drawable:" plus the base name,
                // and the path is the drawable folder plus that same base name plus .webp. Index 0
                // gives "drawable:confirm_update" with ".../drawable/confirm_update.webp". Every
                // case in this switch uses the .webp extension.
                return new BenefitsItem("drawable:confirm_update",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/confirm_update.webp"));
            case 1:
                return new BenefitsItem("drawable:connection",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/connection.webp"));
            case 2:
                return new BenefitsItem("drawable:connectionFailedIcon",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/connectionFailedIcon.webp"));
            case 3:
                return new BenefitsItem("drawable:cn_light_md_free_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_light_md_free_rolecard.webp"));
            case 4:
                return new BenefitsItem("drawable:contentCopy",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/contentCopy.webp"));
            case 5:
                return new BenefitsItem("drawable:copy",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/copy.webp"));
            case 6:
                return new BenefitsItem("drawable:cn_dark_md_free_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_dark_md_free_rolecard.webp"));
            case 7:
                return new BenefitsItem("drawable:credit_metrics_icon",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/credit_metrics_icon.webp"));
            // Worked example: new CreditAndDeleteDrawables(8).invoke() matches here and returns
            // the item keyed "drawable:credit_plan_ineligible_icon" for the file
            // credit_plan_ineligible_icon.webp.
            case 8:
                return new BenefitsItem("drawable:credit_plan_ineligible_icon",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/credit_plan_ineligible_icon.webp"));
            case 9:
                return new BenefitsItem("drawable:credit_plans_icon",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/credit_plans_icon.webp"));
            case 10:
                return new BenefitsItem("drawable:credit_point_icon",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/credit_point_icon.webp"));
            case 11:
                return new BenefitsItem("drawable:crownCredit",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/crownCredit.webp"));
            case 12:
                return new BenefitsItem("drawable:cyprus_region",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cyprus_region.webp"));
            case 13:
                return new BenefitsItem("drawable:czechia_region",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/czechia_region.webp"));
            case 14:
                return new BenefitsItem("drawable:cn_light_sm_expired_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_light_sm_expired_rolecard.webp"));
            case 15:
                return new BenefitsItem("drawable:dark_fav_unfilled_icon",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/dark_fav_unfilled_icon.webp"));
            case 16:
                return new BenefitsItem("drawable:dark_leaderboard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/dark_leaderboard.webp"));
            case 17:
                return new BenefitsItem("drawable:dark_lg_svip_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/dark_lg_svip_rolecard.webp"));
            case 18:
                return new BenefitsItem("drawable:cn_dark_sm_expired_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_dark_sm_expired_rolecard.webp"));
            case 19:
                return new BenefitsItem("drawable:dark_lg_vip_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/dark_lg_vip_rolecard.webp"));
            case 20:
                return new BenefitsItem("drawable:dark_md_svip_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/dark_md_svip_rolecard.webp"));
            case 21:
                return new BenefitsItem("drawable:dark_md_vip_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/dark_md_vip_rolecard.webp"));
            case 22:
                return new BenefitsItem("drawable:dark_sm_svip_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/dark_sm_svip_rolecard.webp"));
            case 23:
                return new BenefitsItem("drawable:dark_sm_vip_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/dark_sm_vip_rolecard.webp"));
            case 24:
                return new BenefitsItem("drawable:delete",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/delete.webp"));
            case 25:
                return new BenefitsItem("drawable:cn_light_sm_free_rolecard",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_light_sm_free_rolecard.webp"));
            case 26:
                // delete1 is a separate key and file from delete at index 24, not an alias, so
                // each of the two indices yields its own image.
                return new BenefitsItem("drawable:delete1",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/delete1.webp"));
            case 27:
                return new BenefitsItem("drawable:deleteAIConfirmation",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/deleteAIConfirmation.webp"));
            case 28:
                return new BenefitsItem("drawable:delete_node_dialog",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/delete_node_dialog.webp"));
            // Index 29 shares its body with default, so 29, 30, -1 and Integer.MAX_VALUE all
            // return the denmark_region item. An out-of-range index therefore produces a real
            // image instead of an exception, and adding a case 30 would remove 30 from this
            // fallback.
            case 29:
            default:
                return new BenefitsItem("drawable:denmark_region",
                        StringBuilderHelper.resourcePath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/denmark_region.webp"));
        }
    }
}
