/*
 * Exposes the update repository's state to the UI and turns repository and app-wide events into
 * dialogs and toasts. On construction it asks for the force-update dialog if the repository
 * already requires it. It then collects force-update changes, toast events, post-auth completion
 * and logout for as long as viewModelScope lives. Post-auth completion sets a flag that lets
 * checkIfShouldShowUpdateDialog show the optional dialog again for a version already shown, and
 * logout clears that flag. Download, pause, resume, cancel and install requests are passed
 * straight to the repository.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Core.DownloadProgress
import com.ixnebex.huozhongvpn.Network.AppVersionResponse
import com.ixnebex.huozhongvpn.Network.UpdateLog
import com.ixnebex.huozhongvpn.Repository.AppUpdateRepository
import com.ixnebex.huozhongvpn.Repository.UpdateToastEvent
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 应用更新 ViewModel（UI 层）
 */
class AppUpdateViewModel(
    private val repository: AppUpdateRepository,
    private val globalDialogViewModel: GlobalDialogViewModel,
    private val userViewModel: UserViewModel,
    private val localeManager: LocaleManager
) : ViewModel() {

    companion object {
        private const val TAG = "[AppUpdateVM]"
    }

    /**
     * Each public flow is the repository's own StateFlow instance, so the UI observes repository
     * state directly rather than a copy held here.
     */
    val versionInfo: StateFlow<AppVersionResponse?> = repository.versionInfo
    val updateLog: StateFlow<List<UpdateLog>?> = repository.updateLog

    val forceUpdateNeeded: StateFlow<Boolean> = repository.forceUpdateNeeded
    val updateAvailable: StateFlow<Boolean> = repository.updateAvailable
    val downloadProgress: StateFlow<DownloadProgress> = repository.downloadProgress
    val isDownloading: StateFlow<Boolean> = repository.isDownloading
    val isExtracting: StateFlow<Boolean> = repository.isExtracting
    val isInstalling: StateFlow<Boolean> = repository.isInstalling
    val downloadedFilePath: StateFlow<String?> = repository.downloadedFilePath
    val extractedExecutablePath: StateFlow<String?> = repository.extractedExecutablePath
    val showInstallButton: StateFlow<Boolean> = repository.showInstallButton
    val canResumeDownload: StateFlow<Boolean> = repository.canResumeDownload

    /**
     * Set to true when post-auth initialisation completes and cleared on logout, it lets the
     * optional dialog show again even when the stored last-shown version matches the latest.
     */
    private val _shouldShowUpdateAfterLogin = MutableStateFlow(false)
    val shouldShowUpdateAfterLogin: StateFlow<Boolean> = _shouldShowUpdateAfterLogin.asStateFlow()

    /**
     * Set by markUpdateDialogAsShown and cleared on logout, this flag is not read by the dialog
     * decision below.
     */
    private val _dialogShownThisSession = MutableStateFlow(false)
    val dialogShownThisSession: StateFlow<Boolean> = _dialogShownThisSession.asStateFlow()

    init {
        // Reading the current value here requests the dialog during construction, before the
        // collector launched below has started.
        if (repository.forceUpdateNeeded.value) {
            globalDialogViewModel.showForceUpdateDialog()
        }

        viewModelScope.launch {
            repository.forceUpdateNeeded.collect { forceUpdate ->
                if (forceUpdate) {
                    globalDialogViewModel.showForceUpdateDialog()
                }
            }
        }

        viewModelScope.launch {
            repository.toastEvent.collect { event ->
                val locale = localeManager.currentLocale.value
                // Because this when is used as an expression, every UpdateToastEvent constant must
                // have a branch here. The locale is read per event, so each toast follows the
                // language in effect when it arrives.
                val message = when (event) {
                    UpdateToastEvent.NOT_ELIGIBLE -> Strings.updateNotEligibleYet(locale)
                    UpdateToastEvent.ALREADY_UP_TO_DATE -> Strings.updateAlreadyUpToDate(locale)
                }
                showToastMessage(message)
            }
        }

        viewModelScope.launch {
            AppInitializationEvents.postAuthInitCompleted.collect { initCompleted ->
                if (initCompleted) {
                    markUpdateForPostLogin()
                }
            }
        }

        viewModelScope.launch {
            AppInitializationEvents.userLoggedOut.collect { loggedOut ->
                if (loggedOut) {
                    resetUpdateDialogState()
                }
            }
        }

    }

    fun cancelDownload() {
        repository.cancelDownload()
    }

    fun checkIfShouldShowUpdateDialog(lastShownVersion: String?) {
        val info = repository.versionInfo.value
        val latestVersion = info?.latestVersion
        val updateAvailableValue = repository.updateAvailable.value
        val forceUpdateValue = repository.forceUpdateNeeded.value
        val shouldShowAfterLogin = _shouldShowUpdateAfterLogin.value

        // The optional dialog needs an available, non-forced update with a known latest version,
        // since forced updates use their own dialog. With last shown "1.1" and latest "1.2" it
        // shows. With "1.2" and "1.2" it shows only if the post-login flag is set.
        if (updateAvailableValue && !forceUpdateValue && latestVersion != null) {
            val shouldShow = lastShownVersion == null ||
                lastShownVersion != latestVersion ||
                shouldShowAfterLogin

            if (shouldShow) {
                globalDialogViewModel.showOptionalUpdateDialog(latestVersion)
            }
        }
    }

    /**
     * Closing the optional dialog also cancels any running download.
     */
    fun dismissOptionalUpdateDialog() {
        repository.cancelDownload()
    }

    fun installUpdate() {
        // Installation runs on the IO dispatcher, and a false result is only logged, with no state
        // change or user message.
        viewModelScope.launch(Dispatchers.IO) {
            val success = repository.installUpdate()
            if (!success) {
                Napier.e("Failed to start installation", tag = TAG)
            }
        }
    }

    fun markUpdateDialogAsShown() {
        _dialogShownThisSession.value = true
    }

    fun markUpdateForPostLogin() {
        _shouldShowUpdateAfterLogin.value = true
    }

    fun pauseDownload() {
        repository.pauseDownload()
    }

    fun resetUpdateDialogState() {
        _shouldShowUpdateAfterLogin.value = false
        _dialogShownThisSession.value = false
    }

    fun resumeDownload() {
        repository.resumeDownload()
    }

    fun startDownload() {
        // A null role is passed to the repository as an empty string.
        val role = userViewModel.getCurrentUserRole().orEmpty()
        repository.startDownload(role)
    }
}
