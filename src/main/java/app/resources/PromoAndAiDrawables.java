/*
 * Resolves a fixed integer index to one drawable resource. Each resource combines a
 * drawable:-prefixed key and the path of the same-named .webp file in the generated compose
 * resources drawable folder. The index is captured once by the constructor and consulted by each
 * invoke call, so an instance always produces the same image. Explicit cases cover 0 to 28, and
 * every other value yields ai_nav_selected through the default.
 */
package app.resources;

import g2.ResourceItems;
import q4.DrawableResource;
import v3.NoArgAction;

/** Builds the drawable resource picked by {@code index}. */
public final class PromoAndAiDrawables implements NoArgAction {
    /**
     * Drives the switch in invoke; final, so the chosen image cannot change after construction.
     */
    public final int index;

    /**
     * No bounds check here; an index with no case is not an error and resolves to the default
     * image.
     */
    public PromoAndAiDrawables(int index) {
        this.index = index;
    }

    /**
     * Produces a new DrawableResource per call, returned as Object per NoArgAction, so callers
     * cast it. Repeated calls build separate objects with the same key and path.
     */
    @Override
    public final Object invoke() {
        // Order is neither alphabetical nor grouped. The ai-prefixed images occupy 14, 16 to 20,
        // 22 to 25 and 27, broken up by HelpCentre8 at 15, HZCSDark at 21 and another image at 26.
        // Callers depend on these exact positions, so reordering changes which image an index
        // returns.
        switch (this.index) {
            // Every case writes the key suffix and the file stem as separate literals that must
            // stay identical when an image is renamed.
            case 0:
                return new DrawableResource("drawable:TicketRight", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/TicketRight.webp"));
            case 1:
                // The _en and _zh suffixes at 1, 2, 3 and 5 are separate files with separate keys;
                // picking between them happens wherever these indices are chosen.
                return new DrawableResource("drawable:Vivo_en", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/Vivo_en.webp"));
            case 2:
                return new DrawableResource("drawable:Vivo_zh", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/Vivo_zh.webp"));
            case 3:
                return new DrawableResource("drawable:Xiaomi_en", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/Xiaomi_en.webp"));
            case 4:
                return new DrawableResource("drawable:HelpCentre7", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/HelpCentre7.webp"));
            case 5:
                return new DrawableResource("drawable:Xiaomi_zh", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/Xiaomi_zh.webp"));
            case 6:
                return new DrawableResource("drawable:about_privacy", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/about_privacy.webp"));
            case 7:
                return new DrawableResource("drawable:about_rate", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/about_rate.webp"));
            case 8:
                return new DrawableResource("drawable:about_tos", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/about_tos.webp"));
            case 9:
                return new DrawableResource("drawable:ChatSendIcon", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ChatSendIcon.webp"));
            case 10:
                return new DrawableResource("drawable:about_update", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/about_update.webp"));
            case 11:
                return new DrawableResource("drawable:adb", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/adb.webp"));
            // Worked example: new PromoAndAiDrawables(12).invoke() hits this case and returns key
            // drawable:add with a path ending in drawable/add.webp.
            case 12:
                return new DrawableResource("drawable:add", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/add.webp"));
            case 13:
                return new DrawableResource("drawable:addTicket", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/addTicket.webp"));
            case 14:
                return new DrawableResource("drawable:aiAge", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiAge.webp"));
            case 15:
                return new DrawableResource("drawable:HelpCentre8", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/HelpCentre8.webp"));
            case 16:
                // Pairs such as aiDislike and aiDislikeFilled, or aiLike and aiLikeFilled at 23
                // and 24, are distinct images with their own keys.
                return new DrawableResource("drawable:aiDislike", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiDislike.webp"));
            case 17:
                return new DrawableResource("drawable:aiDislikeFilled", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiDislikeFilled.webp"));
            case 18:
                return new DrawableResource("drawable:aiEmpty", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiEmpty.webp"));
            case 19:
                return new DrawableResource("drawable:aiEye", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiEye.webp"));
            case 20:
                return new DrawableResource("drawable:aiHuoPreset", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiHuoPreset.webp"));
            case 21:
                return new DrawableResource("drawable:HZCSDark", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/HZCSDark.webp"));
            case 22:
                return new DrawableResource("drawable:aiHuoStar", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiHuoStar.webp"));
            case 23:
                return new DrawableResource("drawable:aiLike", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiLike.webp"));
            case 24:
                return new DrawableResource("drawable:aiLikeFilled", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiLikeFilled.webp"));
            case 25:
                return new DrawableResource("drawable:aiTime", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiTime.webp"));
            case 26:
                return new DrawableResource("drawable:Huawei_en", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/Huawei_en.webp"));
            case 27:
                return new DrawableResource("drawable:aiUnlock", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/aiUnlock.webp"));
            // Case 28 is the top explicit index; adding case 29 would take that value away from
            // the default.
            case 28:
                return new DrawableResource("drawable:ai_nav", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ai_nav.webp"));
            // Handles every index outside 0 to 28, including negatives, so -1 and 29 both return
            // ai_nav_selected without throwing.
            default:
                return new DrawableResource("drawable:ai_nav_selected", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ai_nav_selected.webp"));
        }
    }
}
