/*
 * Keeps Android app settings, session values and cached server data in one private
 * SharedPreferences file, as the Android side of PreferencesStorage. Each setter opens an editor
 * and ends with apply(), which updates the in-memory map at once and writes to disk later, so a
 * getter called right after a setter already sees the new value. Lists and objects are stored as
 * JSON text through kotlinx.serialization, and their readers return an empty list or null when the
 * value is missing or cannot be decoded. ID sets are stored as comma-joined strings. The methods
 * are suspend, but only the theme methods move to Dispatchers.IO; the rest run on the caller's
 * dispatcher.
 */
package com.ixnebex.huozhongvpn

import android.content.Context
import android.content.SharedPreferences

import com.ixnebex.huozhongvpn.Event.TrackingEventAPI
import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.Network.DeepLinkTemplate
import com.ixnebex.huozhongvpn.Network.FeedbackConfigResponse
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodePreferenceSelection
import com.ixnebex.huozhongvpn.ui.Setting.ThemeMode

import io.github.aakira.napier.Napier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The context is used only to open the preferences file; no other Android service is reached
 * through it.
 */
class AndroidPreferencesStorage(private val context: Context) : PreferencesStorage {

    /**
     * Every key below lives in this one "app_prefs" file. That includes the keys callers pass to
     * getPreferredDomain and savePreferredDomain, so those keys must not match any fixed key in
     * this class, or one value will overwrite the other.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * ignoreUnknownKeys lets JSON that has more fields than the current model still decode,
     * instead of throwing and dropping to the empty or null fallback. encodeDefaults writes
     * properties that hold default values too, so each stored record carries every field. The
     * temp-history methods use the plain Json object instead, so neither setting applies to them.
     */
    private val jsonSerializer = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }


    /**
     * Removes the same seven keys that saveNodeSelection writes, so getNodeSelection afterwards
     * returns a selection whose fields are all null.
     */
    override suspend fun clearNodeSelection() {
        prefs.edit()
            .remove("nodeId")
            .remove("nodeIp")
            .remove("regionNameCn")
            .remove("regionNameEn")
            .remove("nameCn")
            .remove("nameEn")
            .remove("nodeLevel")
            .apply()
    }
    /**
     * Builds the selection from seven separate keys. A field that was never saved, or was removed,
     * comes back as null.
     */
    override suspend fun getNodeSelection(): NodePreferenceSelection {
        val rawId = prefs.getLong("nodeId", -1L)
        // getLong cannot return null, so -1 is the marker for "no node". A node saved with id -1
        // therefore reads back as null, the same as no selection.
        val id: Long? = if (rawId != -1L) rawId else null

        return NodePreferenceSelection(
            nodeId = id,
            nodeIp = prefs.getString("nodeIp", null),
            regionNameCn = prefs.getString("regionNameCn", null),
            regionNameEn = prefs.getString("regionNameEn", null),
            nameCn = prefs.getString("nameCn", null),
            nameEn = prefs.getString("nameEn", null),
            nodeLevel = prefs.getString("nodeLevel", null)
        )
    }
    /**
     * The two region names are nullable. Passing null to putString removes that key, so a null
     * region reads back as null rather than as stale text.
     */
    override suspend fun saveNodeSelection(
        nodeId: Long,
        nodeIp: String,
        regionNameCn: String?,
        regionNameEn: String?,
        nameCn: String,
        nameEn: String,
        nodeLevel: String,
    ) {
        // All seven keys go through one editor and one apply(), so they are committed together and
        // a reader never sees half of a new selection.
        prefs.edit()
            .putLong("nodeId", nodeId)
            .putString("nodeIp", nodeIp)
            .putString("regionNameCn", regionNameCn)
            .putString("regionNameEn", regionNameEn)
            .putString("nameCn", nameCn)
            .putString("nameEn", nameEn)
            .putString("nodeLevel", nodeLevel)
            .apply()
    }

    /**
     * TWO_DAYS_IN_MILLIS is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms. It is the minimum gap
     * between feedback prompts used by canShowFeedbackDialog and getTimeUntilNextFeedback.
     */
    private companion object {
        const val TWO_DAYS_IN_MILLIS = 2 * 24 * 60 * 60 * 1000L
        const val KEY_LOCALE = "selected_locale"
        const val KEY_STABLE_MODE = "stable_mode"
        const val DEFAULT_LOCALE = ""
        const val CUSTOM_BACKEND_URL = "custom_backend_url"
        const val CUSTOM_KEYCLOAK_URL = "custom_keycloak_url"
        const val CUSTOM_URLS_ACTIVE = "custom_urls_active"
        const val KEYCLOAK_LAYER2_ACTIVE = "keycloak_layer2_active"
        const val BACKEND_LAYER2_ACTIVE = "backend_layer2_active"
        const val DEVELOPMENT_MODE_ENABLED = "development_mode_enabled"
        const val REMEMBER_ME_ENABLED = "remember_me_enabled"
        const val SEEN_ANNOUNCEMENTS_KEY = "seen_announcement_ids"
        const val LAST_FEEDBACK_SHOWN_KEY = "last_feedback_shown_timestamp"
        const val BATTERY_OPTIMIZATION_DIALOG_COUNT = "battery_optimization_dialog_count"
        const val FEEDBACK_CONFIG_KEY = "feedback_config"
        const val DEEP_LINK_CONFIG = "deep_link"
        const val LAST_SHOWN_UPDATE_VERSION = "last_shown_update_version"
        const val ELIGIBLE_TARGET_VERSION = "eligible_target_version"
        const val ELIGIBLE_KAFKA_EVENT_ID = "eligible_kafka_event_id"
        const val THEME_MODE_KEY = "theme_mode"
    }

    override suspend fun setLocale(languageCode: String) {
        val editor = prefs.edit()

            editor.putString(KEY_LOCALE, languageCode)

        editor.apply()
    }

    override suspend fun getLocale(): String {
        // getString returns the default when the key is absent. The elvis below only satisfies
        // Kotlin's nullable return type.
        val locale = prefs.getString(KEY_LOCALE, DEFAULT_LOCALE)
        return locale ?: DEFAULT_LOCALE

    }

    override suspend fun saveDropdownFilterRange(range: String) {
        prefs.edit()
            .putString("dropDownRange", range)
            .apply()
    }

    override suspend fun getDropdownFilterRange(): String {
        // An unset range reads as "All".
        return prefs.getString("dropDownRange", "All") ?: "All"
    }

    override suspend fun saveIsStableMode(isStableMode: Boolean) {
        prefs.edit().putBoolean(KEY_STABLE_MODE, isStableMode).apply()
    }

    override suspend fun getIsStableMode(): Boolean? {
        // Returns three states: null when the flag was never saved, otherwise the stored true or
        // false. Callers can therefore tell "never chosen" apart from "chosen false".
        return if (prefs.contains(KEY_STABLE_MODE)) prefs.getBoolean(KEY_STABLE_MODE, false) else null
    }

    override suspend fun storeBroadcastSetting(broadcast: Boolean) {
        prefs.edit().putBoolean("broadcast", broadcast).apply()
    }

    override suspend fun getBroadcastSetting(): Boolean {
        return prefs.getBoolean("broadcast", false)
    }

    /**
     * Android keeps no proxy-mode flag here. The call only prints, and getMacIsProxyMode always
     * returns false.
     */
    override suspend fun saveMacIsProxyMode(isProxyMode: Boolean) {
        println("Android Do Nothing")
    }

    override suspend fun getMacIsProxyMode(): Boolean {
        return false
    }

    override suspend fun retrievePromoFromDeepLink(): String {
        // Returns the code saved by addPromoFromDeepLink, or an empty string after
        // clearPromoFromDeepLink or when none was ever saved.
        return prefs.getString("promoCode", "") ?: ""
    }

    override suspend fun hasSeenOnboarding(): Boolean {
        return prefs.getBoolean("onboarding_seen", false)
    }

    override suspend fun getIsVerified(): Boolean {
        return prefs.getBoolean("isVerified", false)
    }

    override suspend fun storeIsVerified(isVerified: Boolean) {
        prefs.edit().putBoolean("isVerified", isVerified).apply()
    }

    override suspend fun getIsAdsBlock(): Boolean {
        return prefs.getBoolean("isAdsBlock", false)
    }

    override suspend fun saveIsAdsBlock(isAdsBlock: Boolean) {
        prefs.edit().putBoolean("isAdsBlock", isAdsBlock).apply()
    }

    override suspend fun getCreditBalance(): Long {
        // An unset balance reads as 0.
        return prefs.getLong("creditPointBalance", 0L)
    }

    override suspend fun storeCreditBalance(creditBalance: Long) {
        prefs.edit().putLong("creditPointBalance", creditBalance).apply()
    }

    override suspend fun storeCreditPlans(creditPlanList: List<CreditPlans>) {
        // Encodes the list as a JSON array. getCreditPlans decodes it back with an explicit
        // ListSerializer of CreditPlans, which reads the same array format.
        val json = jsonSerializer.encodeToString(creditPlanList)
        prefs.edit().putString("creditPlanList", json).apply()
        Napier.i("[Android Prefs] Stored Credit Plans: ${creditPlanList.size} plans")

    }

    /**
     * Returns an empty list in three cases: the key is absent, the stored string is empty, or
     * decoding throws. Callers cannot tell these cases apart from a list that really is empty.
     */
    override suspend fun getCreditPlans(): List<CreditPlans> {
        val json = prefs.getString("creditPlanList", null)
        // The full stored JSON is written to the log on every read.
        Napier.i( "[Android Prefs] - Raw JSON string: $json")
        Napier.i("[Android Prefs] - JSON is null or empty: ${json.isNullOrEmpty()}")

        if (json.isNullOrEmpty()) {
            Napier.w( "[Android Prefs] - No stored credit plans found")
            return emptyList()
        }

        return try {
            val decoded =
                jsonSerializer.decodeFromString(ListSerializer(CreditPlans.serializer()), json)
            Napier.i( "[Android Prefs] - Decoded ${decoded.size} credit plans")
            decoded
        } catch (e: Exception) {
            Napier.e( "[Android Prefs] - Failed to decode: ${e.message}")
            emptyList()
        }
    }

    override suspend fun storeVpnMode(vpnMode: VPNMode) {
        // Stores VPNMode.toString(), and getVpnMode matches it against three literal names. If
        // toString ever yields anything else, the value will read back as GLOBAL.
        prefs.edit().putString("vpnMode", vpnMode.toString()).apply()
    }

    override suspend fun getVpnMode(): VPNMode {
        // A missing key defaults to "GLOBAL", and the else branch maps any unknown string to
        // GLOBAL as well. For example, a stored "FOO" returns VPNMode.GLOBAL.
        val vpnMode = prefs.getString("vpnMode", "GLOBAL")
        return when (vpnMode) {
            "GLOBAL" -> VPNMode.GLOBAL
            "DIRECT" -> VPNMode.DIRECT
            "INTELLIGENT" -> VPNMode.INTELLIGENT
            else -> VPNMode.GLOBAL
        }
    }

    override suspend fun saveDeviceList(devices: List<UserDeviceInfoResponse>) {
        // The whole device list is replaced on each save; nothing is merged with the old list.
        val json = jsonSerializer.encodeToString(ListSerializer(UserDeviceInfoResponse.serializer()), devices)
        prefs.edit().putString(devicesKey, json).apply()
        Napier.i("[Android Prefs] Saved device list: ${devices.size} devices")
    }

    override suspend fun getDeviceList(): List<UserDeviceInfoResponse> {
        val jsonString = prefs.getString(devicesKey, null)
        // A missing or empty value gives an empty list without any decode attempt. A string that
        // is present but malformed falls through to the catch below.
        if (jsonString.isNullOrEmpty()) return emptyList()
        return try {
            jsonSerializer.decodeFromString(ListSerializer(UserDeviceInfoResponse.serializer()), jsonString)
        } catch (e: Exception) {
            Napier.i( "[Android Prefs] Failed to decode device list: ${e.message}")
            emptyList()
        }
    }
    /**
     * Declared below the methods that use it. Property initializers run while the object is built,
     * and the methods run only afterwards, so the value is always set when they read it.
     */
    private val devicesKey = "user_devices"


    override suspend fun storeUserEmail(email: String?) {
        // A null email removes the key, so getUserEmail then returns null rather than an empty
        // string.
        if (email != null) {
            prefs.edit().putString("email", email).apply()
        } else {
            prefs.edit().remove("email").apply()
        }
    }

    override suspend fun getUserEmail(): String? {
        return prefs.getString("email", null)
    }

    override suspend fun storeUsername(name: String) {
        prefs.edit().putString("name", name).apply()
    }

    override suspend fun getUsername(): String? {
        // Unlike getUserEmail, an unset name reads as an empty string, not null.
        return prefs.getString("name", "")
    }


    // STORE USER ROLE
    override suspend fun storeUserRole(role: String) {
        // Kept under its own "role" key. clearUserRole and the per-user role methods below do not
        // touch it.
        prefs.edit().putString("role", role).apply()
    }

    override suspend fun getUserRole(): String? {
        return prefs.getString("role", null)
    }

    // STORE SAME DEVICE: USER ROLE BASED ON USER ID.
    override suspend fun storeUserRoleBasedOnUserId(userRole: String, userId: String) {
        // Writes the role under a key built from the user id and records that id as current. For
        // example, userId "42" with role "admin" stores userRole_42 = admin and currentUserId =
        // 42. Roles saved for other ids stay in place.
        prefs.edit()
            .putString("userRole_$userId", userRole)
            .putString("currentUserId", userId)
            .apply()
    }

    override suspend fun clearUserRole() {
        // Only the current-user pointer is removed. Entries such as userRole_42 remain, and a
        // later storeUserRoleBasedOnUserId for the same id overwrites its entry.
        prefs.edit().remove("currentUserId").apply()
    }

    override suspend fun getUserRoleBasedOnUserId(): String? {
        // Two steps: read the current id, then read that id's role. The result is null when there
        // is no current id, or when the current id has no stored role.
        val currentUserId = prefs.getString("currentUserId", null)
        return currentUserId?.let { prefs.getString("userRole_$it", null) }
    }

    override suspend fun storeISPDetails(ispDetails: String) {
        prefs.edit().putString("ispDetails", ispDetails).apply()
    }

    override suspend fun retrieveISPDetails(): String {
        return prefs.getString("ispDetails", "") ?: ""
    }

    override suspend fun updateDeepLinkTemplate(deepLink: DeepLinkTemplate) {
        // The template is stored as one JSON object and replaced as a whole on each update.
        val json = jsonSerializer.encodeToString(deepLink)
        prefs.edit()
            .putString(DEEP_LINK_CONFIG, json)
            .apply()
    }

    override suspend fun getDeepLinkTemplate(): DeepLinkTemplate? {
        val json = prefs.getString(DEEP_LINK_CONFIG, null)
        // An absent or empty value, or a decode failure, gives null, so callers see no template in
        // all three cases.
        return if (!json.isNullOrEmpty()) {
            try {
                jsonSerializer.decodeFromString<DeepLinkTemplate?>(json)
            } catch (e: Exception) {
                Napier.e("[Prefs] Failed to decode deep link template: ${e.message}")
                null
            }
        } else {
            null
        }
    }

    /**
     * Removes both preferred-domain keys, both layer-2 flags and all three custom-URL keys in one
     * edit. This already includes everything that clearCustomUrls removes.
     */
    override suspend fun clearSpecificPreferences() {
        prefs.edit().apply {
            remove("preferred_keycloak")
            remove("preferred_backend")
            remove(KEYCLOAK_LAYER2_ACTIVE)
            remove(BACKEND_LAYER2_ACTIVE)
            // Also clear custom URLs when clearing preferences
            remove(CUSTOM_BACKEND_URL)
            remove(CUSTOM_KEYCLOAK_URL)
            remove(CUSTOM_URLS_ACTIVE)
            apply()
        }
        Napier.i("[PREFERENCES] Cleared preferred_keycloak, preferred_backend, layer2_active, and custom URLs")
    }

    /**
     * Returns the pair (backend, keycloak) only when both URLs are stored; if either is missing
     * the result is null. This does not check the active flag, which is read separately with
     * isCustomUrlsActive.
     */
    override suspend fun getCustomUrls(): Pair<String, String>? {
        val backendUrl = prefs.getString(CUSTOM_BACKEND_URL, null)
        val keycloakUrl = prefs.getString(CUSTOM_KEYCLOAK_URL, null)

        return if (backendUrl != null && keycloakUrl != null) {
            Napier.i("[CustomUrls] Loaded custom URLs")
            Pair(backendUrl, keycloakUrl)
        } else {
            Napier.i("[CustomUrls] No custom URLs found")
            null
        }
    }

    override suspend fun saveCustomUrls(backendUrl: String, keycloakUrl: String) {
        // Saving the URLs leaves CUSTOM_URLS_ACTIVE unchanged. Turning them on takes a separate
        // call to setCustomUrlsActive.
        prefs.edit().apply {
            putString(CUSTOM_BACKEND_URL, backendUrl)
            putString(CUSTOM_KEYCLOAK_URL, keycloakUrl)
            apply()
        }
        Napier.i("[CustomUrls] Saved custom URLs")
    }

    override suspend fun isCustomUrlsActive(): Boolean {
        // An unset flag reads as false.
        val active = prefs.getBoolean(CUSTOM_URLS_ACTIVE, false)
        Napier.i("[CustomUrls] Loaded custom URLs active: $active")
        return active
    }

    override suspend fun setCustomUrlsActive(active: Boolean) {
        prefs.edit().putBoolean(CUSTOM_URLS_ACTIVE, active).apply()
        Napier.i("[CustomUrls] Set custom URLs active: $active")
    }

    override suspend fun clearCustomUrls() {
        // Removes both URLs and the active flag together, so after this call getCustomUrls returns
        // null and isCustomUrlsActive returns false.
        prefs.edit().apply {
            remove(CUSTOM_BACKEND_URL)
            remove(CUSTOM_KEYCLOAK_URL)
            remove(CUSTOM_URLS_ACTIVE)
            apply()
        }
        Napier.i("[CustomUrls] Cleared custom URLs")
    }

    // Login credentials storage
    override suspend fun saveLoginCredentials(username: String, password: String) {
        // Both values go in one edit, so getLoginCredentials finds either both of them or neither.
        prefs.edit()
            .putString("username", username)
            .putString("password", password)
            .apply()
    }

    /**
     * Returns a pair only when both username and password are stored; otherwise it returns null.
     */
    override suspend fun getLoginCredentials(): Pair<String, String>? {
        val username = prefs.getString("username", null)
        val password = prefs.getString("password", null)
        return if (username != null && password != null) {
            Pair(username, password)
        } else {
            null
        }
    }

    override suspend fun updateLoginCredentials(username: String, password: String) {
        // Delegates to saveLoginCredentials, so an update and a first save write the same two keys
        // in the same way.
        saveLoginCredentials(username, password)
    }

    override suspend fun isKeycloakLayer2Active(): Boolean {
        // An unset layer-2 flag reads as false. Each read is also logged.
        val active = prefs.getBoolean(KEYCLOAK_LAYER2_ACTIVE, false)
        Napier.i("[Layer2] Loaded Keycloak Layer 2 active: $active")
        return active
    }

    override suspend fun isBackendLayer2Active(): Boolean {
        val active = prefs.getBoolean(BACKEND_LAYER2_ACTIVE, false)
        Napier.i("[Layer2] Loaded Backend Layer 2 active: $active")
        return active
    }

    override suspend fun setKeycloakLayer2Active(active: Boolean) {
        prefs.edit().putBoolean(KEYCLOAK_LAYER2_ACTIVE, active).apply()
        Napier.i("[Layer2] Set Keycloak Layer 2 active: $active")
    }

    override suspend fun setBackendLayer2Active(active: Boolean) {
        prefs.edit().putBoolean(BACKEND_LAYER2_ACTIVE, active).apply()
        Napier.i("[Layer2] Set Backend Layer 2 active: $active")
    }

    override suspend fun clearTrackingEvent() {
        // Removes the whole stored event list in one step.
        prefs.edit().remove("recordedEvent").apply()
    }

    // Save recorded events as a JSON list
    override suspend fun saveTrackingEvent(events: List<TrackingEventAPI>) {
        // Replaces the whole stored list. To add one event, callers must read the list with
        // getTrackingEvent, append to it, and save it again.
        val json = jsonSerializer.encodeToString(events)
        prefs.edit().putString("recordedEvent", json).apply()
    }

    // Retrieve and decode the event list
    override suspend fun getTrackingEvent(): List<TrackingEventAPI> {
        val json = prefs.getString("recordedEvent", null)

        // Only an absent key takes this early return. A stored string that is empty or malformed
        // goes to the catch below and also yields an empty list.
        if (json == null) return emptyList()

        return try {
            jsonSerializer.decodeFromString(ListSerializer(TrackingEventAPI.serializer()), json)
        } catch (e: Exception) {
            Napier.i("[Prefs] Failed to decode announcement list: ${e.message}")
            emptyList()
        }
    }

    override suspend fun setAgeVerified(verified: Boolean) {
        prefs.edit().putBoolean("age_verified", verified).apply()
    }

    override suspend fun isAgeVerified(): Boolean {
        // An unset flag reads as false.
        return prefs.getBoolean("age_verified", false)
    }


    override suspend fun setDevelopmentModeEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(DEVELOPMENT_MODE_ENABLED, enabled).apply()
        Napier.i("[DevMode] Set development mode enabled: $enabled")
    }

    override suspend fun isDevelopmentModeEnabled(): Boolean {
        val enabled = prefs.getBoolean(DEVELOPMENT_MODE_ENABLED, false)
        Napier.i("[DevMode] Loaded development mode enabled: $enabled")
        return enabled
    }

    override suspend fun clearDevelopmentModePreference() {
        // Removing the key, rather than writing false, makes hasDevelopmentModePreference return
        // false, so callers can tell "never set" apart from "set to false".
        prefs.edit().remove(DEVELOPMENT_MODE_ENABLED).apply()
        Napier.i("[DevMode] Cleared development mode preference")
    }

    override suspend fun hasDevelopmentModePreference(): Boolean {
        val hasPreference = prefs.contains(DEVELOPMENT_MODE_ENABLED)
        Napier.i("[DevMode] Has development mode preference: $hasPreference")
        return hasPreference
    }

    override suspend fun setRememberMeEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(REMEMBER_ME_ENABLED, enabled).apply()
        Napier.i("[Prefs] Set Remember Me enabled: $enabled")
    }

    override suspend fun isRememberMeEnabled(): Boolean {
        // An unset flag reads as false.
        val enabled = prefs.getBoolean(REMEMBER_ME_ENABLED, false)
        Napier.i("[Prefs] Loaded Remember Me enabled: $enabled")
        return enabled
    }


    override suspend fun setBypassSwitchEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("bypass_switch_enabled", enabled).apply()
    }

    override suspend fun getBypassSwitchEnabled(): Boolean {
        return prefs.getBoolean("bypass_switch_enabled", false)
    }

    override suspend fun setOnboardingSeen(seen: Boolean) {
        // Written here and read by hasSeenOnboarding.
        prefs.edit().putBoolean("onboarding_seen", seen).apply()
    }

    override suspend fun setIosTosAlertConfirmed() {
        // Can only set the flag to true; this class has no method that resets it.
        prefs.edit().putBoolean("tos_alert_confirm", true).apply()
    }

    override suspend fun hasIosTosAlertConfirmed(): Boolean {
        return prefs.getBoolean("tos_alert_confirm", false)
    }


    override suspend fun getPreferredDomain(key: String): String? {
        // The key is supplied by the caller and is read from the same file as all the fixed keys.
        val domain = prefs.getString(key, null)
        Napier.i("[Prefs] Loaded preferred domain")
        return domain
    }


    override suspend fun savePreferredDomain(key: String, domain: String?) {
        Napier.i("[Prefs] Saving preferred domain")
        prefs.edit().apply {
            // A null domain removes the key, so a later getPreferredDomain with that key returns
            // null.
            putString(key, domain)
            apply()
        }
    }

    override suspend fun recordTrayDialogShown() {
        prefs.edit().apply {
            putBoolean("tray_dialog_shown", true)
            apply()
        }
    }

    override suspend fun getTrayDialogShown(): Boolean {
        return true
    }

    override suspend fun getSeenAnnouncementIds(): Set<String> {
        val idsString = prefs.getString(SEEN_ANNOUNCEMENTS_KEY, "") ?: ""
        // Splits the stored text on commas. For example, "a,b" reads back as {a, b}. An id that
        // contains a comma would come back as two ids, so ids must be free of commas.
        return if (idsString.isEmpty()) emptySet() else idsString.split(",").toSet()
    }

    override suspend fun saveSeenAnnouncementIds(ids: Set<String>) {
        prefs.edit().apply {
            // Writes the whole set at once, so it replaces the earlier set rather than adding to
            // it. Set order is not kept.
            putString(SEEN_ANNOUNCEMENTS_KEY, ids.joinToString(","))
            apply()
        }
    }

    override suspend fun clearSeenAnnouncements() {
        prefs.edit().apply {
            remove(SEEN_ANNOUNCEMENTS_KEY)
            apply()
        }
    }

    override suspend fun getDismissedNotifications(): Set<String> {
        val idsString = prefs.getString(
            "dismissed_notifications", ""
        ) ?: ""
        // Uses the same comma format as the announcement ids, under its own key. An unset value
        // gives an empty set.
        return if (idsString.isEmpty()) emptySet() else idsString.split(",").toSet()
    }

    override suspend fun saveDismissedNotifications(notificationIds: Set<String>) {
        prefs.edit().apply {
            // Replaces the whole stored set; callers add an id by reading the set, adding to it
            // and saving it back.
            putString(
                "dismissed_notifications", notificationIds.joinToString(",")
            )
            apply()
        }
    }

    override suspend fun clearDismissedNotifications() {
        prefs.edit().apply {
            remove(
                "dismissed_notifications"
            )
            apply()
        }
    }

    override suspend fun setLastShownUpdateVersion(version: String) {
        // Replaces any earlier version string; the value is stored as given, without parsing or
        // comparing it.
        prefs.edit().apply {
            putString(LAST_SHOWN_UPDATE_VERSION, version)
            apply()
        }
        Napier.i("[Update] Saved last shown update version: $version")
    }

    override suspend fun getLastShownUpdateVersion(): String? {
        // Returns null when no version has been saved or after clearLastShownUpdateVersion.
        val version = prefs.getString(LAST_SHOWN_UPDATE_VERSION, null)
        Napier.i("[Update] Loaded last shown update version: $version")
        return version
    }

    override suspend fun clearLastShownUpdateVersion() {
        prefs.edit().apply {
            remove(LAST_SHOWN_UPDATE_VERSION)
            apply()
        }
        Napier.i("[Update] Cleared last shown update version")
    }

    override suspend fun saveEligibleTargetVersion(version: String) {
        // Stored as plain text and read back unchanged by getEligibleTargetVersion; null means
        // none is saved.
        prefs.edit().apply {
            putString(ELIGIBLE_TARGET_VERSION, version)
            apply()
        }
    }

    override suspend fun getEligibleTargetVersion(): String? {
        return prefs.getString(ELIGIBLE_TARGET_VERSION, null)
    }

    override suspend fun clearEligibleTargetVersion() {
        prefs.edit().apply {
            remove(ELIGIBLE_TARGET_VERSION)
            apply()
        }
    }

    override suspend fun saveEligibleKafkaEventId(kafkaEventId: String) {
        // Stored as plain text, with the same save, read and clear pattern as the target version
        // above.
        prefs.edit().apply {
            putString(ELIGIBLE_KAFKA_EVENT_ID, kafkaEventId)
            apply()
        }
    }

    override suspend fun getEligibleKafkaEventId(): String? {
        return prefs.getString(ELIGIBLE_KAFKA_EVENT_ID, null)
    }

    override suspend fun clearEligibleKafkaEventId() {
        prefs.edit().apply {
            remove(ELIGIBLE_KAFKA_EVENT_ID)
            apply()
        }
    }


    override suspend fun getLastUncaughtException(): CrashInfo? {
        // The raw crash JSON is logged before decoding.
        val json = prefs.getString("uncaught_exception", null)
        Napier.i("[CrashHandler] Loaded crash: $json")
        // Returns null when the key is absent or the JSON does not decode. A decode failure prints
        // its stack trace and is not thrown.
        return json?.let {
            try {
                jsonSerializer.decodeFromString<CrashInfo>(CrashInfo.serializer(), json)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun clearUncaughtException() {
        prefs.edit().remove("uncaught_exception").apply()
        Napier.i("[Prefs] Cleared uncaught exception")
    }

    override suspend fun getBatteryOptimizationDialogCount(): Int {
        // An unset count reads as 0.
        val count = prefs.getInt(BATTERY_OPTIMIZATION_DIALOG_COUNT, 0)
        return count
    }

    override suspend fun setBatteryOptimizationDialogCount(count: Int) {
        // Stores the count the caller passes in; incrementing is left to the caller.
        prefs.edit().putInt(BATTERY_OPTIMIZATION_DIALOG_COUNT, count).apply()
        Napier.i("[Prefs] Set battery optimization dialog count: $count")
    }

    override suspend fun addPromoFromDeepLink(promoCode: String) {
        prefs.edit().putString("promoCode", promoCode).apply()
    }

    override suspend fun clearPromoFromDeepLink() {
        prefs.edit().remove("promoCode").apply()
    }


    override suspend fun canShowFeedbackDialog(): Boolean {
        // Zero means no timestamp is stored, because 0 is the default returned for a missing key.
        val lastShownTimestamp = prefs.getLong(LAST_FEEDBACK_SHOWN_KEY, 0L)

        // First time user - record timestamp and don't show
        if (lastShownTimestamp == 0L) {
            // Side effect: the first check stores the current time and returns false. The prompt
            // can therefore appear no sooner than two days after the first check.
            recordFeedbackDialogShown()
            Napier.i("[Feedback] First time user - recorded timestamp, not showing dialog")
            return false
        }

        val timeSinceLastShown = System.currentTimeMillis() - lastShownTimestamp
        // For example, a stored time 86,400,000 ms ago gives false, and one 172,800,000 ms or more
        // ago gives true. If the clock has moved back so the difference is negative, the result is
        // false.
        val canShow = timeSinceLastShown >= TWO_DAYS_IN_MILLIS

        Napier.i("[Feedback] Can show feedback dialog: $canShow (time passed: ${timeSinceLastShown}ms)")
        return canShow
    }

    override suspend fun recordFeedbackDialogShown() {
        val currentTimestamp = System.currentTimeMillis()
        // Resets the two-day window. Both canShowFeedbackDialog and getTimeUntilNextFeedback
        // measure from this stored time.
        prefs.edit().putLong(LAST_FEEDBACK_SHOWN_KEY, currentTimestamp).apply()
        Napier.i("[Feedback] Recorded feedback dialog shown at: $currentTimestamp")
    }

    override suspend fun getTimeUntilNextFeedback(): Long {
        // Unlike canShowFeedbackDialog, this method writes nothing. With no stored time it
        // subtracts 0, so the elapsed time is huge and the result is 0.
        val lastShownTimestamp = prefs.getLong(LAST_FEEDBACK_SHOWN_KEY, 0L)
        val timeSinceLastShown = System.currentTimeMillis() - lastShownTimestamp
        // For example, a prompt shown 1 day ago (86,400,000 ms) gives 172,800,000 − 86,400,000 =
        // 86,400,000 ms left. maxOf keeps the result at 0 once the two days have passed.
        val timeUntilNext = maxOf(0L, TWO_DAYS_IN_MILLIS - timeSinceLastShown)

        Napier.i("[Feedback] Time until next feedback: ${timeUntilNext}ms")
        return timeUntilNext
    }

    override suspend fun saveFeedbackConfig(config: FeedbackConfigResponse) {
        // The config is stored as a single JSON object, and each save replaces the previous one.
        val json = jsonSerializer.encodeToString(config)
        prefs.edit().putString(FEEDBACK_CONFIG_KEY, json).apply()
    }

    override suspend fun getFeedbackConfig(): FeedbackConfigResponse? {
        val json = prefs.getString(FEEDBACK_CONFIG_KEY, null)
        // An absent or empty value, or a decode failure, gives null.
        return if (!json.isNullOrEmpty()) {
            try {
                jsonSerializer.decodeFromString<FeedbackConfigResponse?>(json)
            } catch (e: Exception) {
                Napier.e("[Prefs] Failed to decode feedback config: ${e.message}")
                null
            }
        } else {
            null
        }
    }

    override suspend fun clearFeedbackConfig() {
        prefs.edit().remove(FEEDBACK_CONFIG_KEY).apply()
    }


    override suspend fun saveTempHistory(tempHistory: UserConnectionHistory) {
        // Uses the default Json object, not jsonSerializer. Stored JSON that has fields the model
        // lacks will fail to decode and be read as null.
        val json = Json.encodeToString(tempHistory)
        prefs.edit().putString("temp_history", json).apply()
    }

    // Retrieve and decode the temporary connection history
    override suspend fun getTempHistory(): UserConnectionHistory? {
        val json = prefs.getString("temp_history", null)

        if (json == null) return null

        return try {
            // Any decode failure is swallowed and returns null without logging, so an entry that
            // cannot be read looks the same as no entry.
            Json.decodeFromString<UserConnectionHistory>(json)
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun clearTempHistory() {
        // Removes the stored history; getTempHistory then returns null.
        prefs.edit().remove("temp_history").apply()
    }


    override suspend fun getLastUncaughtExceptionDev(): CrashInfo? {
        // Same decoding and fallback as getLastUncaughtException, but under a separate key, so
        // clearing one crash record leaves the other in place.
        val json = prefs.getString("uncaught_exception_dev", null)
        Napier.i("[CrashHandler] Loaded dev crash: $json")
        return json?.let {
            try {
                jsonSerializer.decodeFromString<CrashInfo>(CrashInfo.serializer(), json)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override suspend fun clearUncaughtExceptionDev() {
        prefs.edit().remove("uncaught_exception_dev").apply()
        Napier.i("[Prefs] Cleared dev uncaught exception")
    }

    /**
     * Android stores no TUN-mode flag. This always returns false, and saveDesktopIsTunMode only
     * prints.
     */
    override suspend fun getDesktopIsTunMode(): Boolean {
        return false
    }

    override suspend fun saveThemeMode(themeMode: ThemeMode) {
        // Saved under the enum constant's name, which getThemeMode reads back with valueOf.
        withContext(Dispatchers.IO) {
            prefs.edit().putString(THEME_MODE_KEY, themeMode.name).apply()
            Napier.i("[Theme] Saved theme mode: ${themeMode.name}")
        }
    }

    override suspend fun getThemeMode(): ThemeMode {
        // Reads on Dispatchers.IO and returns the value produced inside the block.
        return withContext(Dispatchers.IO) {
            val modeName = prefs.getString(THEME_MODE_KEY, ThemeMode.SYSTEM.name)
            val themeMode = try {
                // valueOf throws IllegalArgumentException for a name that matches no constant, for
                // example after a constant is renamed. The catch then falls back to SYSTEM. A
                // missing key also defaults to SYSTEM.
                ThemeMode.valueOf(modeName ?: ThemeMode.SYSTEM.name)
            } catch (_: IllegalArgumentException) {
                Napier.w("[Theme] Invalid theme mode '$modeName', defaulting to SYSTEM")
                ThemeMode.SYSTEM
            }
            Napier.i("[Theme] Loaded theme mode: ${themeMode.name}")
            themeMode
        }
    }

    override suspend fun clearDevConfig() {
        prefs.edit().remove("dev_config").apply()
    }

    override suspend fun saveDevConfig(config: String) {
        // Stored as raw text with no parsing; getDevConfig returns it unchanged, or null after
        // clearDevConfig.
        prefs.edit().putString("dev_config", config).apply()
    }

    override suspend fun getDevConfig(): String? {
        return prefs.getString("dev_config", null)
    }

    override suspend fun saveDesktopIsTunMode(isTunMode: Boolean) {
        println("Android Do Nothing")
    }
}
