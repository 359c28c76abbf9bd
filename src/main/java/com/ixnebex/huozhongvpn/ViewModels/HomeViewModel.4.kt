package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ApiUserConnectionHistory
import com.ixnebex.huozhongvpn.Network.IpLocation
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.getDeviceInfo
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.HistoryState
import com.ixnebex.huozhongvpn.ui.mapChineseCountryNameToCode
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject

class HomeViewModel : ViewModel(), DataLimitListener {

    /**
     * Calling .value resolves each dependency from Koin as soon as the ViewModel is built, not on
     * first use.
     */
    val authService: AuthenticationService = inject<AuthenticationService>(AuthenticationService::class.java).value

    private val preferencesStorage: PreferencesStorage = inject<PreferencesStorage>(PreferencesStorage::class.java).value
    private val vpnManager: VPNManager = inject<VPNManager>(VPNManager::class.java).value
    private val apiService: APIService = inject<APIService>(APIService::class.java).value
    private val dbRepository: DatabaseRepository = inject<DatabaseRepository>(DatabaseRepository::class.java).value
    private val referralViewModel: ReferralViewModel = inject<ReferralViewModel>(ReferralViewModel::class.java).value

    // Connection state
    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    private val _isLoading = MutableStateFlow(false)

    // Selected node
    private val _selectedNodeEnglishName = MutableStateFlow<String?>(null)
    private val _selectedNodeServerID = MutableStateFlow<Long?>(null)
    private val _selectedNodeEnglishRegion = MutableStateFlow<String?>(null)

    // User Info
    private var userId: String? = null

    // Connection History
    private var lastReferralUpdate = 0L

    // Auto-connect tracking
    private var shouldAutoConnect = false

    /**
     * Stays "Other" until getUserLocation resolves a country, and keeps its last value if a later
     * lookup fails.
     */
    private val _userCountry = MutableStateFlow<String>("Other")
    private val _applicableNodeId = MutableStateFlow<String>("Other")

    private val _getLoadBalancer = MutableStateFlow<Boolean>(true)

    // Function to set auto-connect preference
    fun setAutoConnect(value: Boolean) {
        // Updates the in-memory flag and the stored preference together, so both agree after a
        // restart.
        shouldAutoConnect = value
        preferencesStorage.setAutoConnect(value)
        println("[HomeViewModel] Auto-connect set to: $value")
    }

    // Function to notify about subscription changes
    fun onSubscriptionChanged() {
        println("[HomeViewModel] Subscription changed notification received")
        // Runs in viewModelScope, so the update is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            updateSubscriptionState()
        }
    }

    private suspend fun updateSubscriptionState() {
        // Get unified subscription state and map to legacy format for compatibility
        val unifiedState = preferencesStorage.getData().unifiedSubscription

        val legacySubscriptionState = unifiedState.copy()

        preferencesStorage.setSubscriptionState(legacySubscriptionState)
    }

    fun getLoadBalancer(): MutableStateFlow<Boolean> {
        return _getLoadBalancer
    }

    // Byte conversion helper
    private fun formatBytes(bytes: Double): String {
        // Binary units: 1536.0 gives "1.50 KB" and 1073741824.0 gives "1.00 GB". String.format
        // follows the default locale, so the decimal separator may be a comma.
        val kb = 1024.0
        val mb = kb * 1024.0
        val gb = mb * 1024.0

        return when {
            bytes >= gb -> String.format("%.2f GB", bytes / gb)
            bytes >= mb -> String.format("%.2f MB", bytes / mb)
            bytes >= kb -> String.format("%.2f KB", bytes / kb)
            else -> String.format("%.2f B", bytes)
        }
    }

    internal suspend fun getUserInfo() {
        // Every call while logged out resets the id and signals logout again, even if that was
        // already done.
        if (!authService.isLoggedIn.value) {
            Napier.i("[HomeViewModel] Not logged in, skipping user info retrieval")
            userId = "Unknown User"
            // Notify referral ViewModel that user is not authenticated
            referralViewModel.onUserLogout()
            return
        }

        try {
            Napier.i("retrieveUserInformation 3")
            val retrievedUserInfo: UserInfo? = apiService.retrieveUserInformation()

            // Fall back to the default when no id is returned
            val newUserId = retrievedUserInfo?.id ?: "Unknown User"
            // True when the fetched id matches the previous one, so onUserLogin fires only when
            // the id changes to a real user.
            val userRetrieved = userId == newUserId

            // Update user ID
            userId = newUserId

            dbRepository.setUserId(newUserId)

            if (!userRetrieved && newUserId != "Unknown User") {
                // Notify referral ViewModel that user has logged in
                referralViewModel.onUserLogin(newUserId)
            }
        } catch (e: Exception) {
            // Handle retrieval errors
            Napier.e("[HomeViewModel] Failed to get user info: ${e.message}")
            // A failed fetch is handled like a logout, so referral state is cleared.
            userId = "Unknown User"
            referralViewModel.onUserLogout()
        }
    }

    internal suspend fun getUserLocation() {
        try {
            val ipAddress = getIPv4()

            // Without an IP there is no location lookup, and _userCountry keeps its current value.
            if (ipAddress == null) {
                Napier.w("[HomeViewModel] Failed to retrieve IP address")
                return
            }

            val userLocation: IpLocation? = apiService.retrieveUserLocation(ipAddress)

            userLocation?.let { location ->
                // Convert Chinese country name to country code
                val countryCode = mapChineseCountryNameToCode(location.country)
                _userCountry.value = countryCode
                Napier.i("[HomeViewModel] User location retrieved successfully: $countryCode")
            } ?: run {
                Napier.w("[HomeViewModel] Failed to retrieve user location")
            }
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Error retrieving user location: ${e.message}")
        }
    }

    private suspend fun handleConnectionFailure(errorMessage: String? = null) {
        _connectionState.value = ConnectionState.DISCONNECTED
        _isLoading.value = false

        // One timestamp serves as both connect and disconnect time, which gives a zero-length
        // Error entry.
        val failureTime = getCorrectedTime()
        // If no server is selected, string interpolation stores serverId as the text "null".
        val failedHistory = UserConnectionHistory(
            userId       = userId,
            serverId     = "${_selectedNodeServerID.value}",
            nodeName     = _selectedNodeEnglishName.value ?: "Unknown Node",
            regionName   = _selectedNodeEnglishRegion.value ?: "Unknown",
            timeConnected    = failureTime,
            timeDisconnected = failureTime,
            connectionTime   = 0L,
            status           = HistoryState.Error
        )
        handleConnectionHistory(failedHistory)

        // The temporary history is cleared only after the failure entry has been passed on.
        preferencesStorage.clearTempHistory()

        val errorType = determineErrorType(errorMessage)
        showErrorDialog(errorType)
        // The state is reset and the dialog is shown before the VPN is stopped.
        vpnManager.stopVPN()
        Napier.e("[HomeViewModel] VPN connection failed")
    }

    private suspend fun handleConnectionHistory(connectionDetails: UserConnectionHistory) {
        // Skip the upload when not logged in
        if (!authService.isLoggedIn.value) {
            Napier.i("[HomeViewModel] Not logged in, skipping history upload")
            return
        }

        // Convert `connectionDetails` to `ApiUserConnectionHistory`
        val deviceInfo = getDeviceInfo()
        val apiConnectionDetails = ApiUserConnectionHistory(
            serverId = connectionDetails.serverId.toString(),
            nodeName = connectionDetails.nodeName,
            regionName = connectionDetails.regionName,
            deviceType = deviceInfo.deviceOS,
            timeConnected = connectionDetails.timeConnected,
            timeDisconnected = connectionDetails.timeDisconnected,
            connectionTime = connectionDetails.connectionTime,
            status = connectionDetails.status
        )

        // Check for duplicates (using all details: timeConnected, nodeName, and serverId)
        val existingHistories = dbRepository.dbConnectionHistoryDao.getLatestConnectionHistory(connectionDetails.userId)
        // A row counts as a duplicate only when timeConnected, serverId and nodeName all match one
        // of the rows this query returns.
        val isDuplicate = existingHistories.any {
            it.timeConnected == connectionDetails.timeConnected &&
                    it.serverId == connectionDetails.serverId &&
                    it.nodeName == connectionDetails.nodeName
        }

        // This checks the ViewModel's userId, not connectionDetails.userId, and returns before
        // both the local save and the upload.
        if (userId == "Unknown User") {
            Napier.w("[HomeViewModel] Cannot save history for unknown user")
            return
        }

        // If not a duplicate and the connection is successful, store in database
        if (connectionDetails.status == HistoryState.Success && !isDuplicate) {
            dbRepository.dbConnectionHistoryDao.upsertHistory(connectionDetails)
        }

        // Send the API connection details to the server
        try {
            val result = apiService.updateConnectionHistory(apiConnectionDetails)
            Napier.i("[HomeViewModel] History uploaded successfully: $result")
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Failed to upload history: ${e.message}")
        }
    }

    // Data limit reached callback
    override fun onDataLimitReached() {
        // viewModelScope runs on the main dispatcher, so the flow updates and the dialog happen
        // there whatever thread the callback came from.
        viewModelScope.launch {
            Napier.e("[HomeViewModel] Data limit reached: disconnecting")

            try {
                // Ensure ViewModel state tracks disconnected status
                _connectionState.value = ConnectionState.DISCONNECTED
                _isLoading.value = false

                // Show error dialog
                showDialog(
                    _dialogTitle = "超过Bark用量限制",
                    _dialogText = "您本月的使用量已达到限制，VPN将自动断开连接。\n\n如需更多使用量，请升级计划或等待下月自动恢复。"
                )
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Error in onDataLimitReached: ${e.message}")
            }
        }
    }

    private val _hasShownDataLimitWarning = MutableStateFlow(false)

    companion object
}
