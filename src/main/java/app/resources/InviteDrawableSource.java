/*
 * Resolves a constructor-supplied index to one drawable entry, returning a BenefitsItem that pairs
 * a "drawable:" key with StringBuilderHelper.l applied to the matching image path in the generated
 * resources. The index lives in one final field, and invoke reads it once per call to choose among
 * cases 0 to 28 or the default. No other state is shared and no call order is needed beyond
 * constructing before invoking. One entry uses a .png file where the rest use .webp.
 */
package app.resources;

import g2.StringBuilderHelper;
import q4.BenefitsItem;
import v3.NoArgAction;

// Lazily builds one generated drawable resource, chosen by index.
public final class InviteDrawableSource implements NoArgAction {
    /**
     * Read only by the switch in invoke; being final, an instance always yields the same image no
     * matter how often it is invoked.
     */
    public final int index;

    /**
     * Stores the index as given, so a negative or too-large value is accepted here and resolves
     * later to the israel_region default.
     */
    public InviteDrawableSource(int index) {
        this.index = index;
    }

    /**
     * Returns a newly built BenefitsItem on every call; no caching happens in this class, so
     * repeated calls allocate repeatedly.
     */
    @Override
    public final Object invoke() {
        // Indices are positional and not sorted by name (fav_filled_icon sits at 8 between
        // internet and invalid_field), so shifting any case remaps every caller that uses the
        // later numbers.
        switch (this.index) {
            case 0:
                // Worked example: new InviteDrawableSource(0).invoke() lands here and yields key
                // "drawable:huo_avatar" with a path ending in huo_avatar.webp.
                return new BenefitsItem("drawable:huo_avatar", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/huo_avatar.webp"));
            case 1:
                // The only .png path in this class; the extension is written into the literal and
                // not derived from the key, so a change of image format means editing this string.
                return new BenefitsItem("drawable:huo_deregistration", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/huo_deregistration.png"));
            case 2:
                return new BenefitsItem("drawable:increase_data", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/increase_data.webp"));
            case 3:
                return new BenefitsItem("drawable:india_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/india_region.webp"));
            case 4:
                return new BenefitsItem("drawable:fan_club_refer_button", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fan_club_refer_button.webp"));
            case 5:
                return new BenefitsItem("drawable:indicator", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/indicator.webp"));
            case 6:
                return new BenefitsItem("drawable:indonesia_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/indonesia_region.webp"));
            case 7:
                return new BenefitsItem("drawable:internet", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/internet.webp"));
            case 8:
                return new BenefitsItem("drawable:fav_filled_icon", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fav_filled_icon.webp"));
            case 9:
                return new BenefitsItem("drawable:invalid_field", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invalid_field.webp"));
            case 10:
                return new BenefitsItem("drawable:invalid_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invalid_region.webp"));
            case 11:
                // The dark and light history icons at 11 and 12 are separate indices; this class
                // reads no theme, so the caller picks the variant by the number it passes.
                return new BenefitsItem("drawable:invitation_history_icon_dark", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invitation_history_icon_dark.webp"));
            case 12:
                return new BenefitsItem("drawable:invitation_history_icon_light", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invitation_history_icon_light.webp"));
            case 13:
                return new BenefitsItem("drawable:invite_and_earn_cn", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invite_and_earn_cn.webp"));
            case 14:
                return new BenefitsItem("drawable:invite_and_earn_cn_tab", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invite_and_earn_cn_tab.webp"));
            case 15:
                return new BenefitsItem("drawable:invite_and_earn_en", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invite_and_earn_en.webp"));
            case 16:
                return new BenefitsItem("drawable:fan_club_tnc_content_icon", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fan_club_tnc_content_icon.webp"));
            case 17:
                return new BenefitsItem("drawable:invite_and_earn_en_tab", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invite_and_earn_en_tab.webp"));
            case 18:
                // The invite friends images come in four indices, dark cn at 18, dark en at 20,
                // light cn at 21 and light en at 22, with feedback at 19 splitting the run.
                return new BenefitsItem("drawable:invite_friends_dark_cn", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invite_friends_dark_cn.webp"));
            case 19:
                return new BenefitsItem("drawable:feedback", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/feedback.webp"));
            case 20:
                return new BenefitsItem("drawable:invite_friends_dark_en", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invite_friends_dark_en.webp"));
            case 21:
                return new BenefitsItem("drawable:invite_friends_light_cn", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invite_friends_light_cn.webp"));
            case 22:
                return new BenefitsItem("drawable:invite_friends_light_en", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/invite_friends_light_en.webp"));
            case 23:
                return new BenefitsItem("drawable:ios_news", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ios_news.webp"));
            case 24:
                return new BenefitsItem("drawable:ios_setting", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ios_setting.webp"));
            case 25:
                return new BenefitsItem("drawable:ios_unable_update", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ios_unable_update.webp"));
            case 26:
                return new BenefitsItem("drawable:iraq_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/iraq_region.webp"));
            case 27:
                return new BenefitsItem("drawable:ireland_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/ireland_region.webp"));
            case 28:
                return new BenefitsItem("drawable:fan_club_tnc_icon", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fan_club_tnc_icon.webp"));
            // Taken by index 29 and by any other unmatched int, so an invalid index quietly
            // returns israel_region rather than throwing.
            default:
                return new BenefitsItem("drawable:israel_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/israel_region.webp"));
        }
    }
}
