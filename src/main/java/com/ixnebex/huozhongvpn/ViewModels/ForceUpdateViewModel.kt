/*
 * Drives the app's update screen. It fetches the latest and minimum supported versions to set the
 * update-available and force-update flags, restores any saved download session, and downloads,
 * resumes, cancels and installs the update package through a download manager created at
 * construction. Every piece of state is exposed as a read-only StateFlow backed by a private
 * MutableStateFlow that only this class writes. initializeWithApi launches the version check and
 * then inspects the saved session without waiting for that check. startDownload and resumeDownload
 * each replace the single tracked downloadJob and copy every emitted DownloadProgress into the
 * flows, mapping its state onto the downloading, extracting, resume and install flags, which
 * installUpdate then reads.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Core.DownloadManagerFactory
import com.ixnebex.huozhongvpn.Core.DownloadProgress
import com.ixnebex.huozhongvpn.Core.DownloadState
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.VersionInfo
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.getCurrentAppVersion
import com.ixnebex.huozhongvpn.getDeviceInfo
import com.ixnebex.huozhongvpn.isNewer
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * apiService is passed to BaseApiViewModel, and the methods below use it as the inherited member;
 * this class overrides that base class's initializeWithApi and onCleared.
 */
class ForceUpdateViewModel(apiService: APIService) : BaseApiViewModel(apiService) {

    /**
     * There is one manager per view model. Every download, resume, session lookup, cancel and
     * install call goes through it, so the session it reports is the state that
     * checkForExistingDownload and resumeDownload share.
     */
    private val downloadManager = DownloadManagerFactory.create()
    /**
     * This stays null until a version response arrives. generateFileName reads it, so a download
     * started before then gets "latest" in its file name.
     */
    private val _updatedVersion = MutableStateFlow<VersionInfo?>(null)
    val updatedVersion: StateFlow<VersionInfo?> = _updatedVersion.asStateFlow()

    /**
     * This is written only in the update-available branch of getVersionUpdate. The up-to-date
     * branch sets updateAvailable but leaves this flag as it was.
     */
    private val _forceUpdateNeeded = MutableStateFlow(false)
    val forceUpdateNeeded: StateFlow<Boolean> = _forceUpdateNeeded.asStateFlow()

    private val _updateAvailable = MutableStateFlow(false)
    val updateAvailable: StateFlow<Boolean> = _updateAvailable.asStateFlow()

    private val _downloadProgress = MutableStateFlow(DownloadProgress())
    val downloadProgress: StateFlow<DownloadProgress> = _downloadProgress.asStateFlow()

    private val _isDownloading = MutableStateFlow(false)
    val isDownloading: StateFlow<Boolean> = _isDownloading.asStateFlow()

    private val _isExtracting = MutableStateFlow(false)
    val isExtracting: StateFlow<Boolean> = _isExtracting.asStateFlow()

    /**
     * installUpdate falls back to this path. When a ZIP was extracted, it carries the same path as
     * _extractedExecutablePath.
     */
    private val _downloadedFilePath = MutableStateFlow<String?>(null)
    val downloadedFilePath: StateFlow<String?> = _downloadedFilePath.asStateFlow()

    private val _extractedExecutablePath = MutableStateFlow<String?>(null)
    val extractedExecutablePath: StateFlow<String?> = _extractedExecutablePath.asStateFlow()

    private val _showInstallButton = MutableStateFlow(false)
    val showInstallButton: StateFlow<Boolean> = _showInstallButton.asStateFlow()

    private val _downloadError = MutableStateFlow<String?>(null)
    val downloadError: StateFlow<String?> = _downloadError.asStateFlow()

    /**
     * This is true when a failed, paused or interrupted session can be continued with
     * resumeDownload. It is cleared whenever a new download, a resume or a cancel starts.
     */
    private val _canResumeDownload = MutableStateFlow(false)
    val canResumeDownload: StateFlow<Boolean> = _canResumeDownload.asStateFlow()

    /**
     * This holds the one coroutine started by startDownload or resumeDownload. Each of those
     * cancels the previous job first, so only one collector writes the progress flows.
     * installUpdate and cancelDownload launch coroutines that are not tracked here.
     */
    private var downloadJob: Job? = null

    /**
     * Restores the UI from the manager's saved session by mapping its state to install, resume or
     * error flags. An Exception anywhere resets the download states instead.
     */
    private suspend fun checkForExistingDownload() {
        try {
            Napier.i("[ForceUpdateViewModel] - Checking for existing download session")

            // With no active download, every download flag is cleared so that a stale path or
            // error from earlier is not shown.
            if (!downloadManager.hasActiveDownload()) {
                Napier.i("[ForceUpdateViewModel] - No valid existing download found")
                resetDownloadStates()
                return
            }

            val session = downloadManager.getDownloadSession()
            // In this case the current flags are left untouched rather than reset.
            if (session == null) {
                Napier.w("[ForceUpdateViewModel] - hasActiveDownload returned true but no session found")
                return
            }

            Napier.i("[ForceUpdateViewModel] - Found valid download session: ${session.fileName}, state: ${session.state}")

            when (session.state) {
                // A completed session can be installed straight away. Progress is forced to 1.0,
                // with both byte counts equal to totalBytes, and an extracted executable, when
                // present, wins over the archive.
                DownloadState.Completed -> {
                    // For ZIP files, check for extracted executable
                    if (session.extractedExecutablePath != null) {
                        _extractedExecutablePath.value = session.extractedExecutablePath
                        _downloadedFilePath.value = session.extractedExecutablePath
                        _showInstallButton.value = true
                        _canResumeDownload.value = false
                        _downloadProgress.value = DownloadProgress(
                            bytesDownloaded = session.totalBytes,
                            totalBytes = session.totalBytes,
                            progress = 1.0f,
                            state = DownloadState.Completed,
                            extractedExecutablePath = session.extractedExecutablePath
                        )
                        Napier.i("[ForceUpdateViewModel] - ZIP extracted, executable ready: ${session.extractedExecutablePath}")
                    } else {
                        // Fallback for non-ZIP files or extraction failed
                        val filePath = "${downloadManager.getDownloadPath()}/${session.fileName}"
                        // The path is rebuilt from the manager's download directory and the
                        // session file name, giving something like
                        // <dir>/HuoZhongVPN-v2.1.0-android.apk.
                        _downloadedFilePath.value = filePath
                        _showInstallButton.value = true
                        _canResumeDownload.value = false
                        _downloadProgress.value = DownloadProgress(
                            bytesDownloaded = session.totalBytes,
                            totalBytes = session.totalBytes,
                            progress = 1.0f,
                            state = DownloadState.Completed
                        )
                        Napier.i("[ForceUpdateViewModel] - Download completed, ready to install")
                    }
                }
                // No collector is running at this point, so a session still marked Downloading is
                // shown as Paused and offered for resume.
                DownloadState.Downloading, DownloadState.Paused -> {
                    _canResumeDownload.value = true
                    _showInstallButton.value = false
                    // This guards the division, since with totalBytes 0 the ratio would not be
                    // finite, so 0 is shown instead. For example, 25,000,000 of 100,000,000 bytes
                    // gives 0.25.
                    val progress = if (session.totalBytes > 0) {
                        session.bytesDownloaded.toFloat() / session.totalBytes.toFloat()
                    } else 0f
                    _downloadProgress.value = DownloadProgress(
                        bytesDownloaded = session.bytesDownloaded,
                        totalBytes = session.totalBytes,
                        progress = progress,
                        state = DownloadState.Paused
                    )
                    Napier.i("[ForceUpdateViewModel] - Found resumable download: ${session.bytesDownloaded}/${session.totalBytes} bytes")
                }
                // A failed session keeps its partial byte counts and still enables resume,
                // alongside an error text.
                DownloadState.Failed -> {
                    _downloadError.value = "Previous download failed. You can start over."
                    _canResumeDownload.value = true
                    _showInstallButton.value = false
                    val progress = if (session.totalBytes > 0) {
                        session.bytesDownloaded.toFloat() / session.totalBytes.toFloat()
                    } else 0f
                    _downloadProgress.value = DownloadProgress(
                        bytesDownloaded = session.bytesDownloaded,
                        totalBytes = session.totalBytes,
                        progress = progress,
                        state = DownloadState.Failed
                    )
                    Napier.i("[ForceUpdateViewModel] - Found failed download with partial progress")
                }
                else -> {
                    // Invalid or unknown session state, clear it
                    Napier.i("[ForceUpdateViewModel] - Invalid session state: ${session.state}")
                    // Only the manager's saved session is cleared; this view model's own flags
                    // keep their current values.
                    downloadManager.clearDownloadSession()
                }
            }
        } catch (e: Exception) {
            Napier.e("[ForceUpdateViewModel] - Error checking existing download: ${e.message}")
            // Reset the download UI states
            resetDownloadStates()
        }
    }

    /**
     * Builds the local file name from the latest version and the platform. On desktop the OS
     * string is matched case-sensitively in the order Windows, Mac, Linux. For example, version
     * 2.1.0 on a Windows desktop gives HuoZhongVPN-v2.1.0-windows-x64.zip, and with no version
     * loaded yet the result is HuoZhongVPN-vlatest-windows-x64.zip.
     */
    private fun generateFileName(): String {
        val latestVersion = _updatedVersion.value?.latestVersion ?: "latest"
        return when {
            Platform.isAndroid -> "HuoZhongVPN-v${latestVersion}-android.apk"
            Platform.isIOS -> "HuoZhongVPN-v${latestVersion}-ios.ipa"
            Platform.isDesktop -> {
                val deviceOS = getDeviceInfo().deviceOS
                when {
                    deviceOS.contains("Windows") -> "HuoZhongVPN-v${latestVersion}-windows-x64.zip"
                    deviceOS.contains("Mac") -> "HuoZhongVPN-v${latestVersion}-macos-universal.zip"
                    deviceOS.contains("Linux") -> "HuoZhongVPN-v${latestVersion}-linux-x64.zip"
                    else -> "HuoZhongVPN-v${latestVersion}.zip"
                }
            }
            else -> "HuoZhongVPN-v${latestVersion}.zip"
        }
    }

    /**
     * Maps the Platform flags to PlatformType for startDownload. A platform that is none of the
     * three is treated as Desktop.
     */
    private fun getCurrentPlatform(): PlatformType {
        return when {
            Platform.isAndroid -> PlatformType.Android
            Platform.isIOS -> PlatformType.iOS
            Platform.isDesktop -> PlatformType.Desktop
            else -> PlatformType.Desktop
        }
    }

    /**
     * This returns as soon as the coroutine is launched, so callers do not wait for the version
     * flags. A null response changes nothing, and an exception is only logged, which leaves the
     * flags as they were.
     */
    private fun getVersionUpdate() {
        viewModelScope.launch {
            try {
                Napier.i("[ForceUpdateViewModel] calling retrieveMinSupportedVersion")
                val version = apiService.retrieveMinSupportedVersion()
                version?.let {
                    // The version is stored before the comparison so that generateFileName can use
                    // latestVersion even when no update is needed.
                    _updatedVersion.value = VersionInfo(it.latestVersion, it.minSupportedVersion)
                    val currentVersion = getCurrentAppVersion()
                    val remoteVersion = it.latestVersion
                    val minSupportedVersion = it.minSupportedVersion

                    Napier.i("[ForceUpdateViewModel] - Latest Version=${remoteVersion}, Minimum Supported Version=${minSupportedVersion}, Current App Version=${currentVersion}")

                    /* Compare the local version with the retrieved latest version and minimum supported version.
                    * If either of them is newer, the user is notified of the applicable update. */
                    val isAnyNewerVersionAvailable = isNewer(remote = remoteVersion, local = currentVersion)
                        || isNewer(remote = minSupportedVersion, local = currentVersion)

                    // An update is offered when isNewer reports either the latest or the minimum
                    // supported version as newer than the running app.
                    if(!isAnyNewerVersionAvailable) {
                        Napier.i("[ForceUpdateViewModel] - App is up to date: local (${currentVersion})")
                        _updateAvailable.value = false
                    } else {
                        // The update is forced only when isNewer reports the minimum supported
                        // version as newer. If only the latest version is newer, updateAvailable
                        // becomes true and forceUpdateNeeded false.
                        val isForceUpdate = isNewer(remote = minSupportedVersion, local = currentVersion)
                        Napier.i(
                            if (isForceUpdate)
                                "[ForceUpdateViewModel] - Force update required: local (${currentVersion}) < minimum (${minSupportedVersion})"
                            else "[ForceUpdateViewModel] - Update available: local (${currentVersion}) < latest (${remoteVersion})"
                        )
                        _updateAvailable.value = true
                        _forceUpdateNeeded.value = isForceUpdate
                    }
                }
            } catch (e: Exception) {
                Napier.e("[ForceUpdateViewModel] - Error fetching version update data: ${e.message}")
            }
        }
    }

    /**
     * The version check runs in its own coroutine while the saved session is checked here, so the
     * two may finish in either order.
     */
    override suspend fun initializeWithApi() {
        Napier.i("initializeWithApi [ForceUpdateViewModel] - CALLED")
        try {
            getVersionUpdate()
            checkForExistingDownload()
            Napier.i("initializeWithApi [ForceUpdateViewModel] - COMPLETED")
        } catch (e: Exception) {
            Napier.e("Error during API initialization: ${e.message}")
        }
    }

    /**
     * Returns the result, path, error and resume flags to their defaults. isDownloading and the
     * version flows are left untouched.
     */
    private fun resetDownloadStates() {
        _canResumeDownload.value = false
        _showInstallButton.value = false
        _isExtracting.value = false
        _downloadProgress.value = DownloadProgress()
        _downloadedFilePath.value = null
        _extractedExecutablePath.value = null
        _downloadError.value = null
    }

    /**
     * Suspends until the manager's progress flow completes. Each emission is published to
     * downloadProgress before handleDownloadProgress derives the flags from it.
     */
    private suspend fun startAndroidDownload(url: String, fileName: String) {
        _isDownloading.value = true
        downloadManager.downloadFile(
            url = url,
            fileName = fileName
        ).collect { progress ->
            _downloadProgress.value = progress
            handleDownloadProgress(progress, fileName)
        }
    }

    /**
     * This performs the same collection as startAndroidDownload, but it is the entry point the
     * Desktop branch of startDownload uses.
     */
    private suspend fun startDesktopDownload(url: String, fileName: String) {
        _isDownloading.value = true
        downloadManager.downloadFile(
            url = url,
            fileName = fileName
        ).collect { progress ->
            _downloadProgress.value = progress
            handleDownloadProgress(progress, fileName)
        }
    }

    /**
     * Turns one progress emission into the flag set for its state. isDownloading stays true until
     * a Completed, Failed, Cancelled or Extracting emission arrives.
     */
    private fun handleDownloadProgress(progress: DownloadProgress, fileName: String) {
        when (progress.state) {
            DownloadState.Completed -> {
                _isDownloading.value = false
                _isExtracting.value = false
                _canResumeDownload.value = false

                // For ZIP files on desktop, we want to install the executable, not the ZIP
                if (progress.extractedExecutablePath != null) {
                    // Both paths point to the executable, so installUpdate finds it through either
                    // one.
                    _extractedExecutablePath.value = progress.extractedExecutablePath
                    _downloadedFilePath.value = progress.extractedExecutablePath
                    _showInstallButton.value = true
                    Napier.i("[ForceUpdateViewModel] - ZIP extracted, executable ready: ${progress.extractedExecutablePath}")
                } else {
                    // Fallback for non-ZIP files (Android/iOS) or if extraction failed
                    val downloadedFile = "${downloadManager.getDownloadPath()}/$fileName"
                    // The path is built from the file name the download was requested under, not
                    // from the session.
                    _downloadedFilePath.value = downloadedFile
                    _showInstallButton.value = true
                    Napier.i("[ForceUpdateViewModel] - Download completed: $downloadedFile")
                }
            }
            // A failure keeps resume enabled so that the partial download can be continued with
            // resumeDownload.
            DownloadState.Failed -> {
                _isDownloading.value = false
                _isExtracting.value = false
                _canResumeDownload.value = true
                _downloadError.value = "Download or extraction failed. Please try again."
                Napier.e("[ForceUpdateViewModel] - Download/extraction failed")
            }
            // A cancel disables resume; cancelDownload clears the paths separately.
            DownloadState.Cancelled -> {
                _isDownloading.value = false
                _isExtracting.value = false
                _canResumeDownload.value = false
                Napier.i("[ForceUpdateViewModel] - Download cancelled")
            }
            // Extraction follows the byte transfer, so the downloading flag drops while the
            // extracting flag rises.
            DownloadState.Extracting -> {
                _isDownloading.value = false
                _isExtracting.value = true
                Napier.i("[ForceUpdateViewModel] - Extracting ZIP file...")
            }
            // This only clears a leftover extracting flag; isDownloading stays true from the start
            // call.
            DownloadState.Downloading -> {
                _isExtracting.value = false
            }
            // Paused offers resume but leaves isDownloading as it was.
            DownloadState.Paused -> {
                _canResumeDownload.value = true
                Napier.i("[ForceUpdateViewModel] - Download paused")
            }
            else -> {
            }
        }
    }

    /**
     * Starts a fresh download and replaces any running job. The flags are reset before the link is
     * fetched so the UI shows a download in progress at once.
     */
    fun startDownload() {
        downloadJob?.cancel()
        downloadJob = viewModelScope.launch {
            try {
                _isDownloading.value = true
                _isExtracting.value = false
                _showInstallButton.value = false
                _downloadError.value = null
                _canResumeDownload.value = false
                // The regular link is used; a null response and an empty link both take the
                // failure branch below.
                val downloadUrl = apiService.getDownloadLinks()?.regularLink
                if (!downloadUrl.isNullOrEmpty()) {
                    val fileName = generateFileName()
                    Napier.i("[ForceUpdateViewModel] - Starting download: $downloadUrl")
                    when (getCurrentPlatform()) {
                        PlatformType.Android -> { startAndroidDownload(downloadUrl, fileName) }
                        // iOS gets no download; the user is pointed to the App Store through
                        // downloadError.
                        PlatformType.iOS -> {
                            _downloadError.value = "Please update through the App Store"
                            downloadManager.installApk("")
                        }
                        PlatformType.Desktop -> { startDesktopDownload(downloadUrl, fileName) }
                    }
                } else {
                    Napier.e("[ForceUpdateViewModel] - Download URL is null or empty")
                    // The Failed progress carries default byte counts, so the earlier progress is
                    // not kept.
                    _downloadProgress.value = DownloadProgress(state = DownloadState.Failed)
                    _downloadError.value = "Failed to get download URL"
                    _isDownloading.value = false
                }
            } catch (e: CancellationException) {
                // This is rethrown so that a cancel from cancelDownload, a newer start or
                // onCleared ends the coroutine instead of being reported as a failed download. The
                // generic catch below would otherwise take it, because CancellationException is an
                // Exception subtype.
                throw e
            } catch (e: Exception) {
                // Any other error publishes a Failed progress and leaves resume enabled.
                Napier.e("[ForceUpdateViewModel] - Download error: ${e.message}")
                _downloadProgress.value = DownloadProgress(state = DownloadState.Failed)
                _downloadError.value = "Download failed: ${e.message}"
                _isDownloading.value = false
                _isExtracting.value = false
                _canResumeDownload.value = true
            }
        }
    }

     /**
      * Continues the manager's saved session in a new tracked job. Emissions are handled inline
      * here rather than through handleDownloadProgress.
      */
     fun resumeDownload() {
        downloadJob?.cancel()
        downloadJob = viewModelScope.launch {
            try {
                Napier.i("[ForceUpdateViewModel] - Resuming download from saved session")
                _isDownloading.value = true
                _isExtracting.value = false
                _downloadError.value = null
                _canResumeDownload.value = false
                val resumeFlow = downloadManager.resumeDownloadFromSession()
                // With no resumable session, this reports the problem and stops without touching
                // the progress flow.
                if (resumeFlow == null) {
                    _downloadError.value = "Cannot resume download. Session not found."
                    _isDownloading.value = false
                    return@launch
                }
                resumeFlow.collect { progress ->
                    _downloadProgress.value = progress
                    when (progress.state) {
                        DownloadState.Completed -> {
                            _isDownloading.value = false
                            _isExtracting.value = false
                            _canResumeDownload.value = false
                            if (progress.extractedExecutablePath != null) {
                                _extractedExecutablePath.value = progress.extractedExecutablePath
                                _downloadedFilePath.value = progress.extractedExecutablePath
                            } else {
                                // This method has no file name of its own, so the path is rebuilt
                                // from the session's file name. If the session is gone, the path
                                // keeps its previous value.
                                val session = downloadManager.getDownloadSession()
                                session?.let {
                                    val filePath = "${downloadManager.getDownloadPath()}/${it.fileName}"
                                    _downloadedFilePath.value = filePath
                                }
                            }
                            // The install button is shown even when no path was set; installUpdate
                            // then reports that no downloaded file was found.
                            _showInstallButton.value = true
                            Napier.i("[ForceUpdateViewModel] - Resume completed")
                        }
                        DownloadState.Failed -> {
                            _isDownloading.value = false
                            _isExtracting.value = false
                            _canResumeDownload.value = true
                            _downloadError.value = "Download or extraction failed. Please try again."
                            Napier.e("[ForceUpdateViewModel] - Resume failed")
                        }
                        DownloadState.Cancelled -> {
                            _isDownloading.value = false
                            _isExtracting.value = false
                            _canResumeDownload.value = false
                            Napier.i("[ForceUpdateViewModel] - Resume cancelled")
                        }
                        DownloadState.Extracting -> {
                            _isDownloading.value = false
                            _isExtracting.value = true
                        }
                        // Paused re-enables resume. Plain Downloading emissions fall to the empty
                        // branch and only update downloadProgress.
                        DownloadState.Paused -> {
                            _canResumeDownload.value = true
                            Napier.i("[ForceUpdateViewModel] - Download paused during resume")
                        }
                        else -> {}
                    }
                }
            } catch (e: CancellationException) {
                // As in startDownload, rethrowing keeps a cancel from showing up as a resume
                // error.
                throw e
            } catch (e: Exception) {
                Napier.e("[ForceUpdateViewModel] - Resume error: ${e.message}")
                _downloadError.value = "Failed to resume download: ${e.message}"
                _isDownloading.value = false
                _isExtracting.value = false
                _canResumeDownload.value = true
            }
        }
    }

    /**
     * Installs the result of the last completed download in an untracked coroutine, so
     * cancelDownload does not stop it. The extracted executable takes precedence over the
     * downloaded file, and both a false result from installApk and any exception end up in
     * downloadError.
     */
    fun installUpdate() {
        viewModelScope.launch {
            try {
                val fileToInstall = _extractedExecutablePath.value ?: _downloadedFilePath.value

                if (fileToInstall != null) {
                    val success = downloadManager.installApk(fileToInstall)
                    if (success) {
                        Napier.i("[ForceUpdateViewModel] - Installation started")
                    } else {
                        Napier.e("[ForceUpdateViewModel] - Failed to start installation")
                        _downloadError.value = "Failed to start installation"
                    }
                } else {
                    Napier.e("[ForceUpdateViewModel] - No downloaded file available for installation")
                    _downloadError.value = "No downloaded file found"
                }
            } catch (e: Exception) {
                Napier.e("[ForceUpdateViewModel] - Installation error: ${e.message}")
                _downloadError.value = "Installation failed: ${e.message}"
            }
        }
    }

    /**
     * Stops the tracked job first so that no collector overwrites the flags, then asks the manager
     * to cancel and resets every download flag around a Cancelled progress. If the manager call
     * throws, the flags keep their previous values and only a log line is written.
     */
    fun cancelDownload() {
        downloadJob?.cancel()
        viewModelScope.launch {
            try {
                downloadManager.cancelDownload()
                _downloadProgress.value = DownloadProgress(state = DownloadState.Cancelled)
                _isDownloading.value = false
                _isExtracting.value = false
                _showInstallButton.value = false
                _downloadedFilePath.value = null
                _extractedExecutablePath.value = null
                _downloadError.value = null
                _canResumeDownload.value = false
                Napier.i("[ForceUpdateViewModel] - Download cancelled")
            } catch (e: Exception) {
                Napier.e("[ForceUpdateViewModel] - Error cancelling download: ${e.message}")
            }
        }
    }

    /**
     * Clears only the error text; the resume and install flags are kept.
     */
    fun clearError() {
        _downloadError.value = null
    }

    /**
     * Cancels the tracked job, then asks the manager to cancel only when a download or extraction
     * was flagged as running, and finally cancels the scope itself.
     */
    override fun onCleared() {
        super.onCleared()
        downloadJob?.cancel()
        if (_isDownloading.value || _isExtracting.value) {
            viewModelScope.launch {
                downloadManager.cancelDownload()
            }
        }
        viewModelScope.cancel()
    }

    /**
     * startDownload's when covers these values exhaustively, so adding a value needs a matching
     * branch there.
     */
    enum class PlatformType {
        Android, iOS, Desktop
    }

}
