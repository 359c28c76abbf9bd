/*
 * Turns a stored index into one drawable entry: invoke switches on the index and returns a
 * BenefitsItem built from a "drawable:" key plus StringBuilderHelper.l of the image path under the
 * generated resources drawable folder. The constructor only records the index, so the mapping is
 * fixed per instance and each invoke rebuilds the same entry. Indices 0 to 28 map to named images,
 * and any other value, in range or not, yields one default image.
 */
package app.resources;

import g2.StringBuilderHelper;
import q4.BenefitsItem;
import v3.NoArgAction;

// Lazily builds one generated drawable resource, chosen by index.
public final class MeDrawableSource implements NoArgAction {
    /**
     * Set once by the constructor and consulted by invoke; the field is public and final, so its
     * value also identifies the image to any code holding the instance.
     */
    public final int index;

    /**
     * Performs no validation; any int is stored, and only invoke decides what it means.
     */
    public MeDrawableSource(int index) {
        this.index = index;
    }

    /**
     * Builds the result on demand and keeps nothing, so each call returns a distinct BenefitsItem
     * for the same image.
     */
    @Override
    public final Object invoke() {
        // Positions do not follow name order (fan_club_tnc_title_icon at 10 and logoEN at 23 sit
        // among unrelated names), so callers depend on the exact numbers and moving a case remaps
        // them.
        switch (this.index) {
            case 0:
                return new BenefitsItem("drawable:feedbackIcon", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/feedbackIcon.webp"));
            case 1:
                return new BenefitsItem("drawable:italy_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/italy_region.webp"));
            case 2:
                return new BenefitsItem("drawable:japan_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/japan_region.webp"));
            case 3:
                return new BenefitsItem("drawable:kazakhstan_region", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/kazakhstan_region.webp"));
            case 4:
                // The key base "kr" matches the file base kr.webp, as in every case here; key and
                // file name must be edited together.
                return new BenefitsItem("drawable:kr", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/kr.webp"));
            case 5:
                return new BenefitsItem("drawable:language", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/language.webp"));
            case 6:
                return new BenefitsItem("drawable:lg_cn_invitebanner", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/lg_cn_invitebanner.webp"));
            case 7:
                return new BenefitsItem("drawable:lg_en_invitebanner", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/lg_en_invitebanner.webp"));
            case 8:
                return new BenefitsItem("drawable:light_fav_unfilled_icon", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/light_fav_unfilled_icon.webp"));
            case 9:
                return new BenefitsItem("drawable:light_leaderboard", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/light_leaderboard.webp"));
            case 10:
                return new BenefitsItem("drawable:fan_club_tnc_title_icon", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/fan_club_tnc_title_icon.webp"));
            case 11:
                return new BenefitsItem("drawable:feedbackRated", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/feedbackRated.webp"));
            case 12:
                // The role card entries are spread out: light_lg_svip_rolecard at 12,
                // light_lg_vip_rolecard at 14 and light_md_svip_rolecard at 26, with
                // md_en_invitebanner at 13 in between.
                return new BenefitsItem("drawable:light_lg_svip_rolecard", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/light_lg_svip_rolecard.webp"));
            case 13:
                return new BenefitsItem("drawable:md_en_invitebanner", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/md_en_invitebanner.webp"));
            case 14:
                return new BenefitsItem("drawable:light_lg_vip_rolecard", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/light_lg_vip_rolecard.webp"));
            case 15:
                return new BenefitsItem("drawable:me_about_app", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_about_app.webp"));
            case 16:
                return new BenefitsItem("drawable:me_account", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_account.webp"));
            case 17:
                return new BenefitsItem("drawable:me_adblock", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_adblock.webp"));
            case 18:
                return new BenefitsItem("drawable:me_announcements", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_announcements.webp"));
            case 19:
                return new BenefitsItem("drawable:me_application_mode", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_application_mode.webp"));
            case 20:
                return new BenefitsItem("drawable:me_download", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_download.webp"));
            case 21:
                return new BenefitsItem("drawable:me_fanclub", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_fanclub.webp"));
            case 22:
                return new BenefitsItem("drawable:me_help_centre", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_help_centre.webp"));
            case 23:
                return new BenefitsItem("drawable:logoEN", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/logoEN.webp"));
            case 24:
                return new BenefitsItem("drawable:me_manage_devices", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_manage_devices.webp"));
            case 25:
                // The nav icon states occupy 25, 27, 28 and the default, with
                // light_md_svip_rolecard at 26 breaking the run; the caller chooses the state by
                // index, since this class checks none.
                return new BenefitsItem("drawable:me_nav", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_nav.webp"));
            case 26:
                return new BenefitsItem("drawable:light_md_svip_rolecard", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/light_md_svip_rolecard.webp"));
            case 27:
                return new BenefitsItem("drawable:me_nav_alert", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_nav_alert.webp"));
            case 28:
                return new BenefitsItem("drawable:me_nav_selected", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_nav_selected.webp"));
            // Reached by 29 and by every other unmatched value, such as -1, so a bad index returns
            // me_nav_selected_alert instead of raising an error.
            default:
                return new BenefitsItem("drawable:me_nav_selected_alert", StringBuilderHelper.l("composeResources/huozhongvpn.composeapp.generated.resources/drawable/me_nav_selected_alert.webp"));
        }
    }
}
