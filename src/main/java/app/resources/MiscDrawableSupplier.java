/*
 * Builds one drawable resource entry on demand from an integer index fixed at construction. invoke
 * switches on that index and returns a new BenefitsItem. Its first argument is a "drawable:<name>"
 * key, and its second is what StringBuilderHelper.resourceItems returns for the matching .webp
 * path in the generated compose resources drawable folder. Cases 0 to 28 each name one file, and
 * every other index falls to the default entry, so no index value is rejected.
 */
package app.resources;

import g2.StringBuilderHelper;
import q4.BenefitsItem;

/**
 * Implements v3.NoArgAction so an instance can be handed to code that calls invoke() with no
 * arguments. Its only state is index, so the item it builds depends on nothing else.
 */
public final class MiscDrawableSupplier implements v3.NoArgAction {
    /**
     * Public and final: anyone can read it, only the constructor sets it, and the entry an
     * instance builds cannot change after creation.
     */
    public final int index;

    /**
     * Accepts any int without a range check. An index outside 0 to 28, including negatives, is not
     * an error here and is handled later by the default branch of invoke.
     */
    public MiscDrawableSupplier(int index) {
        this.index = index;
    }

    /**
     * Creates a new BenefitsItem and resource value on every call and caches nothing, so any reuse
     * of the result depends on the caller holding onto it.
     */
    @Override // v3.NoArgAction
    public final Object invoke() {
        // In every case the key and the file name share one base name. For example, index 6 gives
        // "drawable:refresh_all_nodes_icon" with refresh_all_nodes_icon.webp, so editing an entry
        // means changing both strings together.
        switch (this.index) {
            case 0:
                return new BenefitsItem("drawable:smallCrownCredit", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/smallCrownCredit.webp"));
            case 1:
                return new BenefitsItem("drawable:smartphone", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/smartphone.webp"));
            case 2:
                return new BenefitsItem("drawable:south_africa_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/south_africa_region.webp"));
            // Case numbers do not follow the alphabetical order of the names: russia_region at 3
            // sits between south_africa_region and south_korea_region. Find an index by reading
            // the cases, not by sorting names.
            case 3:
                return new BenefitsItem("drawable:russia_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/russia_region.webp"));
            case 4:
                return new BenefitsItem("drawable:south_korea_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/south_korea_region.webp"));
            case 5:
                return new BenefitsItem("drawable:spain_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/spain_region.webp"));
            case 6:
                return new BenefitsItem("drawable:refresh_all_nodes_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/refresh_all_nodes_icon.webp"));
            case 7:
                return new BenefitsItem("drawable:spending_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/spending_icon.webp"));
            case 8:
                return new BenefitsItem("drawable:stablemode_help_center", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/stablemode_help_center.webp"));
            case 9:
                return new BenefitsItem("drawable:stablemode_payment_initiating", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/stablemode_payment_initiating.webp"));
            case 10:
                return new BenefitsItem("drawable:stablemode_share_dark", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/stablemode_share_dark.webp"));
            case 11:
                return new BenefitsItem("drawable:stablemode_share_light", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/stablemode_share_light.webp"));
            case 12:
                return new BenefitsItem("drawable:static_map_phone_dark", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/static_map_phone_dark.webp"));
            case 13:
                return new BenefitsItem("drawable:static_map_phone_light", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/static_map_phone_light.webp"));
            case 14:
                // saudi_arabia_region is placed at 14 among the static_map entries, another point
                // where index order and name order part ways.
                return new BenefitsItem("drawable:saudi_arabia_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/saudi_arabia_region.webp"));
            case 15:
                return new BenefitsItem("drawable:static_map_tablet_dark", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/static_map_tablet_dark.webp"));
            case 16:
                return new BenefitsItem("drawable:static_map_tablet_light", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/static_map_tablet_light.webp"));
            case 17:
                return new BenefitsItem("drawable:staticmap_phone_dark", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/staticmap_phone_dark.webp"));
            // registerPlus at 18 breaks the run of staticmap_phone names, so 17 and 19 are the
            // dark and light variants of the same image.
            case 18:
                return new BenefitsItem("drawable:registerPlus", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/registerPlus.webp"));
            case 19:
                return new BenefitsItem("drawable:staticmap_phone_light", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/staticmap_phone_light.webp"));
            case 20:
                return new BenefitsItem("drawable:stripe", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/stripe.webp"));
            case 21:
                return new BenefitsItem("drawable:sub1", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/sub1.webp"));
            case 22:
                return new BenefitsItem("drawable:sub2", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/sub2.webp"));
            case 23:
                return new BenefitsItem("drawable:sub3", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/sub3.webp"));
            case 24:
                return new BenefitsItem("drawable:sub4", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/sub4.webp"));
            case 25:
                return new BenefitsItem("drawable:searchAnnouncement", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/searchAnnouncement.webp"));
            case 26:
                return new BenefitsItem("drawable:sub5", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/sub5.webp"));
            case 27:
                return new BenefitsItem("drawable:subDown1", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subDown1.webp"));
            case 28:
                return new BenefitsItem("drawable:subDown1v2", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subDown1v2.webp"));
            // Reached by index 29 and by any value not matched above, such as -1 or 100, all of
            // which produce the subDown2 entry.
            default:
                return new BenefitsItem("drawable:subDown2", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subDown2.webp"));
        }
    }
}
