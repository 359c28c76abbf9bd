/*
 * Maps one integer position, fixed at construction, to a single drawable resource entry. Each call
 * to invoke switches on that position and builds a q4.BenefitsItem. The item is built from a
 * "drawable:<name>" key and from what g2.StringBuilderHelper.resourceItems returns for the
 * matching .webp path. Positions 0 to 28 pick named cases, and any other value, negatives
 * included, falls to the default entry. The instance keeps no state beyond the position, so every
 * call yields the same key and path but a new object.
 */
package app.resources;

/**
 * Implements v3.NoArgAction, whose invoke takes no arguments, so the entry to produce has to be
 * chosen up front through the constructor's index.
 */
public final class DrawableEntriesA implements v3.NoArgAction {

    /**
     * Case selector read by invoke. Because it is final, the entry an instance produces cannot
     * change after construction. It is not range-checked, so values outside 0 to 28 are not
     * rejected but select the default case.
     */
    public final int index;

    /**
     * Stores i exactly as given. For example, new DrawableEntriesA(5) later yields the subdown11
     * entry, and new DrawableEntriesA(29) yields the ticketCancelledDark entry.
     */
    public DrawableEntriesA(int i) {
        this.index = i;
    }

    /**
     * Builds the entry on every call rather than caching it, so two calls return distinct objects
     * with equal key strings. The declared return type is Object, so callers must cast to use the
     * result.
     */
    @Override // v3.NoArgAction
    public final Object invoke() {
        // Cases are not in alphabetical order of name (registerUp at 0, remove_device at 12,
        // service_unavailable at 28). The index is therefore a position that callers must agree
        // on, and inserting or reordering a case changes which entry an existing index selects.
        switch (this.index) {
            case 0:
                // Each case pairs a key drawable:<name> with the path
                // composeResources/.../drawable/<name>.webp. Every case here keeps the two names
                // identical, so keep them identical when adding or renaming a case.
                return new q4.BenefitsItem("drawable:registerUp", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/registerUp.webp"));
            case 1:
                return new q4.BenefitsItem("drawable:subDown2v2", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subDown2v2.webp"));
            case 2:
                return new q4.BenefitsItem("drawable:subDown3", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subDown3.webp"));
            case 3:
                return new q4.BenefitsItem("drawable:subDown3v2", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subDown3v2.webp"));
            case 4:
                return new q4.BenefitsItem("drawable:subdown10", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subdown10.webp"));
            case 5:
                return new q4.BenefitsItem("drawable:subdown11", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subdown11.webp"));
            case 6:
                return new q4.BenefitsItem("drawable:search_app", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/search_app.webp"));
            case 7:
                return new q4.BenefitsItem("drawable:subdown12", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subdown12.webp"));
            case 8:
                return new q4.BenefitsItem("drawable:subdown4", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subdown4.webp"));
            case 9:
                return new q4.BenefitsItem("drawable:subdown5", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subdown5.webp"));
            case 10:
                return new q4.BenefitsItem("drawable:subdown6", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subdown6.webp"));
            case 11:
                return new q4.BenefitsItem("drawable:subdown8", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subdown8.webp"));
            case 12:
                return new q4.BenefitsItem("drawable:remove_device", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/remove_device.webp"));
            case 13:
                return new q4.BenefitsItem("drawable:subdown9", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subdown9.webp"));
            case 14:
                // The key copies the file name's exact casing, for example subscriptionActivated
                // here against lower-case subdown10 above. Changing the case in only one of the
                // two strings makes them differ wherever names are compared case-sensitively.
                return new q4.BenefitsItem("drawable:subscriptionActivated", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/subscriptionActivated.webp"));
            case 15:
                return new q4.BenefitsItem("drawable:success_email", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/success_email.webp"));
            case 16:
                return new q4.BenefitsItem("drawable:support", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/support.webp"));
            case 17:
                return new q4.BenefitsItem("drawable:security", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/security.webp"));
            case 18:
                return new q4.BenefitsItem("drawable:svip", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/svip.webp"));
            case 19:
                return new q4.BenefitsItem("drawable:svip_purchase_icon", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/svip_purchase_icon.webp"));
            case 20:
                return new q4.BenefitsItem("drawable:svip_purchase_icon_dark", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/svip_purchase_icon_dark.webp"));
            case 21:
                return new q4.BenefitsItem("drawable:svip_tab_icon", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/svip_tab_icon.webp"));
            case 22:
                // Region images follow the pattern <country>_region, with the key and file name
                // matching character for character.
                return new q4.BenefitsItem("drawable:sweden_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/sweden_region.webp"));
            case 23:
                return new q4.BenefitsItem("drawable:switzerland_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/switzerland_region.webp"));
            case 24:
                return new q4.BenefitsItem("drawable:remove_device_fail", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/remove_device_fail.webp"));
            case 25:
                return new q4.BenefitsItem("drawable:system_tray_dialog_icon", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/system_tray_dialog_icon.webp"));
            case 26:
                return new q4.BenefitsItem("drawable:taiwan_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/taiwan_region.webp"));
            case 27:
                return new q4.BenefitsItem("drawable:thailand_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/thailand_region.webp"));
            case 28:
                return new q4.BenefitsItem("drawable:service_unavailable", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/service_unavailable.webp"));
            // Reached for index 29 and for every value outside 0 to 28, such as -1 or 100. The
            // switch itself never reports a bad index; it returns this entry instead.
            default:
                return new q4.BenefitsItem("drawable:ticketCancelledDark", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ticketCancelledDark.webp"));
        }
    }
}
