/*
 * Maps a fixed integer index to one drawable entry, a BenefitsItem built from a "drawable:" key
 * and the result of StringBuilderHelper.l on that image's path under the generated resources
 * drawable folder. The index is stored once by the constructor and read only by invoke, so a
 * caller makes one instance per image and calls invoke when it wants the entry. Indices 0 to 28
 * each pick one named image, and every other int value falls through to a single default image.
 */
package app.resources;

import g2.StringBuilderHelper;
import q4.BenefitsItem;
import v3.NoArgAction;

// Lazily builds one generated drawable resource, chosen by index.
public final class HomeDrawableSource implements NoArgAction {
    /**
     * Drives the switch in invoke; public and final, so it cannot change after construction and
     * code holding the instance can read back which image it will produce.
     */
    public final int index;

    /**
     * Takes any int with no range check; an out-of-range value is not rejected here and only shows
     * its effect later, when invoke resolves it to the default entry.
     */
    public HomeDrawableSource(int index) {
        this.index = index;
    }

    /**
     * Creates a new BenefitsItem on each call because this class keeps no reference to the result,
     * so two calls on the same instance give two separate objects describing the same image.
     */
    @Override
    public final Object invoke() {
        // The case numbers are the contract with callers, and they are not in name order
        // (fan_tier_one_icon sits at 5, between homeConnect and homeDealsClose), so inserting or
        // renumbering a case quietly changes which image an existing index yields.
        switch (this.index) {
            case 0:
                // Key and path always share one base name, here "drawable:home1" with
                // drawable/home1.webp, so renaming an image means editing both literals together
                // or they drift apart.
                return new BenefitsItem("drawable:home1", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/home1.webp"));
            case 1:
                return new BenefitsItem("drawable:home2", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/home2.webp"));
            case 2:
                return new BenefitsItem("drawable:homeChat", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeChat.webp"));
            case 3:
                return new BenefitsItem("drawable:homeClose", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeClose.webp"));
            case 4:
                return new BenefitsItem("drawable:homeConnect", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeConnect.webp"));
            case 5:
                // The tier icons are scattered rather than adjacent: one at 5, three at 16, two at
                // 27, so none of them can be reached from another by adding a fixed offset.
                return new BenefitsItem("drawable:fan_tier_one_icon", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fan_tier_one_icon.webp"));
            case 6:
                return new BenefitsItem("drawable:homeDealsClose", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeDealsClose.webp"));
            case 7:
                return new BenefitsItem("drawable:homeDealsD", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeDealsD.webp"));
            case 8:
                return new BenefitsItem("drawable:homeDealsDCN", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeDealsDCN.webp"));
            case 9:
                return new BenefitsItem("drawable:homeDealsL", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeDealsL.webp"));
            case 10:
                return new BenefitsItem("drawable:extensionStep3dark", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/extensionStep3dark.webp"));
            case 11:
                return new BenefitsItem("drawable:homeDealsLCN", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeDealsLCN.webp"));
            case 12:
                return new BenefitsItem("drawable:homeDisconnect", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeDisconnect.webp"));
            case 13:
                return new BenefitsItem("drawable:homeDisconnectBanner", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeDisconnectBanner.webp"));
            case 14:
                return new BenefitsItem("drawable:homeGPS", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeGPS.webp"));
            case 15:
                return new BenefitsItem("drawable:homeInfo", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeInfo.webp"));
            case 16:
                return new BenefitsItem("drawable:fan_tier_three_icon", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fan_tier_three_icon.webp"));
            case 17:
                return new BenefitsItem("drawable:homeLove", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeLove.webp"));
            case 18:
                return new BenefitsItem("drawable:homeSelectNode", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeSelectNode.webp"));
            case 19:
                return new BenefitsItem("drawable:homeWarning", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/homeWarning.webp"));
            case 20:
                // home_nav at 20 and home_nav_selected at 21 are separate entries; nothing here
                // looks at a selected state, so the caller chooses between them by passing the
                // matching index.
                return new BenefitsItem("drawable:home_nav", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/home_nav.webp"));
            case 21:
                return new BenefitsItem("drawable:home_nav_selected", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/home_nav_selected.webp"));
            case 22:
                return new BenefitsItem("drawable:fan_club_icon", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fan_club_icon.webp"));
            case 23:
                return new BenefitsItem("drawable:hong_kong_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/hong_kong_region.webp"));
            case 24:
                return new BenefitsItem("drawable:humanAgent1", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/humanAgent1.webp"));
            case 25:
                return new BenefitsItem("drawable:humanAgent2", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/humanAgent2.webp"));
            case 26:
                return new BenefitsItem("drawable:humanAgentLili", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/humanAgentLili.webp"));
            case 27:
                return new BenefitsItem("drawable:fan_tier_two_icon", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fan_tier_two_icon.webp"));
            case 28:
                return new BenefitsItem("drawable:hungary_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/hungary_region.webp"));
            // Reached by index 29 and by any value outside 0 to 28, such as -1 or 100, so those
            // all return the huoAIManage entry instead of failing.
            default:
                return new BenefitsItem("drawable:huoAIManage", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/huoAIManage.webp"));
        }
    }
}
