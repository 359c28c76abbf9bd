package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.painter.Painter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Network.Domain
import com.ixnebex.huozhongvpn.ui.AppLister
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * An installed app with its icon; the icon is null when it could not be loaded.
 */
data class AppInfoWithPainter(val appInfo: AppInfo, val painter: Painter?)

/**
 * Split tunnelling choices: the apps and websites that bypass the VPN. The selection is edited in
 * memory, saved to the database and handed to [DatabaseRepository], whose bypass lists the VPN
 * start reads.
 */
class SplitTunnelingViewModel(
    private val databaseRepository: DatabaseRepository,
    private val appLister: AppLister
) : ViewModel() {

    private val _checkedApps = MutableStateFlow<List<AppInfo>>(emptyList())
    val checkedApps: StateFlow<List<AppInfo>> = _checkedApps.asStateFlow()

    private val _selectedWebsites = MutableStateFlow<List<Domain>>(emptyList())
    val selectedWebsites: StateFlow<List<Domain>> = _selectedWebsites.asStateFlow()

    private val _appsWithPainters = MutableStateFlow<List<AppInfoWithPainter>>(emptyList())
    val appsWithPainters: StateFlow<List<AppInfoWithPainter>> = _appsWithPainters.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    val isRefreshing: MutableState<Boolean> = mutableStateOf(false)

    private val urlPattern = Regex("^(https?://)?([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}(:\\d+)?(/\\S*)?$")

    /**
     * Reads the saved selection, then lists the installed apps with their icons.
     */
    fun loadApps() {
        viewModelScope.launch { reload() }
    }

    fun refreshData() {
        isRefreshing.value = true
        viewModelScope.launch {
            try {
                reload()
            } finally {
                isRefreshing.value = false
            }
        }
    }

    private suspend fun reload() {
        _isLoading.value = true
        try {
            _checkedApps.value = databaseRepository.appDao.getAllAppsSync()
            _selectedWebsites.value = databaseRepository.domainDao.getAllDomainsSync()
            _appsWithPainters.value = appLister.getInstalledApps().map { app ->
                AppInfoWithPainter(app, appLister.loadAppPainter(app.id))
            }
        } catch (e: Exception) {
            Napier.e("[SplitTunnelingViewModel] - Failed to load apps: ${e.message}")
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Frees the icons when the screen leaves; the selection stays.
     */
    fun clearApps() {
        _appsWithPainters.value = emptyList()
    }

    /**
     * checked true adds the app to the bypass selection, false takes it out.
     */
    fun updateCheckedApp(app: AppInfo, checked: Boolean) {
        val others = _checkedApps.value.filterNot { it.id == app.id }
        _checkedApps.value = if (checked) others + app else others
    }

    fun isValidUrl(url: String): Boolean = urlPattern.matches(url.trim())

    fun addSelectedWebsite(url: String) {
        val name = url.trim()
        if (_selectedWebsites.value.none { it.domainName == name }) {
            _selectedWebsites.value = _selectedWebsites.value + Domain(domainName = name)
        }
    }

    fun removeSelectedWebsite(domainName: String) {
        _selectedWebsites.value = _selectedWebsites.value.filterNot { it.domainName == domainName }
    }

    fun clearAllWebsites() {
        _selectedWebsites.value = emptyList()
    }

    /**
     * checked true selects every website given, false takes them all out.
     */
    fun setAllEnabled(websites: List<String>, checked: Boolean) {
        if (checked) websites.forEach { addSelectedWebsite(it) }
        else _selectedWebsites.value = _selectedWebsites.value.filterNot { it.domainName in websites }
    }

    /**
     * Writes the app selection to the database: rows no longer chosen are deleted, new ones added.
     */
    fun saveSelectedApps() {
        val selection = _checkedApps.value
        viewModelScope.launch {
            try {
                val saved = databaseRepository.appDao.getAllAppsSync()
                saved.filter { row -> selection.none { it.id == row.id } }.forEach { databaseRepository.appDao.deleteApp(it) }
                selection.filter { app -> saved.none { it.id == app.id } }.forEach { databaseRepository.appDao.upsertApp(it.copy(dbID = 0)) }
            } catch (e: Exception) {
                Napier.e("[SplitTunnelingViewModel] - Failed to save apps: ${e.message}")
            }
        }
    }

    fun saveSelectedWebsites() {
        val selection = _selectedWebsites.value
        viewModelScope.launch {
            try {
                val saved = databaseRepository.domainDao.getAllDomainsSync()
                saved.filter { row -> selection.none { it.domainName == row.domainName } }.forEach { databaseRepository.domainDao.deleteDomain(it) }
                selection.filter { site -> saved.none { it.domainName == site.domainName } }.forEach { databaseRepository.domainDao.upsertDomain(it.copy(dbID = 0)) }
            } catch (e: Exception) {
                Napier.e("[SplitTunnelingViewModel] - Failed to save websites: ${e.message}")
            }
        }
    }

    /**
     * Hands the chosen apps to the repository list the VPN excludes at its next start.
     */
    fun setBypassApps() {
        databaseRepository._bypassApps.value = _checkedApps.value
    }

    fun setBypassWebsites() {
        databaseRepository._bypassWebsites.value = _selectedWebsites.value
    }

    /**
     * Picking an executable is a desktop feature (the button shows on Windows only); Android lists
     * the installed apps instead.
     */
    fun openFileExplorer() {
        Napier.w("[SplitTunnelingViewModel] - No file explorer on this platform")
    }
}
