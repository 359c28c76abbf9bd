package com.ixnebex.huozhongvpn.Repository

import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Core.DownloadManager
import com.ixnebex.huozhongvpn.Core.DownloadManagerFactory
import com.ixnebex.huozhongvpn.Core.DownloadProgress
import com.ixnebex.huozhongvpn.Core.DownloadState
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.AppVersionResponse
import com.ixnebex.huozhongvpn.Network.DownloadLinkStatus
import com.ixnebex.huozhongvpn.Network.UpdateConfirmationRequest
import com.ixnebex.huozhongvpn.Network.UpdateLog
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.currentAppVersion
import com.ixnebex.huozhongvpn.deviceInfo
import com.ixnebex.huozhongvpn.isNewer
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.head
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Central repository for all app update concerns:
 *   - Version check (force update + optional update)
 *   - Download and install flow
 * Exposes StateFlows for UI observation.
 */
class AppUpdateRepository(
    internal  val client     : HttpClient,
    private   val apiService : APIService,
    private   val preferencesStorage: PreferencesStorage
) {

    companion object {
        private const val TAG = "[AppUpdateRepo]"
    }

    // Scope for all coroutines launched by this repository.
    // SupervisorJob: one failing download does not cancel others.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Tracks the active download collection coroutine
    // so it can be cancelled if user cancels mid-download
    private var downloadJob: Job? = null

    // Platform-specific download manager, created once at construction
    val downloadManager: DownloadManager = DownloadManagerFactory.create()

    // ── Version State ────────────────────────────────────────────────

    // Full version response from server — includes minSupportedVersion, latestVersion and rollingOutVersion
    private val _versionInfo = MutableStateFlow<AppVersionResponse?>(null)
    val versionInfo: StateFlow<AppVersionResponse?> = _versionInfo.asStateFlow()

    // ── Toast State ──────────────────────────────────────────────────
    // Emits a user feedback event when startDownload() resolves to a
    // non-actionable state. SharedFlow with replay=0 so events are never
    // replayed to new collectors.
    private val _toastEvent = MutableSharedFlow<UpdateToastEvent>(extraBufferCapacity = 1)
    val toastEvent: SharedFlow<UpdateToastEvent> = _toastEvent.asSharedFlow()
    // Change log for the available update
    private val _updateLog = MutableStateFlow<List<UpdateLog>?>(null)
    val updateLog: StateFlow<List<UpdateLog>?> = _updateLog.asStateFlow()

    // True when update is required — blocks all UI
    private val _forceUpdateNeeded = MutableStateFlow(false)
    val forceUpdateNeeded: StateFlow<Boolean> = _forceUpdateNeeded.asStateFlow()

    // True when a newer version exists — shows dismissible banner
    private val _updateAvailable = MutableStateFlow(false)
    val updateAvailable: StateFlow<Boolean> = _updateAvailable.asStateFlow()

    // ── Download Progress State ──────────────────────────────────────

    // Live download progress — updated in real time
    private val _downloadProgress = MutableStateFlow(DownloadProgress())
    val downloadProgress: StateFlow<DownloadProgress> = _downloadProgress.asStateFlow()

    // True while download is actively in progress
    private val _isDownloading = MutableStateFlow(false)
    val isDownloading: StateFlow<Boolean> = _isDownloading.asStateFlow()
    // True while download is actively in Extracting state
    private val _isExtracting = MutableStateFlow(false)
    val isExtracting: StateFlow<Boolean> = _isExtracting.asStateFlow()

    // True while an update is being installed
    private val _isInstalling = MutableStateFlow(false)
    val isInstalling: StateFlow<Boolean> = _isInstalling.asStateFlow()

    // Local file path after successful download — ready to install
    private val _downloadedFilePath = MutableStateFlow<String?>(null)
    val downloadedFilePath: StateFlow<String?> = _downloadedFilePath.asStateFlow()

    private val _extractedExecutablePath = MutableStateFlow<String?>(null)
    val extractedExecutablePath: StateFlow<String?> = _extractedExecutablePath.asStateFlow()

    // Show install button after download completes
    private val _showInstallButton = MutableStateFlow(false)
    val showInstallButton: StateFlow<Boolean> = _showInstallButton.asStateFlow()

    // True when a saved download session exists and can be resumed
    private val _canResumeDownload = MutableStateFlow(false)
    val canResumeDownload: StateFlow<Boolean> = _canResumeDownload.asStateFlow()

    // ── ELIGIBLE Confirmation State ──────────────────────────────────────
    // Tracks the Kafka event and link status from the most recent download links response.
    // Reset by resetVersionState().
    private var pendingKafkaEventId: String?               = null
    private var pendingDownloadStatus: DownloadLinkStatus  = DownloadLinkStatus.DEFAULT

    // ─────────────────────────────────────────────────────────────────
    // INIT
    // ─────────────────────────────────────────────────────────────────

    init {
        // Initialize download manager
        scope.launch { downloadManager.initialize() }

        // Collect lifecycle signals from AppInitializationState / AppInitializationEvents.
        scope.launch {
            AppInitializationState.isReadyForApiCalls.collect { ready ->
                if (ready) {
                    checkForUpdate()
                    retryPendingEligibleConfirmation()
                }
            }
        }

        scope.launch {
            AppInitializationEvents.postAuthInitCompleted.collect {
                // Re-check for updates once post-auth initialization has completed.
                checkForUpdate()
            }
        }

        scope.launch {
            AppInitializationEvents.userJustLoggedIn.collect { role ->
                // Re-check for updates after a fresh login.
                checkForUpdate()
            }
        }

        scope.launch {
            AppInitializationEvents.userLoggedOut.collect {
                // Clear in-memory version state on logout.
                resetVersionState()
            }
        }
    }

    /**
     * Collects a [DownloadProgress] flow and maps its [DownloadState] to the
     * appropriate boolean flags ([_isDownloading], [_isExtracting], [_canResumeDownload],
     * [_showInstallButton]) and [_downloadedFilePath] / [_extractedExecutablePath].
     */
    private suspend fun collectDownloadFlow(flow: Flow<DownloadProgress>, fileName: String) {
        flow.collect { progress ->
            _downloadProgress.value = progress
            when (progress.state) {
                DownloadState.Downloading -> {
                    _isExtracting.value = false
                }
                DownloadState.Extracting -> {
                    _isDownloading.value = false
                    _isExtracting.value  = true
                    Napier.i("collectDownloadFlow: extracting — fileName=$fileName", tag = TAG)
                }
                DownloadState.Completed -> {
                    _isDownloading.value    = false
                    _isExtracting.value     = false
                    _canResumeDownload.value = false
                    _showInstallButton.value = true
                    // Prefer the extracted executable path when the download manager reports one.
                    if (progress.extractedExecutablePath != null) {
                        _extractedExecutablePath.value = progress.extractedExecutablePath
                        _downloadedFilePath.value      = progress.extractedExecutablePath
                    } else {
                        // Otherwise point at the downloaded file in the download directory.
                        _downloadedFilePath.value = "${downloadManager.getDownloadPath()}/$fileName"
                    }
                    Napier.i("collectDownloadFlow: completed — fileName=$fileName", tag = TAG)
                }
                DownloadState.Failed -> {
                    _isDownloading.value     = false
                    _isExtracting.value      = false
                    _canResumeDownload.value = true
                    Napier.e("collectDownloadFlow: download failed — fileName=$fileName", tag = TAG)
                }
                DownloadState.Cancelled -> {
                    _isDownloading.value     = false
                    _isExtracting.value      = false
                    _canResumeDownload.value = false
                    Napier.i("collectDownloadFlow: cancelled — fileName=$fileName", tag = TAG)
                }
                DownloadState.Paused -> {
                    _canResumeDownload.value = true
                    Napier.i("collectDownloadFlow: paused", tag = TAG)
                }
                else -> {}
            }
        }
    }

    /**
     * Transitions the download state to [DownloadState.Failed] and resets all
     * in-progress flags. Called from [startDownload] for early-exit error paths
     * (null links response, unreachable URL, unexpected exception) — avoids
     * repeating the same four-line block at every failure site.
     *
     * [reason] is logged only — it is never forwarded to end users.
     */
    private fun failDownload(reason: String) {
        Napier.e("failDownload: $reason", tag = TAG)
        _downloadProgress.value  = DownloadProgress(state = DownloadState.Failed)
        _isDownloading.value     = false
        _isExtracting.value      = false
        _canResumeDownload.value = true
    }

    /**
     * Performs a lightweight HEAD request to verify a URL is reachable.
     * A HEAD request fetches only headers — not the file body — so it
     * is fast and does not consume download bandwidth.
     *
     * Called by startDownload() before attempting a download so that
     * an unreachable primary link falls back to the other link.
     */
    private suspend fun isLinkReachable(url: String): Boolean =
        withContext(Dispatchers.IO) {
            try {
                Napier.d("isLinkReachable: checking → $url", tag = TAG)
                val response = client.head(url)
                val ok       = response.status.value in 200..399
                Napier.d("isLinkReachable: → ${response.status.value} ok=$ok url=$url", tag = TAG)
                ok
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Napier.w("isLinkReachable: failed → ${e.message} url=$url", tag = TAG)
                false
            }
        }

    /**
     * Sends the eligible update confirmation to the server once the update is installed.
     *
     * Nulls pendingKafkaEventId only on success —
     * on failure the persisted IDs stay set so confirmation can be retried on the next
     * launch.
     */
    private suspend fun postEligibleUpdateConfirmation(kafkaId: String) {
        val device   = deviceInfo
        val platform = resolvePlatformString(device.deviceOS)
        val version  = currentAppVersion
        Napier.i("postEligibleUpdateConfirmation: version=$version platform=$platform", tag = TAG)

        try {
            val success = apiService.postUpdateConfirmation(
                UpdateConfirmationRequest(
                    kafkaEventId      = kafkaId,
                    updatedToVersion  = version,
                    deviceId          = device.deviceId,
                    platform          = platform,
                    downloadMethod    = "ROLLOUT"
                )
            )
            if (success) {
                Napier.i("postEligibleUpdateConfirmation: confirmed for version=$version", tag = TAG)
                // Confirmation accepted — clear persisted state.
                preferencesStorage.clearEligibleKafkaEventId()
                preferencesStorage.clearEligibleTargetVersion()
                pendingKafkaEventId     = null
            } else {
                Napier.e("postEligibleUpdateConfirmation: server rejected — will retry next launch", tag = TAG)
            }
        } catch (e: Exception) {
            Napier.e("postEligibleUpdateConfirmation: exception — ${e.message} — will retry next launch", tag = TAG)
        }
    }

    /**
     * Clears all download-related state flags and optionally resets the progress object.
     *
     * @param keepProgress When true, _downloadProgress is not reset. When false,
     *                     _downloadProgress is reset to a blank [DownloadProgress].
     */
    private fun resetDownloadState(keepProgress: Boolean) {
        _isDownloading.value      = false
        _isExtracting.value       = false
        _showInstallButton.value  = false
        _canResumeDownload.value  = false
        _downloadedFilePath.value = null
        _extractedExecutablePath.value = null
        if (!keepProgress) {
            _downloadProgress.value = DownloadProgress()
        }
    }

    /**
     * Maps the platform's [deviceOS] string to the backend-expected platform
     * value for [UpdateConfirmationRequest].
     *
     * Falls back to "WINDOWS" if the string is unrecognised.
     */
    private fun resolvePlatformString(deviceOS: String): String = when {
        deviceOS.contains("Windows", ignoreCase = true) -> "WINDOWS"
        deviceOS.contains("Mac",     ignoreCase = true) -> "MACOS"
        deviceOS.contains("Linux",   ignoreCase = true) -> "LINUX"
        deviceOS.contains("Android", ignoreCase = true) -> "ANDROID"
        else                                             -> "WINDOWS"
    }

    /**
     * Checks whether [primary] is reachable; falls back to [fallback] if not.
     * Returns the first reachable URL, or null if both are unreachable or empty.
     */
    private suspend fun resolveReachableUrl(primary: String?, fallback: String?): String? {
        if (!primary.isNullOrEmpty() && isLinkReachable(primary)) return primary
        Napier.w("resolveReachableUrl: primary unreachable ($primary) — trying fallback", tag = TAG)
        if (fallback.isNullOrEmpty()) {
            Napier.e("resolveReachableUrl: fallback also unreachable ($fallback) — no valid URL", tag = TAG)
            return null
        }
        if (isLinkReachable(fallback)) return fallback
        Napier.e("resolveReachableUrl: fallback also unreachable ($fallback) — no valid URL", tag = TAG)
        return null
    }

    /**
     * Re-attempts posting the confirmation if an eligible update was persisted
     * and the installed version now matches the persisted target version.
     */
    internal suspend fun retryPendingEligibleConfirmation() {
        val kafkaId = preferencesStorage.getEligibleKafkaEventId() ?: return
        val target  = preferencesStorage.getEligibleTargetVersion() ?: return
        val current = com.ixnebex.huozhongvpn.currentAppVersion
        if (current == target) {
            Napier.i("retryPendingEligibleConfirmation: version match (current=$current) — posting confirmation", tag = TAG)
            postEligibleUpdateConfirmation(kafkaId)
        } else {
            Napier.i("retryPendingEligibleConfirmation: update not yet installed (current=$current target=$target)", tag = TAG)
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // PUBLIC API
    // ─────────────────────────────────────────────────────────────────

    /**
     * Cancels the active download immediately via the download manager.
     *
     * After calling this:
     *   - isDownloading becomes false
     *   - showInstallButton becomes false
     *   - downloadProgress is set to Cancelled
     *   - downloadedFilePath is cleared
     *
     * Safe to call even if no download is in progress.
     */
    fun cancelDownload() {
        Napier.i("cancelDownload: called", tag = TAG)
        // Cancel the collection coroutine immediately.
        downloadJob?.cancel()
        scope.launch {
            try {
                downloadManager.cancelDownload()
                resetDownloadState(keepProgress = false)
                _downloadProgress.value = DownloadProgress(state = DownloadState.Cancelled)
                Napier.i("cancelDownload: cancelled successfully", tag = TAG)
            } catch (e: Exception) {
                Napier.e("cancelDownload: exception — ${e.message}", tag = TAG)
            }
        }
    }

    /**
     * Checks if a newer version is available on the server.
     *
     * Determines update requirement from the version response:
     *   - minSupportedVersion > local version
     *     → sets forceUpdateNeeded = true  (blocks all UI until updated)
     *   - latestVersion or rollingOutVersion > local version
     *     → sets updateAvailable = true    (dismissible banner)
     *
     * Safe to call again manually (e.g. "Check for Updates" button).
     */
    suspend fun checkForUpdate() {
        try {
            val response = apiService.retrieveMinSupportedVersion()
            if (response == null) {
                Napier.w("checkForUpdate: no version info received", tag = TAG)
                return
            }
            _versionInfo.value = response

            val localVersion   = currentAppVersion
            val latestVersion  = response.latestVersion
            val rollingVersion = response.rollingOutVersion
            val minimumVersion = response.minSupportedVersion

            Napier.i(
            "checkForUpdate: local=$localVersion " +
                    "latest=$latestVersion rolling=$rollingVersion minimum=$minimumVersion",
                tag = TAG
            )

            val thresholdForceUpdate = isNewer(minimumVersion, localVersion)
            val optionalUpdate = isNewer(latestVersion, localVersion) ||
                    (rollingVersion?.isNotEmpty() == true &&
                            isNewer(rollingVersion, localVersion))
            val updateExists = thresholdForceUpdate || optionalUpdate
            if (!updateExists) {
                Napier.i("checkForUpdate: app is up to date", tag = TAG)
                _updateAvailable.value    = false
                _forceUpdateNeeded.value  = false
                return
            }
            _updateLog.value = apiService.retrieveForceUpdateChangeLog()

            // Set _updateAvailable = true for BOTH threshold and optional updates;
            // forceUpdateNeeded tells which kind it is.
            _updateAvailable.value    = true
            _forceUpdateNeeded.value  = thresholdForceUpdate

            if (thresholdForceUpdate)
                Napier.i("checkForUpdate: force update required — local=$localVersion below minimum=$minimumVersion", tag = TAG)
            else
                Napier.i("checkForUpdate: optional update available — local=$localVersion latest=$latestVersion rolling=$rollingVersion", tag = TAG)

        } catch (e: Exception) {
            Napier.e("checkForUpdate: failed — ${e.message}", tag = TAG)
        }
    }

    /**
     * Generates the update filename for a given version.
     * Called internally by startDownload() and optionally by UI.
     */
    fun generateFileName(version: String? = null): String {
        val version = version ?: run {
            _versionInfo.value?.latestVersion ?: "latest"
        }
        return when {
            Platform.isAndroid -> "HuoZhongVPN-v${version}-android.apk"
            Platform.isIOS     -> "HuoZhongVPN-v${version}-ios.ipa"
            Platform.isDesktop -> {
                val deviceOS = deviceInfo.deviceOS
                when {
                    deviceOS.contains("Windows") -> "hz${version}.zip"
                    deviceOS.contains("Mac")     -> "hz${version}.dmg"
                    deviceOS.contains("Linux")   -> "hz${version}.AppImage"
                    else                         -> "hz${version}.zip"
                }
            }
            else                 -> "hz${version}.zip"
        }
    }

    /**
     * Installs the downloaded update, preferring the extracted executable.
     * Call this after the download completes.
     */
    suspend fun installUpdate(): Boolean {
        val filePath = _extractedExecutablePath.value ?: _downloadedFilePath.value
        if (filePath == null) {
            Napier.e("installUpdate: no file available for installation", tag = TAG)
            return false
        }

        Napier.i("installUpdate: installing from filePath=$filePath", tag = TAG)

        return try {
            val success = withContext(Dispatchers.IO) {
                downloadManager.installApk(filePath)
            }

                Napier.i("installUpdate: result=$success", tag = TAG)

            return success

        } catch (e: Exception) {
            Napier.e("installUpdate: exception — ${e.message}", tag = TAG)
            return false
        }
    }

    /**
     * Pauses the active download and saves the session in the Paused state,
     * so it can be resumed with [resumeDownload] later.
     */
    fun pauseDownload() {
        Napier.i("pauseDownload: called", tag = TAG)
        downloadJob?.cancel()
        scope.launch {
            try {
                val currentSession = downloadManager.getDownloadSession()
                if (currentSession == null) {
                    Napier.w("pauseDownload: no active session to pause", tag = TAG)
                    return@launch
                }
                val pausedSession = currentSession.copy(state = DownloadState.Paused)
                downloadManager.saveDownloadSession(pausedSession)
                downloadManager.pauseDownload()
                _downloadProgress.value = _downloadProgress.value.copy(state = DownloadState.Paused)
                _isDownloading.value     = false
                _isExtracting.value      = false
                _canResumeDownload.value = true
                Napier.i("pauseDownload: paused at ${currentSession.bytesDownloaded}/${currentSession.totalBytes} bytes", tag = TAG)
            } catch (e: Exception) {
                Napier.e("pauseDownload: exception — ${e.message}", tag = TAG)
            }
        }
    }

    /**
     * Clears all in-memory version state, e.g. on user logout.
     *
     * Does NOT clear [_downloadProgress], [_downloadedFilePath], or
     * [_extractedExecutablePath].
     */
    fun resetVersionState() {
        _versionInfo.value          = null
        _updateLog.value            = null
        _updateAvailable.value      = false
        _forceUpdateNeeded.value    = false
        pendingKafkaEventId         = null
        pendingDownloadStatus       = DownloadLinkStatus.DEFAULT
    }

    /**
     * Resumes a previously paused or interrupted download from the saved session.
     * Reads fileName directly from the saved session —
     * never derives it from current state.
     */
    fun resumeDownload() {
        Napier.i("resumeDownload: called", tag = TAG)
        downloadJob?.cancel()
        downloadJob = scope.launch {
            try {
                _isDownloading.value = true
                _isExtracting.value  = false
                _canResumeDownload.value = false

                val flow = downloadManager.resumeDownloadFromSession()
                if (flow == null) {
                    Napier.w("resumeDownload: no saved session to resume", tag = TAG)
                    _isDownloading.value = false
                    return@launch
                }

                val session = downloadManager.getDownloadSession()
                Napier.i("resumeDownload: resuming — fileName=${session?.fileName} bytesDownloaded=${session?.bytesDownloaded}", tag = TAG)

                collectDownloadFlow(flow, session?.fileName ?: "")

            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Napier.e("resumeDownload: exception — ${e.message}", tag = TAG)
                _isDownloading.value     = false
                _isExtracting.value      = false
                _canResumeDownload.value = true
            }
        }
    }

    /**
     * Starts downloading the update.
     * Handles all logic internally:
     *   1. Fetches download links from server
     *   2. Picks the right link based on userRole
     *   3. Performs a HEAD check — falls back to the other link automatically
     *   4. Generates the correct filename via generateFileName()
     *   5. Streams the download and updates downloadProgress in real time
     *
     * @param userRole  "VIP" or "SVIP" → paid link | anything else → regular link
     *
     * progress is observable via downloadProgress StateFlow.
     * On completion: showInstallButton = true, downloadedFilePath is set.
     */
    fun startDownload(userRole: String) {
        Napier.i("startDownload: userRole=$userRole", tag = TAG)
        downloadJob?.cancel()
        downloadJob = scope.launch {
            try {
                resetDownloadState(false)
                _isDownloading.value = true

                val links = apiService.getDownloadLinks()
                if (links == null) {
                    Napier.e("startDownload: failed to get download links", tag = TAG)
                    failDownload("Failed to get download links")
                    return@launch
                }
                when (links.status) {
                    DownloadLinkStatus.NOT_YOUR_TURN -> {
                        Napier.i("startDownload: NOT_YOUR_TURN — device not selected this cycle", tag = TAG)
                        _isDownloading.value = false
                        _toastEvent.tryEmit(UpdateToastEvent.NOT_ELIGIBLE)
                        return@launch
                    }
                    DownloadLinkStatus.DEFAULT -> {
                        val localVersion  = com.ixnebex.huozhongvpn.currentAppVersion
                        val latestVersion = _versionInfo.value?.latestVersion
                        if (latestVersion != null && !isNewer(latestVersion, localVersion)) {
                            Napier.i("startDownload: DEFAULT — local=$localVersion already at latest=$latestVersion", tag = TAG)
                            _isDownloading.value = false
                            _toastEvent.tryEmit(UpdateToastEvent.ALREADY_UP_TO_DATE)
                            return@launch
                        }
                        Napier.i("startDownload: DEFAULT — proceeding with standard update", tag = TAG)
                    }
                    DownloadLinkStatus.ELIGIBLE -> {
                        Napier.i("startDownload: ELIGIBLE — proceeding with latest update", tag = TAG)
                    }
                }

                // Remember the active Kafka event and link status.
                pendingKafkaEventId   = links.kafkaEventId
                pendingDownloadStatus = links.status

                if (links.status == DownloadLinkStatus.ELIGIBLE) {
                    val kafkaId = links.kafkaEventId
                    if (!kafkaId.isNullOrEmpty()) {
                        val eligibleVersion = _versionInfo.value?.rollingOutVersion
                        if (eligibleVersion.isNullOrEmpty()) {
                            // No rolling-out version is known (e.g. _versionInfo was never populated).
                            // Log a warning but do NOT block the download — the user gets the
                            // update regardless; only the later confirmation is at risk.
                            Napier.w("startDownload: ELIGIBLE but latestVersion is unknown — confirmation may not fire after restart", tag = TAG)
                        } else {
                            preferencesStorage.saveEligibleKafkaEventId(kafkaId)
                            preferencesStorage.saveEligibleTargetVersion(eligibleVersion)
                            Napier.i("startDownload: ELIGIBLE — persisted confirmation data for version=$eligibleVersion", tag = TAG)
                        }
                    }
                }

                val isPaid = userRole == "VIP" || userRole == "SVIP"
                val primary  = if (isPaid) links.paidLink    else links.regularLink
                val fallback = if (isPaid) links.regularLink else links.paidLink

                Napier.d("startDownload: isPaid=$isPaid primary=$primary fallback=$fallback", tag = TAG)

                val availableLink = resolveReachableUrl(primary, fallback)
                if (availableLink == null) {
                    Napier.e("startDownload: no reachable URL — primary=$primary fallback=$fallback", tag = TAG)
                    failDownload("No reachable download URL")
                    return@launch
                }

                // latestVersion is provided by the backend — never derived from local files.
                // ELIGIBLE devices download the rolling-out version, not the stable latest.
                val version  = if (links.status == DownloadLinkStatus.ELIGIBLE)
                    _versionInfo.value?.rollingOutVersion?.takeIf { it.isNotEmpty() }
                else
                    _versionInfo.value?.latestVersion
                val fileName = generateFileName(version)
                Napier.i("startDownload: starting download — url=$availableLink fileName=$fileName", tag = TAG)

                val flow = downloadManager.downloadFile(availableLink, fileName)
                collectDownloadFlow(flow, fileName)

            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Napier.e("startDownload: unexpected exception — ${e.message}", tag = TAG)
                failDownload("Unexpected download error")
            }
        }
    }

}
