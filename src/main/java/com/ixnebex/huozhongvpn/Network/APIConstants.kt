/*
 * Builds backend endpoint URLs by joining UrlManager.backendUrl with a fixed path for each
 * endpoint. Every endpoint is a computed property, except one that is a plain function, so no
 * string is stored: each read concatenates the current base with its path again. A caller gets a
 * URL that matches the base in effect at the moment it reads the member, but only if it reads the
 * member just before sending a request. Copying a result into a field elsewhere pins it to the old
 * base. A few paths already carry a query string, which changes how callers must add further
 * parameters.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Core.UrlManager

/**
 * Holds no backing fields. BASE_URL and every endpoint below are getters or a function, so there
 * is nothing here to initialise, cache or reset when the base changes.
 */
object APIConstants {

    // Read on every access so that a changed backend URL is picked up
    private val BASE_URL: String
        get() = UrlManager.backendUrl

    /*    Auth*/
    val REGISTER: String
        get() = BASE_URL + "/users"
    /**
     * Every path in this object begins with a slash and is joined with plain string concatenation,
     * so the base must not end in a slash. A base ending in "/" would turn this member into
     * "...//users/send-otp".
     */
    val SEND_OTP: String
        get() = BASE_URL + "/users/send-otp"
    val VERIFY_OTP: String
        get() = BASE_URL + "/users/verify-otp"
    val FORGOT_PASSWORD_ENDPOINT: String
        get() = BASE_URL + "/users/forgot-password"
    val RESET_PASSWORD: String
        get() = BASE_URL + "/users/reset-password"
    val UPDATE_USER_PROFILE_ENDPOINT: String
        get() = BASE_URL + "/users/update-username"
    val RETRIEVE_USER_INFO_ENDPOINT: String
        get() = BASE_URL + "/users/userDetailsInfo"

    /**
     * The change-password request and confirm paths differ only in their final segment. The two
     * deregistration paths share /deregistration/v1.1, with that version segment fixed in the path
     * rather than coming from the base.
     */
    val REQUEST_PASSWORD_CHANGE: String
        get() = BASE_URL + "/users/change-password/request"
    val CONFIRM_PASSWORD_CHANGE: String
        get() = BASE_URL + "/users/change-password/confirm"
    val REQUEST_ACCOUNT_DEREGISTRATION: String
        get() = BASE_URL + "/deregistration/v1.1/request"
    val CANCEL_ACCOUNT_DEREGISTRATION: String
        get() = BASE_URL + "/deregistration/v1.1/cancel"
    val GET_PLAN_ENABLED_ENDPOINT: String
        get() = BASE_URL + "/v1/plans/enabled-status"

    val GENERATE_DEVICE_INFO_ENDPOINT: String
        get() = BASE_URL + "/users/devices/register"
    val MANUAL_REMOVE_DEVICE_INFO_ENDPOINT: String
        get() = BASE_URL + "/users/devices/manual-remove"

    /**
     * The only endpoint exposed as a function rather than a property, so Kotlin callers must write
     * getALERT_ENDPOINT(). Its "$BASE_URL" template goes through the same getter as the +
     * concatenations, so it also follows the current base. The "/v1/alert" root it returns is the
     * prefix that the other alert paths in this object extend.
     */
    fun getALERT_ENDPOINT(): String {
        return "$BASE_URL/v1/alert"
    }

    val RETRIEVE_ALL_CONFIGURATION_ENDPOINT: String
        get() = BASE_URL + "/v1/referral/config/simple/all"

    val RETRIEVE_ALL_POSTERS_V2: String
        get() = BASE_URL + "/v1/referral/v1.2/referral-poster"

    val RETRIEVE_POSTER_LIST: String
        get() = BASE_URL + "/v1/posters/list"

    val RETRIEVE_RECAPTCHA_IMAGE: String
        get() = BASE_URL + "/captcha/generate"

    val RETRIEVE_NODES_REGION: String
        get() = BASE_URL + "/api/nodesystem/region"

    val RETRIEVE_ALL_NODES_ENDPOINT: String
        get() = BASE_URL + "/api/nodesystem/user/nodeList"

    val FAVORITE_NODE_ENDPOINT: String
        get() = BASE_URL + "/api/nodesystem/node/favourite"

    val RETRIEVE_CONFIG_OUTBOUND_ENDPOINT: String
        get() = BASE_URL + "/api/nodesystem/user/clientConfig"

    /**
     * POINT_HISTORY is appended as a last path segment under the alert root.
     * REMOVE_TICKET_UNREAD_MESSAGE_ALERT does the same with UNSEEN_MESSAGE.
     */
    val DELETE_POINT_HISTORY_ALERT: String
        get() = BASE_URL + "/v1/alert/POINT_HISTORY"

    val RETRIEVE_POINT_HISTORY_ALERT: String
        get() = BASE_URL + "/v1/alert/get-point-history-alert"

    val SEND_TRACKING_INFO_ENDPOINT: String
        get() = BASE_URL + "/users/trackInfo"

    val VERIFY_RECAPTCHA: String
        get() = BASE_URL + "/captcha/validate"

    val TICKET_ENDPOINT: String
        get() = BASE_URL + "/ticket"

    val TICKET_IMAGE_UPLOAD_URL_ENDPOINT: String
        get() = BASE_URL + "/ticket/messages/image-upload-url"

    val TICKET_IMAGE_DOWNLOAD_URL_ENDPOINT: String
        get() = BASE_URL + "/ticket/messages/images"

    /**
     * Both referral share URLs already contain a "?language=" query, and they differ only in its
     * value. A caller adding parameters must join them with "&"; a second "?" would become part of
     * the language value.
     */
    val GET_REFERRAL_SYSTEM_CHINESE_CLIPBOARD_TEXT: String
        get() = BASE_URL + "/v1/referral/my-referral-share?language=REFERRAL_SHARE_MESSAGE_ZH"

    val GET_REFERRAL_SYSTEM_ENGLISH_CLIPBOARD_TEXT: String
        get() = BASE_URL + "/v1/referral/my-referral-share?language=REFERRAL_SHARE_MESSAGE_EN"

    val REMOVE_TICKET_UNREAD_MESSAGE_ALERT: String
        get() = BASE_URL + "/v1/alert/UNSEEN_MESSAGE"

    /**
     * Yields exactly the same string as ANNOUNCEMENTS_ACTIVE_ENDPOINT. ANNOUNCEMENTS_ENDPOINT and
     * RETRIEVE_ALL_ANNOUNCEMENT_ENDPOINT both resolve to /announcements in the same way. A path
     * change therefore has to be made in both members of each pair, or callers of one will drift
     * from callers of the other.
     */
    val RETRIEVE_ACTIVE_ANNOUNCEMENT_ENDPOINT: String
        get() = BASE_URL + "/announcements/active"

    val AI_CHAT_ENDPOINT: String
        get() = BASE_URL + "/ai-chat"

    /**
     * The AI chat upload and download paths mirror TICKET_IMAGE_UPLOAD_URL_ENDPOINT and
     * TICKET_IMAGE_DOWNLOAD_URL_ENDPOINT, with /ai-chat in place of /ticket.
     */
    val AI_IMAGE_UPLOAD_URL_ENDPOINT: String
        get() = BASE_URL + "/ai-chat/messages/image-upload-url"

    val AI_IMAGE_DOWNLOAD_URL_ENDPOINT: String
        get() = BASE_URL + "/ai-chat/messages/images"

    val GET_PRESET_PROMPTS_ENDPOINT: String
        get() = BASE_URL + "/ai-chat/preset-prompts"

    val IMAGE_GEN_CONFIRM_ENDPOINT: String
        get() = BASE_URL + "/api/imageGen/confirm"

    val CHECK_REFERRAL_CODE_ELIGIBILITY_ENDPOINT: String
        get() = BASE_URL + "/v1/referral/eligibility"

    val CHECK_REFERRAL_ENDPOINT: String
        get() = BASE_URL + "/v1/referral/my-referees"

    val RETRIEVE_USER_LOCATION_ENDPOINT: String
        get() = BASE_URL + "/v1/ipDistribution/ipLocation"

    val SEND_PROXY_INFO_ENDPOINT: String
        get() = BASE_URL + "/users/proxyInfo"

    val RETRIEVE_DEVICE_INFO_ENDPOINT: String
        get() = BASE_URL + "/users/devices"

    val SUBMIT_REFERRAL_CODE_ENDPOINT: String
        get() = BASE_URL + "/v1/referral/submit-referral"

    val RETRIEVE_USER_REFERRAL_CODE_ENDPOINT: String
        get() = BASE_URL + "/v1/referral/my-referral"

    val CHECK_USER_ROLE_ENDPOINT: String
        get() = BASE_URL + "/users/role"

    val RETRIEVE_TRIAL_STATUS_ENDPOINT: String
        get() = BASE_URL + "/api/role/remaining-days"

    val RETRIEVE_INVITEE_NAME: String
        get() = BASE_URL + "/v1/referral/my-applied-referral"

    val GET_SUBSCRIPTION_ENDPOINT: String
        get() = BASE_URL + "/v1/plans/me"

    val ANNOUNCEMENTS_ENDPOINT: String
        get() = BASE_URL + "/announcements"

    val PAYMENT_OPTION_ENDPOINT: String
        get() = BASE_URL + "/v1/payment/config/method/available"

    val PAYMENT_ENDPOINT: String
        get() = BASE_URL + "/v1/payment"

    val CHECK_PAYMENT_STATUS_ENDPOINT: String
        get() = BASE_URL + "/v1/payment/status"

    val PAYMENT_HISTORY_ENDPOINT: String
        get() = BASE_URL + "/v1/payment/transaction/history"

    val UPDATE_CONNECTION_HISTORY: String
        get() = BASE_URL + "/api/nodesystem/user/connectionHistory"

    val UPDATE_TRAFFIC_USAGE: String
        get() = BASE_URL + "/v1/traffic/record"

    val REMOVE_DEVICE_INFO_ENDPOINT: String
        get() = BASE_URL + "/users/devices/remove"

    val LOGIN_DEVICE_INFO: String
        get() = BASE_URL + "/users/loginDeviceInfo"

    val REMOVE_EMAIL_ENDPOINT: String
        get() = BASE_URL + "/users/remove-email"

    val SET_EMAIL_ENDPOINT: String
        get() = BASE_URL + "/users/set-email"

    val UPDATE_EMAIL_IN_KEYCLOAK: String
        get() = BASE_URL + "/users/verify-email"

    val RETRIEVE_CREDIT_BALANCE_ENDPOINT: String
        get() = BASE_URL + "/v1/credits/balance/check"

    val APP_VERSION_ENDPOINT: String
        get() = BASE_URL + "/applicationVersion/min"

    /**
     * Ends in an empty "platform=" parameter, so the caller must append the value directly, with
     * no separator. Appending X gives ".../applicationVersion/changelog?platform=X". Leaving the
     * value out sends an empty platform.
     */
    val APP_VERSION_CHANGELOG_ENDPOINT: String
        get() = BASE_URL + "/applicationVersion/changelog?platform="

    val APP_UPDATE_CONFIRMATION_ENDPOINT: String
        get() = BASE_URL + "/applicationVersion/v1/update/confirmation"

    val APP_UPDATE_DOWNLOAD_LINK_ENDPOINT: String
        get() = BASE_URL + "/applicationVersion/v1/downloadLink"

    val RETRIEVE_CREDIT_REDEEMABLE_ITEMS_ENDPOINT: String
        get() = BASE_URL + "/v1/credits/redeem/me"

    val CLAIM_CREDIT_REDEEMABLE_ITEMS_ENDPOINT: String
        get() = BASE_URL + "/v1/credits/redeem"

    val GET_NOTIFICATION_CONFIGURATION_ENDPOINT: String
        get() = BASE_URL + "/v1/alert/polling-interval"

    /**
     * The row count is fixed at 10 inside the query string, so changing it means editing this
     * constant. Any extra parameter must be joined with "&".
     */
    val RETRIEVE_LEADERBOARD_STATS: String
        get() = BASE_URL + "/leaderboard/top?limit=10"

    val RETRIEVE_MY_RANK_STATS: String
        get() = BASE_URL + "/leaderboard/me"

    val RETRIEVE_REFEREE_ALERT: String
        get() = BASE_URL + "/v1/alert/get-referee-alert"

    val RETRIEVE_REFERRAL_ALERT: String
        get() = BASE_URL + "/v1/alert/get-referrer-alerts"

    /**
     * The version segment /v1.1 comes right after the base here. Most other versioned paths put
     * /v1 first and nest any further version below it.
     */
    val DEVICE_BLOCKING_ENDPOINT: String
        get() = BASE_URL + "/v1.1/blocking/devices"

    val BLOCKING_ENDPOINT: String
        get() = BASE_URL + "/api/header-test"

    val FEEDBACK_ACTIVE_PASSING: String
        get() = BASE_URL + "/feedback"

    val FEEDBACK_CONFIG: String
        get() = BASE_URL + "/config/feedback"

    val GET_DEEP_LINK_CONFIGURATION: String
        get() = BASE_URL + "/v1/referral/config/template/REFERRAL_DEEP_LINK_TEMPLATE"

    val RETRIEVE_CREDIT_LIMIT: String
        get() = BASE_URL + "/v1/limits/me"

    val RETRIEVE_CREDIT_POINT_HISTORY: String
        get() = BASE_URL + "/v1/credits/history"

    val RETRIEVE_TOTAL_POINT_EARNED: String
        get() = BASE_URL + "/v1/credits/history/earned"

    val RETRIEVE_TOTAL_POINT_SPENT: String
        get() = BASE_URL + "/v1/credits/history/spent"

    val RETRIEVE_REFUND_AMOUNT_ENDPOINT: String
        get() = BASE_URL + "/v1/credits/refund"

    val RETRIEVE_TOTAL_FANS: String
        get() = BASE_URL + "/v1/tier/fans"

    val RETRIEVE_ACTIVE_FREQUENTLY_ASKED_QUESTIONS: String
        get() = BASE_URL + "/faq"

    /**
     * The nine tier paths differ only in the tier segment (T1, T2 or T3) and the last segment
     * (metrics, invitation or earnings). For example, tier two earnings resolves to base +
     * "/v1/tier/T2/earnings". A change to this layout has to be repeated in all nine members.
     */
    val RETRIEVE_TIER_ONE_METRICS: String
        get() = BASE_URL + "/v1/tier/T1/metrics"

    val RETRIEVE_TIER_TWO_METRICS: String
        get() = BASE_URL + "/v1/tier/T2/metrics"

    val RETRIEVE_TIER_THREE_METRICS: String
        get() = BASE_URL + "/v1/tier/T3/metrics"

    val RETRIEVE_TIER_ONE_INVITATION_HISTORY: String
        get() = BASE_URL + "/v1/tier/T1/invitation"

    val RETRIEVE_TIER_TWO_INVITATION_HISTORY: String
        get() = BASE_URL + "/v1/tier/T2/invitation"

    val RETRIEVE_TIER_THREE_INVITATION_HISTORY: String
        get() = BASE_URL + "/v1/tier/T3/invitation"

    val RETRIEVE_TIER_ONE_EARNINGS_HISTORY: String
        get() = BASE_URL + "/v1/tier/T1/earnings"

    val RETRIEVE_TIER_TWO_EARNINGS_HISTORY: String
        get() = BASE_URL + "/v1/tier/T2/earnings"

    val RETRIEVE_TIER_THREE_EARNINGS_HISTORY: String
        get() = BASE_URL + "/v1/tier/T3/earnings"

    val RETRIEVE_TICKET_UNREAD_MESSAGE_ALERT: String
        get() = BASE_URL + "/v1/alert/check-unseen-message-alert"

    val ANNOUNCEMENTS_ACTIVE_ENDPOINT: String
        get() = BASE_URL + "/announcements/active"

    val RETRIEVE_ALL_ANNOUNCEMENT_ENDPOINT: String
        get() = BASE_URL + "/announcements"

    /**
     * Despite its name, this member resolves to /v1/referral/my-referral-qr. RETRIEVE_POSTER_LIST
     * uses /v1/posters/list and RETRIEVE_ALL_POSTERS_V2 uses /v1/referral/v1.2/referral-poster.
     */
    val RETRIEVE_POSTER_BY_NAME: String
        get() = BASE_URL + "/v1/referral/my-referral-qr"

    // Paths the first commit's calls use but no constant names (getExpiredRoleAlert/Banner,
    // retrieveISPDetails, getCurrentTime, getQuickMessage, getAnnouncementDownloadPresignedUrl)
    val EXPIRED_ROLE_ALERT_ENDPOINT: String
        get() = BASE_URL + "/v1/alert/get-expired-role-alert"

    /**
     * The two expired-role paths differ only in their last segment, alert versus banner, and both
     * sit under the /v1/alert root.
     */
    val EXPIRED_ROLE_BANNER_ENDPOINT: String
        get() = BASE_URL + "/v1/alert/get-expired-role-banner"

    val RETRIEVE_ISP_DETAILS_ENDPOINT: String
        get() = BASE_URL + "/v1/ipDistribution/ispDetails"

    val CURRENT_TIME_ENDPOINT: String
        get() = BASE_URL + "/api/time"

    /**
     * Sits under /ticket alongside TICKET_ENDPOINT, so moving the ticket root means updating this
     * path and both ticket image paths as well.
     */
    val QUICK_MESSAGE_ENDPOINT: String
        get() = BASE_URL + "/ticket/quick-messages"

    /**
     * Announcement images use /announcements/images, parallel to the /messages/images download
     * paths of tickets and AI chat, but without the messages segment.
     */
    val ANNOUNCEMENT_IMAGE_DOWNLOAD_URL_ENDPOINT: String
        get() = BASE_URL + "/announcements/images"
}
