/*
 * Turns a fixed integer index into one drawable resource. Each resource pairs a drawable:-prefixed
 * key with the path of a .webp file whose name matches the key suffix, in the generated compose
 * resources drawable folder. The index comes in through the constructor and is read by every
 * invoke call, so one instance always builds the same image. Indices 0 to 28 have explicit cases,
 * and every other value falls through to confirm_redeem_credit_icon.
 */
package app.resources;

import g2.ResourceItems;
import q4.DrawableResource;
import v3.NoArgAction;

/** Builds the drawable resource picked by {@code index}. */
public final class ChatAndRegionDrawables implements NoArgAction {
    /**
     * Chooses the switch branch in invoke; final, so an instance is tied to one image for its
     * whole life.
     */
    public final int index;

    /**
     * Accepts any int, including negatives, without validation; the default branch absorbs values
     * that have no case.
     */
    public ChatAndRegionDrawables(int index) {
        this.index = index;
    }

    /**
     * Constructs a new DrawableResource on every call, returned as Object to satisfy NoArgAction,
     * so callers must cast. No result is kept between calls.
     */
    @Override
    public final Object invoke() {
        // Positions are not grouped by name. The chatRoomStack variants sit at 6, 7, 8, 11 and 12,
        // with HelpCentre4 and MyAccArrow2 placed at 9 and 10 between them. Callers rely on these
        // exact numbers, so moving one case changes the image for that index.
        switch (this.index) {
            // Key suffix and file stem are written as two separate literals in every case; a
            // rename has to update both or the key and the file will disagree.
            case 0:
                return new DrawableResource("drawable:buy_nav_selected", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/buy_nav_selected.webp"));
            case 1:
                return new DrawableResource("drawable:cambodia_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cambodia_region.webp"));
            case 2:
                return new DrawableResource("drawable:canada_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/canada_region.webp"));
            case 3:
                return new DrawableResource("drawable:cancelTicket", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cancelTicket.webp"));
            // Worked example: new ChatAndRegionDrawables(4).invoke() lands here and gives key
            // drawable:chat with a path ending in drawable/chat.webp.
            case 4:
                return new DrawableResource("drawable:chat", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/chat.webp"));
            case 5:
                return new DrawableResource("drawable:chatRemoveX", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/chatRemoveX.webp"));
            case 6:
                return new DrawableResource("drawable:chatRoomStack", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/chatRoomStack.webp"));
            case 7:
                return new DrawableResource("drawable:chatRoomStackEND", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/chatRoomStackEND.webp"));
            case 8:
                return new DrawableResource("drawable:chatRoomStackENL", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/chatRoomStackENL.webp"));
            case 9:
                return new DrawableResource("drawable:HelpCentre4", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/HelpCentre4.webp"));
            case 10:
                return new DrawableResource("drawable:MyAccArrow2", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/MyAccArrow2.webp"));
            case 11:
                return new DrawableResource("drawable:chatRoomStackZHD", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/chatRoomStackZHD.webp"));
            case 12:
                return new DrawableResource("drawable:chatRoomStackZHL", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/chatRoomStackZHL.webp"));
            case 13:
                return new DrawableResource("drawable:check", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/check.webp"));
            // Near-duplicate names such as check and check1, or close and close1 at 18 and 19, are
            // distinct files; the trailing digit is part of both key and path.
            case 14:
                return new DrawableResource("drawable:check1", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/check1.webp"));
            case 15:
                return new DrawableResource("drawable:checkCircle", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/checkCircle.webp"));
            case 16:
                return new DrawableResource("drawable:chile_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/chile_region.webp"));
            case 17:
                return new DrawableResource("drawable:china_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/china_region.webp"));
            case 18:
                return new DrawableResource("drawable:close", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/close.webp"));
            case 19:
                return new DrawableResource("drawable:close1", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/close1.webp"));
            // The cn_ entries are interleaved with unrelated ones: 20, 22 and 24 are rolecard
            // images, while 21 is MyAccUserIcon and 23 and 25 are buttons.
            case 20:
                return new DrawableResource("drawable:cn_dark_lg_expired_rolecard", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_dark_lg_expired_rolecard.webp"));
            case 21:
                return new DrawableResource("drawable:MyAccUserIcon", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/MyAccUserIcon.webp"));
            case 22:
                return new DrawableResource("drawable:cn_dark_lg_free_rolecard", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_dark_lg_free_rolecard.webp"));
            case 23:
                return new DrawableResource("drawable:cn_svip_renew_btn", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_svip_renew_btn.webp"));
            case 24:
                return new DrawableResource("drawable:cn_dark_md_expired_rolecard", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_dark_md_expired_rolecard.webp"));
            case 25:
                return new DrawableResource("drawable:cn_upgrade_btn", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/cn_upgrade_btn.webp"));
            case 26:
                return new DrawableResource("drawable:collapse_nodes", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/collapse_nodes.webp"));
            case 27:
                return new DrawableResource("drawable:collapse_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/collapse_region.webp"));
            // Index 28 is the highest explicit case; a new case 29 would stop that value reaching
            // the default.
            case 28:
                return new DrawableResource("drawable:colombia_region", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/colombia_region.webp"));
            // Reached by any index below 0 or above 28, so 29, 100 and -5 all return
            // confirm_redeem_credit_icon instead of throwing.
            default:
                return new DrawableResource("drawable:confirm_redeem_credit_icon", ResourceItems.fromPath("composeResources/huozhongvpn.composeapp.generated.resources/drawable/confirm_redeem_credit_icon.webp"));
        }
    }
}
