/*
 * Maps a fixed integer index to one drawable resource. Each resource pairs a key prefixed with
 * drawable: and the path of a matching .webp file in the generated compose resources drawable
 * folder. The index is set at construction and read on every invoke call, so one instance always
 * yields the same image and each index needs its own instance. Indices 0 to 28 each select an
 * explicit case, and every other value, including negative ones, falls through to the default.
 */
package app.resources;

import g2.ResourceItems;
import q4.DrawableResource;
import v3.NoArgAction;

/** Builds the drawable resource picked by {@code index}. */
public final class AuthAndRegionDrawables implements NoArgAction {
    /**
     * Selector for the switch in invoke, and final, so it cannot change after construction. Values
     * 0 through 28 are meaningful, and anything else maps to the default image.
     */
    public final int index;

    /**
     * Stores the index without a range check; an out-of-range value is not rejected here and
     * quietly resolves to the default resource later.
     */
    public AuthAndRegionDrawables(int index) {
        this.index = index;
    }

    /**
     * Builds a new DrawableResource on each call, typed as Object by the NoArgAction contract, so
     * callers cast the result. Nothing is cached here, so two calls give two distinct objects
     * carrying the same key and path.
     */
    @Override
    public final Object invoke() {
        // The table is not in alphabetical order: mixed-case names such as HZCSLight sit at 3 and
        // LeftArrowIcon at 18. Callers depend on these exact positions, so inserting or reordering
        // a case shifts which image every later index returns.
        switch (this.index) {
            // Each case keeps the key suffix and the file name stem identical. Both strings are
            // written separately, so a rename must change both.
            case 0:
                return new DrawableResource("drawable:alert", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/alert.webp"));
            case 1:
                return new DrawableResource("drawable:alipay", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/alipay.webp"));
            case 2:
                return new DrawableResource("drawable:announcementRightArrow", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/announcementRightArrow.webp"));
            case 3:
                return new DrawableResource("drawable:HZCSLight", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/HZCSLight.webp"));
            case 4:
                return new DrawableResource("drawable:announcementSearch", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/announcementSearch.webp"));
            case 5:
                return new DrawableResource("drawable:announcements", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/announcements.webp"));
            case 6:
                return new DrawableResource("drawable:argentina_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/argentina_region.webp"));
            case 7:
                return new DrawableResource("drawable:Huawei_zh", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/Huawei_zh.webp"));
            case 8:
                return new DrawableResource("drawable:armenia_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/armenia_region.webp"));
            // Worked example: new AuthAndRegionDrawables(9).invoke() matches this case and yields
            // key drawable:au with a path ending in drawable/au.webp.
            case 9:
                return new DrawableResource("drawable:au", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/au.webp"));
            case 10:
                return new DrawableResource("drawable:australia_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/australia_region.webp"));
            case 11:
                return new DrawableResource("drawable:austria_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/austria_region.webp"));
            // Cases 12 to 17 hold the auth_ images, except 15, which is HelpCentre2.
            case 12:
                return new DrawableResource("drawable:auth_email", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/auth_email.webp"));
            case 13:
                return new DrawableResource("drawable:auth_newpassword", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/auth_newpassword.webp"));
            case 14:
                return new DrawableResource("drawable:auth_password", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/auth_password.webp"));
            case 15:
                return new DrawableResource("drawable:HelpCentre2", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/HelpCentre2.webp"));
            case 16:
                return new DrawableResource("drawable:auth_promocode", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/auth_promocode.webp"));
            case 17:
                return new DrawableResource("drawable:auth_username", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/auth_username.webp"));
            case 18:
                return new DrawableResource("drawable:LeftArrowIcon", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/LeftArrowIcon.webp"));
            case 19:
                return new DrawableResource("drawable:bahrain_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/bahrain_region.webp"));
            case 20:
                return new DrawableResource("drawable:bangladesh_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/bangladesh_region.webp"));
            case 21:
                return new DrawableResource("drawable:battery_saver", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/battery_saver.webp"));
            case 22:
                return new DrawableResource("drawable:belgium_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/belgium_region.webp"));
            case 23:
                return new DrawableResource("drawable:bolivia_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/bolivia_region.webp"));
            case 24:
                return new DrawableResource("drawable:br", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/br.webp"));
            case 25:
                return new DrawableResource("drawable:brazil_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/brazil_region.webp"));
            case 26:
                return new DrawableResource("drawable:brokenImage", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/brokenImage.webp"));
            case 27:
                return new DrawableResource("drawable:HelpCentre3", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/HelpCentre3.webp"));
            // Case 28 is the last explicit index; adding a case 29 would take that value away from
            // the default branch.
            case 28:
                return new DrawableResource("drawable:buy_nav", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/buy_nav.webp"));
            // Catches every index outside 0 to 28, so -1 and 30 both produce MyAccArrow rather
            // than throwing.
            default:
                return new DrawableResource("drawable:MyAccArrow", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/MyAccArrow.webp"));
        }
    }
}
