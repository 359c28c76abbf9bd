/*
 * Turns an integer index into one drawable descriptor, in the same way as DrawableSupplierA2. The
 * constructor stores the index, and invoke() switches on it to build a new BenefitsItem from a
 * "drawable:" key and StringBuilderHelper.resourceItems applied to the matching file path. Cases 0
 * to 28 are explicit, and the default handles 29 and every other value. DrawableRegistry
 * constructs this class only with indices 0 and 1.
 */
package app.resources;

import model.BenefitsItem;
import util.StringBuilderHelper;
import functions.NoArgAction;

// Builds the drawable resource chosen by index.
public final class DrawableSupplierB2 implements NoArgAction {

    /**
     * Fixed at construction and read by each invoke(). The instance therefore always builds the
     * same case.
     */
    public final int index;

    /**
     * Accepts any int without checking. Out-of-range values are routed to the default case rather
     * than rejected.
     */
    public DrawableSupplierB2(int i) {
        this.index = i;
    }

    /**
     * A new BenefitsItem is created on every call, and resourceItems is called again each time. No
     * result is stored on this object.
     */
    @Override
    public final Object invoke() {
        // Case order does not follow the names: feedbackUnrated is 3,
        // fan_club_tnc_title_icon_light is 13 and fan_metrics_icon is 24. Callers select by
        // number, so moving a case changes what an existing index returns.
        switch (index) {
            case 0:
                // The key is "drawable:" plus the file's base name. Case 0 pairs
                // "drawable:cn_light_md_expired_rolecard" with cn_light_md_expired_rolecard.webp
                // and backs DrawableRegistry.CnLightMdExpiredRolecard.
                return new BenefitsItem("drawable:cn_light_md_expired_rolecard", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_light_md_expired_rolecard.webp"));
            case 1:
                // Case 1 is the other index DrawableRegistry passes to this class, from its static
                // block.
                return new BenefitsItem("drawable:cn_renew_vip_btn", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_renew_vip_btn.webp"));
            case 2:
                return new BenefitsItem("drawable:extensionStep1dark", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/extensionStep1dark.webp"));
            case 3:
                return new BenefitsItem("drawable:feedbackUnrated", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/feedbackUnrated.webp"));
            case 4:
                return new BenefitsItem("drawable:extensionStep2", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/extensionStep2.webp"));
            case 5:
                return new BenefitsItem("drawable:file_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/file_icon.webp"));
            case 6:
                return new BenefitsItem("drawable:filter", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/filter.webp"));
            case 7:
                return new BenefitsItem("drawable:finland_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/finland_region.webp"));
            case 8:
                return new BenefitsItem("drawable:forceUpdateIconNew", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/forceUpdateIconNew.webp"));
            case 9:
                return new BenefitsItem("drawable:france_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/france_region.webp"));
            case 10:
                return new BenefitsItem("drawable:free_tab_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/free_tab_icon.webp"));
            case 11:
                return new BenefitsItem("drawable:fullScreenDownload", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fullScreenDownload.webp"));
            case 12:
                return new BenefitsItem("drawable:fullScreenShare", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fullScreenShare.webp"));
            case 13:
                return new BenefitsItem("drawable:fan_club_tnc_title_icon_light", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fan_club_tnc_title_icon_light.webp"));
            case 14:
                return new BenefitsItem("drawable:gb", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/gb.webp"));
            case 15:
                return new BenefitsItem("drawable:germany_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/germany_region.webp"));
            case 16:
                // Case 16 is the only case in this class whose path ends in .png rather than
                // .webp. Its key "drawable:extensionStep2dark" carries no extension.
                return new BenefitsItem("drawable:extensionStep2dark", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/extensionStep2dark.png"));
            case 17:
                // Cases 17 to 20 are the four gifts_nav variants: plain, alert, selected and
                // selected-with-alert.
                return new BenefitsItem("drawable:gifts_nav", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/gifts_nav.webp"));
            case 18:
                return new BenefitsItem("drawable:gifts_nav_alert", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/gifts_nav_alert.webp"));
            case 19:
                return new BenefitsItem("drawable:gifts_nav_selected", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/gifts_nav_selected.webp"));
            case 20:
                return new BenefitsItem("drawable:gifts_nav_selected_alert", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/gifts_nav_selected_alert.webp"));
            case 21:
                return new BenefitsItem("drawable:greece_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/greece_region.webp"));
            case 22:
                return new BenefitsItem("drawable:guatemala_region", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/guatemala_region.webp"));
            case 23:
                return new BenefitsItem("drawable:healthy", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/healthy.webp"));
            case 24:
                return new BenefitsItem("drawable:fan_metrics_icon", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fan_metrics_icon.webp"));
            case 25:
                return new BenefitsItem("drawable:healthy_status", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/healthy_status.webp"));
            case 26:
                return new BenefitsItem("drawable:helpCentreContact", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/helpCentreContact.webp"));
            case 27:
                return new BenefitsItem("drawable:history", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/history.webp"));
            case 28:
                return new BenefitsItem("drawable:extensionStep3", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/extensionStep3.webp"));
            // Reached for 29 and for any negative or larger index, so such values yield the
            // "drawable:home" item rather than an exception.
            default:
                return new BenefitsItem("drawable:home", StringBuilderHelper.resourceItems("composeResources/huozhongvpn.composeapp.generated.resources/drawable/home.webp"));
        }
    }
}
