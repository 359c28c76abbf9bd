/*
 * Declares a suspend-only contract for reading, writing and clearing the app's persisted settings,
 * session data, cached server responses and one-time flags, grouped by feature. Every member must
 * be called from a coroutine, and callers never see how values are kept. Most entries come as a
 * setter paired with a getter, and some also have a clear method. Nullable getters let an
 * implementation report an entry with no stored value as null. Non-null getters must always return
 * some value, even when nothing was saved.
 */
package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.Event.TrackingEventAPI
import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.Network.DeepLinkTemplate
import com.ixnebex.huozhongvpn.Network.FeedbackConfigResponse
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodePreferenceSelection
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode

interface PreferencesStorage {
    suspend fun storeUsername(name: String)
    suspend fun storeVpnMode(vpnMode: VPNMode)
    suspend fun saveThemeMode(themeMode: ThemeMode)
    suspend fun storeUserRole(role: String)
    suspend fun storeISPDetails(ispDetails: String)
    suspend fun storeIsVerified(isVerified: Boolean)
    suspend fun storeBroadcastSetting(broadcast: Boolean)
    suspend fun storeCreditBalance(creditBalance: Long)
    suspend fun storeCreditPlans(creditPlanList: List<CreditPlans>)
    /**
     * Unlike the other store methods in this group, this one accepts null, and getUserEmail is
     * nullable too, so an absent email is a legal value on both sides.
     */
    suspend fun storeUserEmail(email: String?)

    suspend fun getUsername(): String?
    /**
     * Stored from a VPNMode and returned as one.
     */
    suspend fun getVpnMode(): VPNMode
    /**
     * Stored as a ThemeMode and read back as one.
     */
    suspend fun getThemeMode(): ThemeMode
    suspend fun getUserRole(): String?
    suspend fun retrieveISPDetails(): String
    suspend fun getUserEmail(): String?
    suspend fun getIsVerified(): Boolean
    suspend fun getBroadcastSetting(): Boolean
    suspend fun getCreditBalance(): Long
    suspend fun getCreditPlans(): List<CreditPlans>

    suspend fun clearUserRole()

    // Login/session credentials management
    suspend fun saveLoginCredentials(username: String, password: String)
    /**
     * Both the pair and each of its halves are nullable, so callers must handle two cases
     * separately: no credentials at all, and a missing username or password.
     * updateLoginCredentials takes the same two non-null values as saveLoginCredentials.
     */
    suspend fun getLoginCredentials(): Pair<String?, String?>?
    suspend fun clearSeenAnnouncements()
    suspend fun clearDismissedNotifications()

    // Language support
    suspend fun setLocale(languageCode: String)
    suspend fun getLocale(): String

    // iOS TOS confirmation persistence
    suspend fun setIosTosAlertConfirmed()
    suspend fun hasIosTosAlertConfirmed(): Boolean

    // Age verification
    suspend fun setAgeVerified(verified: Boolean)
    suspend fun isAgeVerified(): Boolean

    // Feedback config
    suspend fun saveFeedbackConfig(config: FeedbackConfigResponse)
    suspend fun getFeedbackConfig(): FeedbackConfigResponse?
    suspend fun clearFeedbackConfig()

    // Feedback dialog display tracking
    suspend fun recordFeedbackDialogShown()
    /**
     * Pairs with recordFeedbackDialogShown, the only member that marks the feedback dialog as
     * shown. getTimeUntilNextFeedback returns a Long whose unit the signature does not fix.
     */
    suspend fun canShowFeedbackDialog(): Boolean
    suspend fun getTimeUntilNextFeedback(): Long

    // Remember Me preference
    suspend fun setRememberMeEnabled(enabled: Boolean)
    suspend fun isRememberMeEnabled(): Boolean

    // Custom URLs
    suspend fun saveCustomUrls(backendUrl: String, keycloakUrl: String)
    suspend fun clearCustomUrls()
    /**
     * The URLs are saved as two non-null strings but read back as a nullable pair of nullable
     * strings. Whether they are in use is a separate flag, set through setCustomUrlsActive.
     */
    suspend fun getCustomUrls(): Pair<String?, String?>?
    suspend fun setCustomUrlsActive(active: Boolean)
    suspend fun isCustomUrlsActive(): Boolean

    // Development mode preference
    suspend fun setDevelopmentModeEnabled(enabled: Boolean)
    /**
     * This getter is nullable, although setDevelopmentModeEnabled only takes a plain Boolean, so
     * an implementation can report "no stored choice" as null rather than false.
     */
    suspend fun isDevelopmentModeEnabled(): Boolean?
    suspend fun clearDevelopmentModePreference()
    suspend fun hasDevelopmentModePreference(): Boolean

    // URL Layer tracking
    suspend fun setBackendLayer2Active(active: Boolean)
    suspend fun isBackendLayer2Active(): Boolean
    suspend fun setKeycloakLayer2Active(active: Boolean)
    suspend fun isKeycloakLayer2Active(): Boolean

    suspend fun storeUserRoleBasedOnUserId(userRole: String, userId: String)
    /**
     * Takes no user id, so the read cannot be keyed by the userId passed to
     * storeUserRoleBasedOnUserId.
     */
    suspend fun getUserRoleBasedOnUserId(): String?

    suspend fun setLastShownUpdateVersion(version: String)
    suspend fun getLastShownUpdateVersion(): String?
    suspend fun clearLastShownUpdateVersion()

    suspend fun getBypassSwitchEnabled(): Boolean
    suspend fun setBypassSwitchEnabled(enabled: Boolean)

    /**
     * Ids are kept as sets, so a duplicate id in the input counts only once.
     */
    suspend fun getSeenAnnouncementIds(): Set<String>
    suspend fun saveSeenAnnouncementIds(ids: Set<String>)

    suspend fun getDismissedNotifications(): Set<String>
    suspend fun saveDismissedNotifications(notificationIds: Set<String>)

    suspend fun saveDesktopIsTunMode(isTunMode: Boolean)
    suspend fun getDesktopIsTunMode(): Boolean

    suspend fun saveMacIsProxyMode(isProxyMode: Boolean)
    suspend fun getMacIsProxyMode(): Boolean

    suspend fun saveIsStableMode(isStableMode: Boolean)
    /**
     * Nullable, unlike the other mode getters around it, so callers need their own default when it
     * returns null.
     */
    suspend fun getIsStableMode(): Boolean?

    suspend fun saveIsAdsBlock(isAdsBlock: Boolean)
    suspend fun getIsAdsBlock(): Boolean

    /**
     * Domains are stored under a key chosen by the caller, and savePreferredDomain accepts a null
     * domain.
     */
    suspend fun getPreferredDomain(key: String): String?
    suspend fun savePreferredDomain(key: String, domain: String?)

    /**
     * There is no increment method, so raising the count takes a get followed by a set. Two such
     * sequences running at once can lose an update.
     */
    suspend fun getBatteryOptimizationDialogCount(): Int
    suspend fun setBatteryOptimizationDialogCount(count: Int)

    suspend fun setOnboardingSeen(seen: Boolean)
    suspend fun hasSeenOnboarding(): Boolean

    // Tray-specific parameters
    suspend fun getTrayDialogShown(): Boolean
    suspend fun recordTrayDialogShown()

    // Debugging helpers
    suspend fun clearSpecificPreferences()

    /**
     * getTempHistory and getDeviceList are nullable, while getTrackingEvent returns a non-null
     * list. Only the first two can signal "nothing saved" with null.
     */
    suspend fun getTempHistory(): UserConnectionHistory?
    suspend fun getDeviceList(): List<UserDeviceInfoResponse>?
    suspend fun getTrackingEvent(): List<TrackingEventAPI>
    suspend fun getEligibleKafkaEventId(): String?
    suspend fun getDropdownFilterRange(): String?
    suspend fun updateLoginCredentials(username: String, password: String)
    suspend fun saveTempHistory(tempHistory: UserConnectionHistory)
    suspend fun saveDeviceList(devices: List<UserDeviceInfoResponse>)
    /**
     * Saved as a list of TrackingEventAPI and read back by getTrackingEvent as that list.
     */
    suspend fun saveTrackingEvent(events: List<TrackingEventAPI>)
    suspend fun saveEligibleKafkaEventId(kafkaEventId: String)
    suspend fun getEligibleTargetVersion(): String?
    suspend fun saveEligibleTargetVersion(version: String)
    suspend fun clearEligibleTargetVersion()
    suspend fun clearEligibleKafkaEventId()
    suspend fun clearTrackingEvent()
    suspend fun saveDropdownFilterRange(range: String)
    suspend fun clearTempHistory()

    // Node selection
    suspend fun saveNodeSelection(
        nodeId: Long,
        nodeIp: String,
        regionNameCn: String?,
        regionNameEn: String?,
        nameCn: String,
        nameEn: String,
        nodeLevel: String
    )
    /**
     * The seven saved fields are read back together as one NodePreferenceSelection.
     */
    suspend fun getNodeSelection(): NodePreferenceSelection
    suspend fun clearNodeSelection()

    // Development mode config
    suspend fun clearDevConfig()
    suspend fun saveDevConfig(config: String)
    suspend fun getDevConfig(): String?

    // Uncaught exceptions tracking
    suspend fun getLastUncaughtException(): CrashInfo?
    suspend fun clearUncaughtException()
    
    /**
     * Kept apart from getLastUncaughtException and has its own clear call. Both return CrashInfo?,
     * so callers must handle null.
     */
    suspend fun getLastUncaughtExceptionDev(): CrashInfo?
    suspend fun clearUncaughtExceptionDev()


    // Promo system
    suspend fun addPromoFromDeepLink(promoCode: String)
    /**
     * Nullable, so callers must handle the case where no promo code is held. addPromoFromDeepLink
     * only takes a non-null code.
     */
    suspend fun retrievePromoFromDeepLink(): String?
    suspend fun clearPromoFromDeepLink()

    suspend fun getDeepLinkTemplate(): DeepLinkTemplate?
    suspend fun updateDeepLinkTemplate(deepLink: DeepLinkTemplate)
}
