package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.ImmediateTerminateVPNChannel
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Network.Domain
import com.ixnebex.huozhongvpn.Network.PaymentEnabled
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.Repository.FeedbackRepository
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.TrafficStats
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.VPN.XrayConfigBuilder
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.LimitState
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import io.ktor.client.HttpClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Exposes home-screen state as private mutable flows with read-only public views. It also receives
 * data-limit callbacks as a DataLimitListener.
 */
@OptIn(ExperimentalTime::class)
class HomeViewModel(
    private val vpnManager: VPNManager,           // VPN service manager
    private val preferencesStorage: PreferencesStorage,
    private val apiService: APIService,           // API network service
    private val globalDialogViewModel: GlobalDialogViewModel,
    private val dbRepository: DatabaseRepository,
    private val authService: AuthenticationService,
    private val immediateTerminateVPNChannel: ImmediateTerminateVPNChannel,
    private val nodeViewModel: NodeViewModel,
    private val userViewModel: UserViewModel,
    private val feedbackRepository: FeedbackRepository,
    private val referralViewModel: ReferralViewModel
) : ViewModel(), DataLimitListener {
    companion object {
        /**
         * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms.
         */
        private const val DAILY_RESTART_XRAY_MS = 86400000L // 24h

    }

    /**
     * Owned by this ViewModel. A Ktor HttpClient holds connection resources until close() is
     * called.
     */
    private val client = HttpClient()

    private val _connectionState: MutableStateFlow<ConnectionState>
    val connectionState : StateFlow<ConnectionState>

    private val _connectionTime: MutableStateFlow<Long>
    val connectionTime : StateFlow<Long>

    /**
     * The getter returns the backing flow typed as read-only StateFlow, so only this class can
     * emit new values.
     */
    private val _selectedNodeEnglishName: MutableStateFlow<String>
    val selectedNodeEnglishName: StateFlow<String> get() = _selectedNodeEnglishName

    private val _selectedNodeChineseName: MutableStateFlow<String>
    val selectedNodeChineseName: StateFlow<String> get() = _selectedNodeChineseName

    private val _selectedNodeStatus: MutableStateFlow<String>
    val selectedNodeStatus: StateFlow<String> get() = _selectedNodeStatus

    private val _selectedNodeServerRole: MutableStateFlow<String>
    val selectedNodeServerRole: StateFlow<String> get() = _selectedNodeServerRole

    private val _selectedNodeServerID: MutableStateFlow<Long>
    val selectedNodeServerID: StateFlow<Long> get() = _selectedNodeServerID

    private val _selectedNodeServerIP: MutableStateFlow<String>
    val selectedNodeServerIP: StateFlow<String> get() = _selectedNodeServerIP

    private val _selectedNodeEnglishRegion: MutableStateFlow<String>
    val selectedNodeEnglishRegion: StateFlow<String> get() = _selectedNodeEnglishRegion

    private val _selectedNodeChineseRegion: MutableStateFlow<String>
    val selectedNodeChineseRegion: StateFlow<String> get() = _selectedNodeChineseRegion

    private val _selectedVPNMode: MutableStateFlow<VPNMode>
    val selectedVPNMode: StateFlow<VPNMode> get() = _selectedVPNMode

    private val _selectedIndex: MutableStateFlow<Int>
    val selectedIndex: StateFlow<Int> get() = _selectedIndex

    private val _showDisconnectDialog: MutableStateFlow<Boolean>
    val showDisconnectDialog : StateFlow<Boolean>

    private val _showDevMode: MutableStateFlow<Boolean>
    val showDevMode : StateFlow<Boolean>

    /**
     * Compose State instead of StateFlow, so composables read it directly and recompose without
     * collecting.
     */
    private val _showBlockedDialog: MutableState<Boolean>
    val showBlockedDialog : State<Boolean>

    private val _showAlertTosDialog: MutableStateFlow<Boolean>
    val showAlertTosDialog: StateFlow<Boolean>

    private val _showForceTosDialog: MutableStateFlow<Boolean>
    val showForceTosDialog : StateFlow<Boolean>

    /**
     * Same as showBlockedDialog: Compose State, read directly during composition.
     */
    private val _isBypassSwitchChecked: MutableState<Boolean>
    val isBypassSwitchChecked: State<Boolean> get() = _isBypassSwitchChecked

    private val _isDisconnecting: MutableStateFlow<Boolean>
    val isDisconnecting: StateFlow<Boolean>

    private val _isReconnecting: MutableStateFlow<Boolean>
    val isReconnecting: StateFlow<Boolean>

    private val _disconnectSucess: MutableStateFlow<Boolean>
    val disconnectSuccess: StateFlow<Boolean>

    private val _enabledStatus: MutableStateFlow<PaymentEnabled>
    val enabledStatus: StateFlow<PaymentEnabled>

    private val _desktopIsTunMode: MutableStateFlow<Boolean>
    val desktopIsTunMode: StateFlow<Boolean>

    private val _macSystemProxyMode: MutableStateFlow<Boolean>
    val macSystemProxyMode: StateFlow<Boolean>

    private val _isAdsBlock: MutableStateFlow<Boolean>
    val isAdsBlock: StateFlow<Boolean>

    private val _currentServerUsage: MutableStateFlow<Long>
    val currentServerUsage: StateFlow<Long>

    private val _currentServerLimit: MutableStateFlow<Long>
    val currentServerLimit: StateFlow<Long>

    private val _isServerUsageLimit: MutableStateFlow<LimitState>
    val isServerUsageLimit: StateFlow<LimitState>

    private val _isDevConfig: MutableStateFlow<Boolean>
    val isDevConfig: StateFlow<Boolean>

    private val _isDevListenMode: MutableStateFlow<Boolean>
    val isDevListenMode: StateFlow<Boolean>

    /**
     * A Set, so marking the same node as failed twice keeps a single entry.
     */
    private val _failedNodeIds: MutableStateFlow<Set<Long>>
    val failedNodeIds: StateFlow<Set<Long>>

    private val _userCountry: MutableStateFlow<String>
    val userCountry: StateFlow<String>

    private val _isLoading : MutableStateFlow<Boolean>
    val isLoading : StateFlow<Boolean>

    private val _isRefreshing : MutableStateFlow<Boolean>
    val isRefreshing : StateFlow<Boolean>

    private val _isSwitchingMode : MutableStateFlow<Boolean>
    val isSwitchingMode : StateFlow<Boolean>

    private val _needForceStop: MutableStateFlow<Boolean>

    private val _devConfig: MutableStateFlow<String>

    private val _timeDifference : MutableStateFlow<Long>

    private val _thisConnectionDetails : MutableStateFlow<UserConnectionHistory>
    val thisConnectionDetails : StateFlow<UserConnectionHistory>

    var userId: String = ""

    /**
     * Plain field rather than a flow, so collectors and composables are not notified when it
     * changes.
     */
    var isConnecting = false

    private val trafficStats: StateFlow<TrafficStats>
    private val _finalAvgUploadSpeed: MutableStateFlow<Double>
    private val _finalAvgDownloadSpeed: MutableStateFlow<Double>
    private val _sessionUsageMB: MutableStateFlow<Double>
    private val bypassApps: StateFlow<List<AppInfo>>
    private val bypassWebsites: StateFlow<List<Domain>>

    // ====== History Timing ===========
    private var connectionStartTime: Long = 0L
    @OptIn(ExperimentalTime::class)
    private var connectionEndTime: Long = 0L
    private var recordHistoryJob : Job? = null


    /**
     * Same history flow the repository exposes. Entries written to the database appear here
     * without being reassigned.
     */
    private val dbHistory: StateFlow<List<UserConnectionHistory>>
    private val configBuilder: XrayConfigBuilder

    /**
     * Guards Xray restarts. A coroutine Mutex suspends callers instead of blocking a thread, so
     * waiting on it from viewModelScope does not stall the main thread.
     */
    private val xrayRestartMutex = Mutex()
    private var dailyRestartJob: Job? = null

    private var vpnModeChangeJob : Job? = null


    private val _mapState: MutableStateFlow<MapState>
    val mapState: StateFlow<MapState>


    /**
     * Every flow field is declared without an initializer, so each must be assigned here exactly
     * once. Each private backing flow is created before its public view reads it, because reading
     * an unassigned val in init does not compile.
     */
    init {
        _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
        connectionState = _connectionState

        _connectionTime = MutableStateFlow(0)
        connectionTime = _connectionTime

        _selectedNodeEnglishName = MutableStateFlow("")
        _selectedNodeChineseName = MutableStateFlow("")
        _selectedNodeStatus = MutableStateFlow("")
        _selectedNodeServerRole = MutableStateFlow("")
        _selectedNodeServerID = MutableStateFlow(0L)
        _selectedNodeServerIP = MutableStateFlow("")
        _selectedNodeEnglishRegion = MutableStateFlow("")
        _selectedNodeChineseRegion = MutableStateFlow("")
        // Always starts as FAST on construction. Nothing in this init restores a previously chosen
        // mode.
        _selectedVPNMode = MutableStateFlow(VPNMode.FAST)
        _selectedIndex = MutableStateFlow(0)
        _showDisconnectDialog = MutableStateFlow(false)
        _showDevMode = MutableStateFlow(false)
        _showBlockedDialog = mutableStateOf(false)
        _showAlertTosDialog = MutableStateFlow(false)
        _showForceTosDialog = MutableStateFlow(false)
        _isBypassSwitchChecked = mutableStateOf(false)
        _isDisconnecting = MutableStateFlow(false)
        _isReconnecting = MutableStateFlow(false)
        _disconnectSucess = MutableStateFlow(false)
        // Default PaymentEnabled until a real status replaces it.
        _enabledStatus = MutableStateFlow(PaymentEnabled())
        // These preference-backed values are read once at construction. Later changes in
        // preferencesStorage reach the UI only if the matching flow is also updated.
        _desktopIsTunMode = MutableStateFlow(preferencesStorage.desktopIsTunMode)
        _macSystemProxyMode = MutableStateFlow(preferencesStorage.macSystemProxyMode)
        _isAdsBlock = MutableStateFlow(preferencesStorage.isAdsBlock)
        _currentServerUsage = MutableStateFlow(0L)
        _currentServerLimit = MutableStateFlow(0L)
        _isServerUsageLimit = MutableStateFlow(LimitState.AvailableLimit)
        _isDevConfig = MutableStateFlow(preferencesStorage.isDevConfig)
        _isDevListenMode = MutableStateFlow(preferencesStorage.isDevListenMode)
        _failedNodeIds = MutableStateFlow(emptySet())
        _userCountry = MutableStateFlow("")
        // Starts true, so the UI shows a loading state until something sets it to false.
        _isLoading = MutableStateFlow(true)
        _isRefreshing = MutableStateFlow(false)
        _isSwitchingMode = MutableStateFlow(false)
        _needForceStop = MutableStateFlow(false)
        _devConfig = MutableStateFlow("")
        _timeDifference = MutableStateFlow(0)
        // Placeholder record until a real connection fills it in. connection_start is the
        // construction time, not a connection time, and connection_end stays 0 until set.
        _thisConnectionDetails = MutableStateFlow<UserConnectionHistory>(
            UserConnectionHistory(
                server_id = 0L,
                ip_v4 = "",
                connection_start = Clock.System.now().toEpochMilliseconds(),
                connection_end = 0L,
                protocol = "",
                platform_id = preferencesStorage.platformID,
                region = "",
                plan_id = 0L,
                protocol_id = 0L,
                total_download = 0L,
                total_upload = 0L,
                exit_ip = "",
                user_node_history_version = 0
            )
        )
        _finalAvgUploadSpeed = MutableStateFlow(0.0)
        _finalAvgDownloadSpeed = MutableStateFlow(0.0)
        _sessionUsageMB = MutableStateFlow(0.0)
        _mapState = MutableStateFlow(MapState())

        showDisconnectDialog = _showDisconnectDialog
        showDevMode = _showDevMode
        showBlockedDialog = _showBlockedDialog
        showAlertTosDialog = _showAlertTosDialog
        showForceTosDialog = _showForceTosDialog
        isDisconnecting = _isDisconnecting
        isReconnecting = _isReconnecting
        disconnectSuccess = _disconnectSucess
        enabledStatus = _enabledStatus
        desktopIsTunMode = _desktopIsTunMode
        macSystemProxyMode = _macSystemProxyMode
        isAdsBlock = _isAdsBlock
        currentServerUsage = _currentServerUsage
        currentServerLimit = _currentServerLimit
        isServerUsageLimit = _isServerUsageLimit
        isDevConfig = _isDevConfig
        isDevListenMode = _isDevListenMode
        failedNodeIds = _failedNodeIds
        userCountry = _userCountry
        isLoading = _isLoading
        isRefreshing = _isRefreshing
        isSwitchingMode = _isSwitchingMode
        thisConnectionDetails = _thisConnectionDetails
        mapState = _mapState

        // Holds the same flow object as vpnManager, so stats updates from the manager show up here
        // without copying.
        trafficStats = this.vpnManager.trafficStats  // Current stats

        // Overwrites the empty default above with the stored credential id as text. It is read
        // only once, so a later credential change needs userId to be set again.
        userId = preferencesStorage.userRememberCredentialUuid.toString()

        bypassApps = dbRepository.bypassApps
        bypassWebsites = dbRepository.bypassWebsites
        dbHistory = dbRepository.allDBHistory
        // Shares the same vpnManager as the rest of this class, so configs are built against the
        // manager that runs the tunnel.
        this.configBuilder = XrayConfigBuilder(this.vpnManager)
    }

}
