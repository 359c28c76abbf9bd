// Holders of drawable resources under the names the app's files use (the first commit's
// decompiled holders in app/resources/ carry other names). Each member points at a Res drawable.
package huozhongvpn.composeapp.generated.resources

import androidx.compose.material.icons.Icons as MaterialIcons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DeveloperMode
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import com.ixnebex.huozhongvpn.R
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.painterResource

object AppIcon {
    val CheckedCircle: DrawableResource get() = Res.drawable.check_circle
}

object AppIcons {
    val ADD: DrawableResource get() = Res.drawable.add
    fun back(): DrawableResource = Res.drawable.ic_back
    fun developerIcon(): ImageVector = MaterialIcons.Filled.DeveloperMode
    fun hidePasswordIcon(): ImageVector = MaterialIcons.Filled.VisibilityOff
    fun showPasswordIcon(): ImageVector = MaterialIcons.Filled.Visibility
    fun statusIcon(): ImageVector = MaterialIcons.Filled.CheckCircle
}

object AppState {
    val fabIcon: Lazy<DrawableResource> = lazy { Res.drawable.fab_icon }
    val lazyOppoIcon: Lazy<DrawableResource> = lazy { Res.drawable.icon_bs_oppor }
}

object DefaultIcons {
    fun defaultIcon(): DrawableResource = Res.drawable.icon_bs_default
}

/** Android drawable ids (used with androidx.compose.ui.res.painterResource). */
object DrawableIds {
    fun activeIcon(): Int = R.drawable.ic_alert_circle
    fun hideIcon(): Int = R.drawable.ic_eye_invisible
    fun showIcon(): Int = R.drawable.ic_eye_visible
}

object DrawableRegistry {
    val DefaultIconDark: DrawableResource get() = Res.drawable.default_icon_dark
    val DefaultIconLight: DrawableResource get() = Res.drawable.default_icon_light
    val HealthyIcon: DrawableResource get() = Res.drawable.healthy
    val benefitsItemState: Lazy<DrawableResource> = lazy { Res.drawable.connect_failed }
    val benefitsState: Lazy<DrawableResource> = lazy { Res.drawable.confirm_update }
    val copyIcon: Lazy<DrawableResource> = lazy { Res.drawable.copy }
    val darkSplash: DrawableResource get() = Res.drawable.pc_download_icon_dark
    val lightSplash: DrawableResource get() = Res.drawable.pc_download_icon_light
    val default_page_icon: Lazy<DrawableResource> = lazy { Res.drawable.default_page_icon }
    val deleteNodeIcon: Lazy<DrawableResource> = lazy { Res.drawable.delete_node_dialog }
    val deregisterAccount: Lazy<DrawableResource> = lazy { Res.drawable.deregister_popup }
    fun emptyStateIcon(): DrawableResource = Res.drawable.empty_fan_club_record_icon
    fun getGiftsNavSelectedIcon(): DrawableResource = Res.drawable.gifts_nav_selected
    fun getHistoryIcon(): DrawableResource = Res.drawable.history_icon
    @get:JvmName("historyIcon") val historyIcon: DrawableResource get() = getHistoryIcon()
    fun getPrivateBrowsingIcon(): DrawableResource = Res.drawable.private_browsing_icon
    @get:JvmName("privateBrowsingIcon") val privateBrowsingIcon: DrawableResource get() = getPrivateBrowsingIcon()
    fun imageLoadErrorIcon(): DrawableResource = Res.drawable.ic_image_error
    val podiumDarkItem: Lazy<DrawableResource> = lazy { Res.drawable.dark_leaderboard }
    val warningIcon: DrawableResource get() = Res.drawable.warning1
    fun u_credit_coin(): DrawableResource = Res.drawable.credit_coin
    fun u_crown_lottie(): DrawableResource = Res.drawable.crown_lottie
    fun u_fan_club(): DrawableResource = Res.drawable.fan_club_icon
    fun u_horizontal_edit(): DrawableResource = Res.drawable.horizontal_edit
    fun u_horizontal_edit_cn(): DrawableResource = Res.drawable.horizontal_edit_cn
    fun u_horizontal_light_edit(): DrawableResource = Res.drawable.horizontal_light_edit
    fun u_horizontal_light_edit_cn(): DrawableResource = Res.drawable.horizontal_light_edit_cn
    fun u_my_credit(): DrawableResource = Res.drawable.my_credit
    fun u_raise_limit(): DrawableResource = Res.drawable.raise_limit
    fun u_star_lottie(): DrawableResource = Res.drawable.star_lottie
}

object DrawableResources {
    val LampCross: DrawableResource get() = Res.drawable.lamp_cross
    val ReactDislike: DrawableResource get() = Res.drawable.aiDislike
    val ReactDislikeFilled: DrawableResource get() = Res.drawable.aiDislikeFilled
    val ReactLike: DrawableResource get() = Res.drawable.aiLike
    val ReactLikeFilled: DrawableResource get() = Res.drawable.aiLikeFilled
    val RedeemCreditPlanFail: DrawableResource get() = Res.drawable.redeem_credit_plan_fail
    val RedemptionTrialIcon: DrawableResource get() = Res.drawable.redemption_trial_icon
    val RedemptionTrialIconDark: DrawableResource get() = Res.drawable.redemption_trial_icon_dark
    val RefTierOneIcon: DrawableResource get() = Res.drawable.refTierOneIcon
    val RefTierOneIconDark: DrawableResource get() = Res.drawable.refTierOneIconDark
    val RefTierTwoIcon: DrawableResource get() = Res.drawable.refTierTwoIcon
    val RefTierTwoIconDark: DrawableResource get() = Res.drawable.refTierTwoIconDark
    val RefTierThreeIcon: DrawableResource get() = Res.drawable.refTierThreeIcon
    val RefTierThreeIconDark: DrawableResource get() = Res.drawable.refTierThreeIconDark
    val accelerateIcon: Lazy<DrawableResource> = lazy { Res.drawable.accelerate_icon }
    val addReferralIcon: DrawableResource get() = Res.drawable.add
    val appsIcon: DrawableResource get() = Res.drawable.apps_icon
    fun atlantron(): DrawableResource = Res.drawable.atlantron
    fun atlantron_light(): DrawableResource = Res.drawable.atlantron_light
    fun avatarDark(): DrawableResource = Res.drawable.avatar_dark
    fun avatarLight(): DrawableResource = Res.drawable.avatar_light
    fun backIcon(): DrawableResource = Res.drawable.ic_back
    val benefitsIcon: Lazy<DrawableResource> = lazy { Res.drawable.benefits_icon }
    val benefitsItem: DrawableResource get() = Res.drawable.no_network
    val checkIcon: DrawableResource get() = Res.drawable.ic_check
    val closeIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_close }
    val collapseIcon: DrawableResource get() = Res.drawable.ic_collapse
    val expandIcon: DrawableResource get() = Res.drawable.ic_expand
    val confirmPasswordFieldIcon: DrawableResource get() = Res.drawable.ic_password
    val errorIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_error_24px }
    val errorIndicator: DrawableResource get() = Res.drawable.outline_error_
    val exitButton: DrawableResource get() = Res.drawable.exit_button
    val huoAvatar: Lazy<DrawableResource> = lazy { Res.drawable.ai_avatar }
    val mail: DrawableResource get() = Res.drawable.ic_email
    val mechanisms: DrawableResource get() = Res.drawable.mechanisms_icon
    val noNetworkIcon: DrawableResource get() = Res.drawable.no_network
    val pa_tour_support: Lazy<DrawableResource> = lazy { Res.drawable.pa_tour_support }
    val particants: DrawableResource get() = Res.drawable.participants_icon
    val passwordFieldIcon: DrawableResource get() = Res.drawable.ic_password
    val passwordIcon: DrawableResource get() = Res.drawable.ic_password
    val planExpiredIllustration: DrawableResource get() = Res.drawable.plan_expired
    val stableModeImage: DrawableResource get() = Res.drawable.stable_mode_image
    val successIcon: Lazy<DrawableResource> = lazy { Res.drawable.success_icon }
    val supportIcon: DrawableResource get() = Res.drawable.ic_support
    val tncHeaderIcon: DrawableResource get() = Res.drawable.referral_tnc_main
    val tncSectionIcon1: DrawableResource get() = Res.drawable.referral_tnc_title1
    val updateLaterIcon: DrawableResource get() = Res.drawable.update_later_icon
    val usernameIcon: DrawableResource get() = Res.drawable.ic_account
    val websiteIcon: Lazy<DrawableResource> = lazy { Res.drawable.website_icon }

    object drawable {
        val wifi: DrawableResource get() = Res.drawable.connect_failed
    }

    object app_lottie {
        val up: DrawableResource get() = Res.drawable.up
        val down: DrawableResource get() = Res.drawable.down
        val CreditsBackground: DrawableResource get() = Res.drawable.credits_background
        val TierBadge: DrawableResource get() = Res.drawable.tier_badge
        val Check3D: DrawableResource get() = Res.drawable.check_3d
        val Cross3D: DrawableResource get() = Res.drawable.cross_3d
        val Back3D: DrawableResource get() = Res.drawable.back_3d
    }

    object app_images {
        val TierMetrics: Painter @Composable get() = painterResource(Res.drawable.fan_metrics_icon)
        val benefitsCategory1: Painter @Composable get() = painterResource(Res.drawable.benefits_category1)
    }
}

object DrawableResources2 {
    val FestCardIncreaseVector: DrawableResource get() = Res.drawable.up
    val FestFanIconVector: DrawableResource get() = Res.drawable.fan_club_icon
    fun getResourceItem02(): DrawableResource = Res.drawable.fan_club_refer_button
    val ic_fanClubBackground_dark: DrawableResource get() = Res.drawable.fan_club_background_dark
    val ic_fanclubBackground_light: DrawableResource get() = Res.drawable.fan_club_background_light
    fun referIcon(): DrawableResource = Res.drawable.fan_club_refer_button
    val referralTermsAndCondition: DrawableResource get() = Res.drawable.referral_tnc_icon
    val resourceItem15: DrawableResource get() = Res.drawable.file_icon
    val resourceItem80: Lazy<DrawableResource> = lazy { Res.drawable.light_leaderboard }
    val saveIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_download }
    val shareIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_share }
    val tncSectionIcon2: DrawableResource get() = Res.drawable.referral_tnc_title2
}

object DrawableResources3 {
    val FestCardNochangeVector: DrawableResource get() = Res.drawable.no_change
    val ReactShare: DrawableResource get() = Res.drawable.reactShare
    val ReactTripleDot: DrawableResource get() = Res.drawable.reactTripleDot
    val SvipIcon: DrawableResource get() = Res.drawable.svip_icon
    val SvipIconDark: DrawableResource get() = Res.drawable.svip_icon_dark
    val aboutIcon: Lazy<DrawableResource> = lazy { Res.drawable.me_about_app }
    val adBlockIcon: Lazy<DrawableResource> = lazy { Res.drawable.me_adblock }
    val announcementsIcon: Lazy<DrawableResource> = lazy { Res.drawable.me_announcements }
    fun backArrow(): DrawableResource = Res.drawable.backArrow
    val backIcon: DrawableResource get() = Res.drawable.ic_back
    val helpCentreIcon: Lazy<DrawableResource> = lazy { Res.drawable.me_help_centre }
    val lottieItem: DrawableResource get() = Res.drawable.pc_download_item
    val manageDevicesIcon: Lazy<DrawableResource> = lazy { Res.drawable.me_manage_devices }
    val modeIcon: Lazy<DrawableResource> = lazy { Res.drawable.me_application_mode }
    val pa_tour_pointredemption: Lazy<DrawableResource> = lazy { Res.drawable.pa_tour_pointredemption }
    val pa_tour_referral: Lazy<DrawableResource> = lazy { Res.drawable.pa_tour_referral }
    val pa_tour_topup: Lazy<DrawableResource> = lazy { Res.drawable.pa_tour_topup }
    val pa_tour_update: Lazy<DrawableResource> = lazy { Res.drawable.pa_tour_update }
    val pa_verify_email: Lazy<DrawableResource> = lazy { Res.drawable.pa_verify_email }
    val paymentHistoryIcon: Lazy<DrawableResource> = lazy { Res.drawable.me_payment_history }
    val selectedIcon: DrawableResource get() = Res.drawable.check_circle
    val settingIcon: Lazy<DrawableResource> = lazy { Res.drawable.Setting }
    val stableModeIcon: Lazy<DrawableResource> = lazy { Res.drawable.me_stablemode }
    val usageHistoryIcon: Lazy<DrawableResource> = lazy { Res.drawable.me_usage_history }
}

object Drawables {
    val ageIllustration: Lazy<DrawableResource> = lazy { Res.drawable.age_illustration }
    val ageRestrictedIcon: DrawableResource get() = Res.drawable.age_restricted_icon
    val alertIcon: Lazy<DrawableResource> = lazy { Res.drawable.warning2 }
    val backArrow: DrawableResource get() = Res.drawable.backArrow
    fun backIcon(): DrawableResource = Res.drawable.ic_back
    val bannerTrailingIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_arrow_right }
    val cancelTicketIcon: DrawableResource get() = Res.drawable.cancel
    val closeIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_close }
    val createTicketIcon: DrawableResource get() = Res.drawable.add
    val dismissIcon: Lazy<DrawableResource> = lazy { Res.drawable.xmark }
    val editIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_edit }
    val emailIcon: DrawableResource get() = Res.drawable.ic_email
    val emptyHistory: DrawableResource get() = Res.drawable.empty_history
    val emptyIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_empty_history }
    val estimatedTimeIcon: DrawableResource get() = Res.drawable.estimated_time_icon
    val filterIcon: DrawableResource get() = Res.drawable.filter_icon
    val forceUpdateHeader: Lazy<DrawableResource> = lazy { Res.drawable.update_header }
    fun getHealthyIcon(): DrawableResource = Res.drawable.healthy
    val icon_crown: Lazy<DrawableResource> = lazy { Res.drawable.icon_crown }
    val icon_toolbar_coin: Lazy<DrawableResource> = lazy { Res.drawable.icon_toolbar_coin }
    val noticeIcon: DrawableResource get() = Res.drawable.Info_Outline
    val passwordChanged: DrawableResource get() = Res.drawable.password_changed
    val paymentSuccessfulImage: DrawableResource get() = Res.drawable.payment_success
    val paymentUnsuccessfulImage: DrawableResource get() = Res.drawable.payment_failed
    val refreshIcon: DrawableResource get() = Res.drawable.refresh_icon
    val searchIcon: DrawableResource get() = Res.drawable.ic_search
    val share: Lazy<DrawableResource> = lazy { Res.drawable.ic_share }
    val subscriptionEndIllustration: DrawableResource get() = Res.drawable.plan_expired
    val success_email_illustration: DrawableResource get() = Res.drawable.success_email_illustration
    val ticketIcon: Lazy<DrawableResource> = lazy { Res.drawable.ticket_icon }
    val trayDialogImage: Lazy<DrawableResource> = lazy { Res.drawable.tray_dialog_image }
    val unlockIcon: DrawableResource get() = Res.drawable.lock
    val welcomeSuccess: DrawableResource get() = Res.drawable.welcome_success
}

object DrawablesAToC {
    val argentina: DrawableResource get() = Res.drawable.argentina_region
    val armenia: DrawableResource get() = Res.drawable.armenia_region
    val australia: DrawableResource get() = Res.drawable.australia_region
    val austria: DrawableResource get() = Res.drawable.austria_region
    val bahrain: DrawableResource get() = Res.drawable.bahrain_region
    val bangladesh: DrawableResource get() = Res.drawable.bangladesh_region
    val belgium: DrawableResource get() = Res.drawable.belgium_region
    val bolivia: DrawableResource get() = Res.drawable.bolivia_region
    val brazil: DrawableResource get() = Res.drawable.brazil_region
    val cambodia: DrawableResource get() = Res.drawable.cambodia_region
    val canada: DrawableResource get() = Res.drawable.canada_region
    val chile: DrawableResource get() = Res.drawable.chile_region
    val china: DrawableResource get() = Res.drawable.china_region
}

object DrawablesCToE {
    val colombia: DrawableResource get() = Res.drawable.colombia_region
    val cyprus: DrawableResource get() = Res.drawable.cyprus_region
    val czechia: DrawableResource get() = Res.drawable.czechia_region
    val denmark: DrawableResource get() = Res.drawable.denmark_region
    val ecuador: DrawableResource get() = Res.drawable.ecuador_region
    val egypt: DrawableResource get() = Res.drawable.egypt_region
}

object DrawablesFToK {
    val buttonFallbackFlag: DrawableResource get() = Res.drawable.internet
    val nodeFallbackFlag: DrawableResource get() = Res.drawable.invalid_region
    val finland: DrawableResource get() = Res.drawable.finland_region
    val france: DrawableResource get() = Res.drawable.france_region
    val germany: DrawableResource get() = Res.drawable.germany_region
    val greece: DrawableResource get() = Res.drawable.greece_region
    val guatemala: DrawableResource get() = Res.drawable.guatemala_region
    val hongKong: DrawableResource get() = Res.drawable.hong_kong_region
    val hungary: DrawableResource get() = Res.drawable.hungary_region
    val india: DrawableResource get() = Res.drawable.india_region
    val indonesia: DrawableResource get() = Res.drawable.indonesia_region
    val iraq: DrawableResource get() = Res.drawable.iraq_region
    val ireland: DrawableResource get() = Res.drawable.ireland_region
    val israel: DrawableResource get() = Res.drawable.israel_region
    val italy: DrawableResource get() = Res.drawable.italy_region
    val japan: DrawableResource get() = Res.drawable.japan_region
    val kazakhstan: DrawableResource get() = Res.drawable.kazakhstan_region
}

object DrawablesLToP {
    val lithuania: DrawableResource get() = Res.drawable.lithuania_region
    val luxembourg: DrawableResource get() = Res.drawable.luxembourg_region
    val macau: DrawableResource get() = Res.drawable.macau_region
    val malaysia: DrawableResource get() = Res.drawable.malaysia_region
    val mexico: DrawableResource get() = Res.drawable.mexico_region
    val morocco: DrawableResource get() = Res.drawable.morocco_region
    val myanmar: DrawableResource get() = Res.drawable.myanmar_region
    val nepal: DrawableResource get() = Res.drawable.nepal_region
    val netherlands: DrawableResource get() = Res.drawable.netherlands_region
    val nigeria: DrawableResource get() = Res.drawable.nigeria_region
    val norway: DrawableResource get() = Res.drawable.norway_region
    val pakistan: DrawableResource get() = Res.drawable.pakistan_region
    val peru: DrawableResource get() = Res.drawable.peru_region
    val philippines: DrawableResource get() = Res.drawable.philippines_region
    val poland: DrawableResource get() = Res.drawable.poland_region
    val portugal: DrawableResource get() = Res.drawable.portugal_region
}

object DrawablesRToV {
    val romania: DrawableResource get() = Res.drawable.romania_region
    val russia: DrawableResource get() = Res.drawable.russia_region
    val saudiArabia: DrawableResource get() = Res.drawable.saudi_arabia_region
    val singapore: DrawableResource get() = Res.drawable.singapore_region
    val southAfrica: DrawableResource get() = Res.drawable.south_africa_region
    val southKorea: DrawableResource get() = Res.drawable.south_korea_region
    val spain: DrawableResource get() = Res.drawable.spain_region
    val sweden: DrawableResource get() = Res.drawable.sweden_region
    val switzerland: DrawableResource get() = Res.drawable.switzerland_region
    val taiwan: DrawableResource get() = Res.drawable.taiwan_region
    val thailand: DrawableResource get() = Res.drawable.thailand_region
    val turkey: DrawableResource get() = Res.drawable.turkey_region
    val ukraine: DrawableResource get() = Res.drawable.ukraine_region
    val unitedArabEmirates: DrawableResource get() = Res.drawable.united_arab_emirates_region
    val unitedKingdom: DrawableResource get() = Res.drawable.united_kingdom_region
    val unitedStates: DrawableResource get() = Res.drawable.united_states_region
    val vietnam: DrawableResource get() = Res.drawable.vietnam_region
}

object ExpandIcons {
    fun collapsedIcon(): DrawableResource = Res.drawable.collapsed
    fun expandedIcon(): DrawableResource = Res.drawable.expanded
}

object FieldDrawableResources {
    val emailIcon: DrawableResource get() = Res.drawable.ic_email
    val errorIndicatorIcon: DrawableResource get() = Res.drawable.outline_error_
    val promoCodeIcon: DrawableResource get() = Res.drawable.promo_code_icon
}

object FlagFieldsE {
    val dayIcon: Lazy<DrawableResource> = lazy { Res.drawable.day_icon }
    val monthIcon: Lazy<DrawableResource> = lazy { Res.drawable.month_icon }
    val yearIcon: Lazy<DrawableResource> = lazy { Res.drawable.year_icon }
    val defaultAnimation: Lazy<DrawableResource> = lazy { Res.drawable.upgrade_to_vip_image }
    val vipAnimation: Lazy<DrawableResource> = lazy { Res.drawable.upgrade_to_svip_image }
    val defaultRoleIcon: Lazy<DrawableResource> = lazy { Res.drawable.default_card }
    val vipRoleIcon: Lazy<DrawableResource> = lazy { Res.drawable.vip_card_small }
    val svipRoleIcon: Lazy<DrawableResource> = lazy { Res.drawable.svip_card_small }
    val deviceIcon: Lazy<DrawableResource> = lazy { Res.drawable.smartphone }
    val deviceNumbersIcon: Lazy<DrawableResource> = lazy { Res.drawable.device_numbers_icon }
    val emptyHistoryImage: Lazy<DrawableResource> = lazy { Res.drawable.empty_history }
    val errorReportIcon: Lazy<DrawableResource> = lazy { Res.drawable.outline_error_ }
    val extraCreditsIcon: Lazy<DrawableResource> = lazy { Res.drawable.extra_credits_icon }
    val fasterSpeedDarkIcon: Lazy<DrawableResource> = lazy { Res.drawable.faster_speed_dark_icon }
    val fasterSpeedLightIcon: Lazy<DrawableResource> = lazy { Res.drawable.faster_speed_light_icon }
    val globalNodesIcon: Lazy<DrawableResource> = lazy { Res.drawable.global_nodes_icon }
    val handIcon: Lazy<DrawableResource> = lazy { Res.drawable.hand_icon }
    val illustration: DrawableResource get() = Res.drawable.remove_device_fail
    val illustrationDrawable: Lazy<DrawableResource> = lazy { Res.drawable.remove_device }
    val successIllustration: Lazy<DrawableResource> = lazy { Res.drawable.remove_device_success }
    val internetSpeedIcon: Lazy<DrawableResource> = lazy { Res.drawable.internet_speed_icon }
    val noAdsIcon: Lazy<DrawableResource> = lazy { Res.drawable.no_ads_icon }
    val searchIcon: DrawableResource get() = Res.drawable.ic_search
    val shareIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_share }
    val streamingServersDarkIcon: Lazy<DrawableResource> = lazy { Res.drawable.streaming_servers_dark_icon }
    val streamingServersLightIcon: Lazy<DrawableResource> = lazy { Res.drawable.streaming_servers_light_icon }
    val svipIcon: Lazy<DrawableResource> = lazy { Res.drawable.svip_icon }
    val vipIcon: Lazy<DrawableResource> = lazy { Res.drawable.vip_icon }
    val ticketIcon: Lazy<DrawableResource> = lazy { Res.drawable.ticket_icon }
    val usedUpPlanImage: Lazy<DrawableResource> = lazy { Res.drawable.used_up_plan_image }
    val verifyEmailIllustration: Lazy<DrawableResource> = lazy { Res.drawable.verify_email }
    val worldwideLocationDarkIcon: Lazy<DrawableResource> = lazy { Res.drawable.worldwide_location_dark_icon }
    val worldwideLocationLightIcon: Lazy<DrawableResource> = lazy { Res.drawable.worldwide_location_light_icon }
}

object FontRegistry {
    val robotoRegular: Lazy<FontResource> = lazy { Res.font.roboto_regular }
    val robotoItalic: Lazy<FontResource> = lazy { Res.font.roboto_italic }
    val robotoMedium: Lazy<FontResource> = lazy { Res.font.roboto_medium }
    val robotoBold: Lazy<FontResource> = lazy { Res.font.roboto_bold }
}

object IconDrawables {
    val errorIcon: Lazy<DrawableResource> = lazy { Res.drawable.outline_error_ }
}

object IconResources {
    /** Android drawable id (used with androidx.compose.ui.res.painterResource). */
    fun crashIcon(): Int = R.drawable.ic_crash
    val refreshIcon: Lazy<DrawableResource> = lazy { Res.drawable.refresh_icon }
    val searchIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_search }
}

object Icons {
    val FeedbackIlu: DrawableResource get() = Res.drawable.dialog_feedback
    val WalletMoney: Lazy<DrawableResource> = lazy { Res.drawable.wallet_money }
    val closeCircle: Lazy<DrawableResource> = lazy { Res.drawable.close_circle }
    val copyIcon: Lazy<DrawableResource> = lazy { Res.drawable.copy }
    val crownSvip: DrawableResource get() = Res.drawable.crown_svip
    val devModeIcon: DrawableResource get() = Res.drawable.dev_mode_icon
    val productionIcon: DrawableResource get() = Res.drawable.production_icon
    val diamond: DrawableResource get() = Res.drawable.diamond
    val emailVerified: DrawableResource get() = Res.drawable.ic_verified
    val emptyHistory: DrawableResource get() = Res.drawable.empty_history
    val forceUpdateImage: DrawableResource get() = Res.drawable.update_header
    val paymenta: DrawableResource get() = Res.drawable.payment
    val ratedStar: DrawableResource get() = Res.drawable.startrating_on
    val unratedStar: DrawableResource get() = Res.drawable.startrating_off
}

object LogoHolder {
    val logo: Lazy<DrawableResource> = lazy { Res.drawable.ic_logo }
}

object MenuIcons {
    fun menu(): DrawableResource = Res.drawable.menu
}

object NextPageIcon {
    val lazyDrawable: Lazy<DrawableResource> = lazy { Res.drawable.next }
}

object PasswordDrawables {
    val hidePasswordIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_hide_password }
    val showPasswordIcon: Lazy<DrawableResource> = lazy { Res.drawable.ic_show_password }
}

object PasswordVisibilityIcons {
    val hidePassword: DrawableResource get() = Res.drawable.ic_hide_password
    val showPassword: DrawableResource get() = Res.drawable.ic_show_password
}

object PointIcons {
    val dark: DrawableResource get() = Res.drawable.points_icon_dark
    val light: DrawableResource get() = Res.drawable.points_icon_light
}

object PreferenceIcons {
    fun hideIcon(): DrawableResource = Res.drawable.ic_hide_password
    fun showIcon(): DrawableResource = Res.drawable.ic_show_password
}

object PreviousPageIcon {
    fun drawable(): DrawableResource = Res.drawable.previous
}

object TileIcons {
    val leftTileIcon: DrawableResource get() = Res.drawable.left_tile_icon
    val topRightTileIcon: DrawableResource get() = Res.drawable.top_right_tile_icon
    val bottomRightTileIcon: DrawableResource get() = Res.drawable.bottom_right_tile_icon
}

object VipIcons {
    fun crownVip(): DrawableResource = Res.drawable.crown_vip
}

object WorldMapDrawables {
    val worldMapPhoneDark: DrawableResource get() = Res.drawable.static_map_phone_dark
    val worldMapPhoneLight: DrawableResource get() = Res.drawable.static_map_phone_light
    val worldMapTabletDark: DrawableResource get() = Res.drawable.static_map_tablet_dark
    val worldMapTabletLight: DrawableResource get() = Res.drawable.static_map_tablet_light
}

/** Top-level accessors some files import by name. */
val closeIcon: DrawableResource get() = Res.drawable.ic_close
fun closeIcon(): DrawableResource = Res.drawable.ic_close
fun successIcon(): DrawableResource = Res.drawable.success_icon
val saveIcon: DrawableResource get() = Res.drawable.ic_download
