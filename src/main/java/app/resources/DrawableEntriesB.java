/*
 * Turns a position stored at construction into one drawable resource entry. On each call, invoke
 * switches on the position and builds a new q4.BenefitsItem. The item takes a "drawable:<name>"
 * key and the result of g2.StringBuilderHelper.resourceItems for the .webp path of the same name.
 * Positions 0 to 28 select named cases, and every other int selects the vietnam_region entry. The
 * key names start with ticketCancelledLight, the name that follows DrawableEntriesA's default
 * ticketCancelledDark.
 */
package app.resources;

/**
 * Implements v3.NoArgAction, so invoke gets nothing from the caller, and everything it needs comes
 * from the index captured in the constructor.
 */
public final class DrawableEntriesB implements v3.NoArgAction {

    /**
     * Fixed for the lifetime of the instance and read only inside invoke. No bounds are enforced
     * here, so an out-of-range value silently maps to the default case.
     */
    public final int index;

    /**
     * Accepts any int without checking. For example, new DrawableEntriesB(11) later yields the tos
     * entry, while new DrawableEntriesB(-3) yields vietnam_region.
     */
    public DrawableEntriesB(int i) {
        this.index = i;
    }

    /**
     * Creates a fresh object on each call with new, so identity comparisons between two results
     * are false even for the same index. The result is typed as Object.
     */
    @Override // v3.NoArgAction
    public final Object invoke() {
        // Several names sit out of alphabetical order (remove_device_success at 6, settingArrow2
        // at 9, review_success at 18, settingDark at 20). Treat the index as an agreed position
        // rather than a sorted rank, and never renumber existing cases when adding one.
        switch (this.index) {
            case 0:
                // Key and file share the name ticketCancelledLight. The drawable: prefix belongs
                // only to the key, and the .webp extension belongs only to the path.
                return new q4.BenefitsItem("drawable:ticketCancelledLight", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ticketCancelledLight.webp"));
            case 1:
                return new q4.BenefitsItem("drawable:ticketClosedDark", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ticketClosedDark.webp"));
            case 2:
                return new q4.BenefitsItem("drawable:ticketClosedLight", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ticketClosedLight.webp"));
            case 3:
                return new q4.BenefitsItem("drawable:ticketStackError", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ticketStackError.webp"));
            case 4:
                return new q4.BenefitsItem("drawable:ticketTick", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ticketTick.webp"));
            case 5:
                return new q4.BenefitsItem("drawable:toolsCS", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/toolsCS.webp"));
            case 6:
                // Lies between toolsCS and toolsNode1 although its name sorts far earlier, so the
                // position, not the name, decides which index reaches this entry.
                return new q4.BenefitsItem("drawable:remove_device_success", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/remove_device_success.webp"));
            case 7:
                return new q4.BenefitsItem("drawable:toolsNode1", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/toolsNode1.webp"));
            case 8:
                return new q4.BenefitsItem("drawable:toolsNode2", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/toolsNode2.webp"));
            case 9:
                return new q4.BenefitsItem("drawable:settingArrow2", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/settingArrow2.webp"));
            case 10:
                return new q4.BenefitsItem("drawable:toolsNode3", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/toolsNode3.webp"));
            case 11:
                return new q4.BenefitsItem("drawable:tos", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/tos.webp"));
            case 12:
                return new q4.BenefitsItem("drawable:turkey_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/turkey_region.webp"));
            case 13:
                return new q4.BenefitsItem("drawable:ukraine_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ukraine_region.webp"));
            case 14:
                // unauthorized_nodes and unauthorized_nodes_svip at 15 are separate entries with
                // separate files. Each case builds exactly one item and never falls through to the
                // next.
                return new q4.BenefitsItem("drawable:unauthorized_nodes", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/unauthorized_nodes.webp"));
            case 15:
                return new q4.BenefitsItem("drawable:unauthorized_nodes_svip", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/unauthorized_nodes_svip.webp"));
            case 16:
                return new q4.BenefitsItem("drawable:united_arab_emirates_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/united_arab_emirates_region.webp"));
            case 17:
                return new q4.BenefitsItem("drawable:united_kingdom_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/united_kingdom_region.webp"));
            case 18:
                return new q4.BenefitsItem("drawable:review_success", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/review_success.webp"));
            case 19:
                return new q4.BenefitsItem("drawable:united_states_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/united_states_region.webp"));
            case 20:
                // settingDark sits between region entries at 19 and 21. Moving it would change
                // what index 20 returns to any caller using that number.
                return new q4.BenefitsItem("drawable:settingDark", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/settingDark.webp"));
            case 21:
                return new q4.BenefitsItem("drawable:upgrade_for_nodes", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/upgrade_for_nodes.webp"));
            case 22:
                return new q4.BenefitsItem("drawable:upgrade_to_svip_image", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/upgrade_to_svip_image.webp"));
            case 23:
                return new q4.BenefitsItem("drawable:upgrade_to_vip_image", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/upgrade_to_vip_image.webp"));
            case 24:
                return new q4.BenefitsItem("drawable:upload", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/upload.webp"));
            case 25:
                // Names mix snake_case and camelCase (usdt, usedUpIcon, verify_email). Each key
                // reproduces its file name's spelling exactly.
                return new q4.BenefitsItem("drawable:usdt", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/usdt.webp"));
            case 26:
                return new q4.BenefitsItem("drawable:usedUpIcon", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/usedUpIcon.webp"));
            case 27:
                return new q4.BenefitsItem("drawable:verify_email", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/verify_email.webp"));
            case 28:
                return new q4.BenefitsItem("drawable:verify_otp_email", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/verify_otp_email.webp"));
            // Handles index 29 and every value outside 0 to 28. A mistyped index still produces an
            // entry here instead of an error.
            default:
                return new q4.BenefitsItem("drawable:vietnam_region", g2.StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/vietnam_region.webp"));
        }
    }
}
