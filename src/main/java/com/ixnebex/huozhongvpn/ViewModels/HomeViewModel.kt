/*
 * Holds the home screen's VPN session state and drives connecting, disconnecting and restarting
 * the tunnel. A connect runs from onConnectButtonClick through vpnStart, which checks the server
 * quota with handleServerDataUsage, into handleVPNAction. handleVPNAction fetches the selected
 * node's outbound from APIService, builds a full config with XrayConfigBuilder and hands it to
 * VPNManager; node, mode and setting changes take the same route through vpnRestart, while
 * xrayRestart rebuilds the config under a mutex. The session lives in _thisConnectionDetails and
 * connectionStartTime, with a copy kept in preferencesStorage as temp history so
 * checkIncompleteHistory can upload a session that no disconnect or restart closed. Timestamps
 * come from getCorrectedTime, whose server offset stays 0 until loadBackgroundData stores one.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Core.FixedHosts
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.ImmediateTerminateVPNChannel
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ApiUserConnectionHistory
import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Network.ConnectionReportUiModel
import com.ixnebex.huozhongvpn.Network.Domain
import com.ixnebex.huozhongvpn.Network.FeedbackConfigResponse
import com.ixnebex.huozhongvpn.Network.IpLocation
import com.ixnebex.huozhongvpn.Network.PaymentEnabled
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.Repository.FeedbackRepository
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.TrafficStats
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.VPN.XrayConfigBuilder
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.getDeviceInfo
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.HistoryState
import com.ixnebex.huozhongvpn.ui.Home.LimitState
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import com.ixnebex.huozhongvpn.ui.mapChineseCountryNameToCode

import kotlinx.datetime.Clock

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText

import java.util.concurrent.CancellationException
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json

/**
 * Home screen state holder. Each Mutable flow is paired with a read-only view for the UI.
 * Background work runs in viewModelScope, so it stops when the ViewModel is cleared. It also
 * receives data-limit callbacks as a DataLimitListener.
 */
class HomeViewModel(
    private val client: HttpClient,
    val preferencesStorage: PreferencesStorage,
    private val feedbackRepository: FeedbackRepository,
    val nodeViewModel: NodeViewModel,
    val userViewModel: UserViewModel,
    private val vpnManager: VPNManager,
    val apiService: APIService,
    private val dbRepository: DatabaseRepository,
    private val referralViewModel: ReferralViewModel,
    private val authService: AuthenticationService,
    private val globalDialogViewModel: GlobalDialogViewModel,
    private val immediateTerminateVPNChannel: ImmediateTerminateVPNChannel
) : ViewModel(), DataLimitListener {
    companion object {
        private const val DAILY_RESTART_XRAY_MS = 86400000L // 24h

        /**
         * Period of the loop in observeConnectionState, so connectionTime advances in steps of
         * about one second.
         */
        private const val UPDATE_INTERVAL = 1000L // 每秒更新一次UI
    }

    /**
     * Starts from the tunnel's actual state, so a screen created while a VPN is already running
     * shows it as connected. Exposed read-only; writes happen only inside this class and its
     * helper functions in this package.
     */
    internal val _connectionState = MutableStateFlow(
        if (vpnManager.isVPNConnected()) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
    )
    internal val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    /**
     * Milliseconds since connectionStartTime, written by observeConnectionState only while
     * CONNECTED. After the state leaves CONNECTED it keeps its last value until
     * onDisconnectConfirm's finally block or vpnRestart sets it back to 0.
     */
    internal val _connectionTime = MutableStateFlow(0L)
    val connectionTime: StateFlow<Long> = _connectionTime.asStateFlow()

    /**
     * Used as nodeName in every history entry built here, with "Unknown Node" written when it is
     * null.
     */
    internal val _selectedNodeEnglishName = MutableStateFlow<String?>(null)
    val selectedNodeEnglishName: StateFlow<String?> = _selectedNodeEnglishName.asStateFlow()

    internal val _selectedNodeChineseName = MutableStateFlow<String?>(null)
    val selectedNodeChineseName: StateFlow<String?> = _selectedNodeChineseName.asStateFlow()

    /**
     * Public mutable flow. Besides onProtocolSelected and clearSelected, updateSelectedNodeStatus
     * rewrites it whenever the matching node in nodeViewModel.allNodes reports a different status
     * string.
     */
    val _selectedNodeStatus = MutableStateFlow<String?>(null)
    val selectedNodeStatus: StateFlow<String?> = _selectedNodeStatus.asStateFlow()

    internal val _selectedNodeServerRole = MutableStateFlow<String?>(null)
    val selectedNodeServerRole: StateFlow<String?> = _selectedNodeServerRole.asStateFlow()

    /**
     * Node id sent to retrieveConfigOutbound, as 0 when null, and passed to the connection-failed
     * dialog. History entries turn it into text, so a null id is stored as "null".
     */
    internal val _selectedNodeServerID = MutableStateFlow<Long?>(null)
    val selectedNodeServerID: StateFlow<Long?> = _selectedNodeServerID.asStateFlow()

    /**
     * Key that updateSelectedNodeStatus looks up in the node list, and the IP shown in
     * reportUiModel, where null becomes an empty string.
     */
    internal val _selectedNodeServerIP = MutableStateFlow<String?>(null)
    val selectedNodeServerIP: StateFlow<String?> = _selectedNodeServerIP.asStateFlow()

    /**
     * onProtocolSelected sets this at once only while disconnected. During a node switch it keeps
     * the old region until vpnRestart ends in CONNECTED, and it is not updated at all if that
     * restart fails.
     */
    internal val _selectedNodeEnglishRegion = MutableStateFlow<String?>(null)
    val selectedNodeEnglishRegion: StateFlow<String?> = _selectedNodeEnglishRegion.asStateFlow()

    internal val _selectedNodeChineseRegion = MutableStateFlow<String?>(null)
    val selectedNodeChineseRegion: StateFlow<String?> = _selectedNodeChineseRegion.asStateFlow()

    /**
     * Read each time a config is built. loadCriticalData restores it from preferences, and
     * onVPNModeChange writes and persists it.
     */
    val _selectedVPNMode = MutableStateFlow(VPNMode.GLOBAL)
    val selectedVPNMode: StateFlow<VPNMode> = _selectedVPNMode.asStateFlow()

    /**
     * Selector index for the mode. loadCriticalData derives it from the mode as GLOBAL 0,
     * INTELLIGENT 1, DIRECT 2, while updateSelectedIndex sets it directly without touching
     * _selectedVPNMode.
     */
    val _selectedIndex = MutableStateFlow(0)
    val selectedIndex: StateFlow<Int> = _selectedIndex.asStateFlow()

    // Home Screen

    private val _showDisconnectDialog = MutableStateFlow(false)
    /**
     * Raised by onConnectButtonClick when already CONNECTED. It is closed by
     * onDisconnectDialogDismiss, by onDisconnectConfirm whether the stop succeeds or fails, by a
     * node-switch restart, and by vpnRestart's restart lambda.
     */
    val showDisconnectDialog: StateFlow<Boolean> = _showDisconnectDialog.asStateFlow()

    private val _showDevMode = MutableStateFlow(false)
    val showDevMode: StateFlow<Boolean> = _showDevMode.asStateFlow()


    /**
     * Compose State rather than a flow; in this class it is only ever cleared, by
     * dismissBlockedDialog.
     */
    private val _showBlockedDialog = mutableStateOf(false)
    val showBlockedDialog: State<Boolean> = _showBlockedDialog

    private val _showAlertTosDialog = MutableStateFlow(false)
    val showAlertTosDialog: StateFlow<Boolean> = _showAlertTosDialog
    private val _showForceTosDialog = MutableStateFlow(false)
    val showForceTosDialog: StateFlow<Boolean> = _showForceTosDialog

    /**
     * While false, handleVPNAction, xrayRestart and getCurrentConfigForDev pass empty bypass lists
     * instead of the database lists, and handleVPNAction also gives VPNManager an empty
     * excluded-app list. setSwitchState changes it without restarting the tunnel.
     */
    private val _isBypassSwitchChecked: MutableState<Boolean> = mutableStateOf(false)
    val isBypassSwitchChecked: State<Boolean> get() = _isBypassSwitchChecked

    /**
     * True from the first line of onDisconnectConfirm. It is cleared in that method's finally
     * block after a successful stop, or in the branch where stopVPN returned false.
     */
    private val _isDisconnecting = MutableStateFlow(false)
    val isDisconnecting: StateFlow<Boolean> = _isDisconnecting

    /**
     * Set by onProtocolSelected when the node changes while connected. It is cleared when that
     * restart finishes, or by vpnRestart's early returns on a failed force stop or a quota limit.
     */
    internal val _isReconnecting = MutableStateFlow(false)
    val isReconnecting: StateFlow<Boolean> = _isReconnecting.asStateFlow()

    /**
     * Reset to false as each disconnect starts, and set to true only after stopVPN succeeded and
     * the history upload was launched.
     */
    private val _disconnectSucess = MutableStateFlow(false)
    val disconnectSuccess: StateFlow<Boolean> = _disconnectSucess

    /**
     * Stays null until checkPaymentEnabled gets a non-null status; a null answer or an exception
     * keeps the previous value.
     */
    private val _enabledStatus = MutableStateFlow<PaymentEnabled?>(null)
    val enabledStatus: StateFlow<PaymentEnabled?> = _enabledStatus

    /**
     * 桌面端 TUN 模式状态
     */
    private val _desktopIsTunMode = MutableStateFlow(false)
    /**
     * setDesktopIsTunMode and setMacProxyMode each toggle their own flag and force the other to
     * false, so at most one of the two is true after either setter runs. Both flags go to
     * VPNManager on start and restart, and this one also goes to buildConfig.
     */
    val desktopIsTunMode: StateFlow<Boolean> = _desktopIsTunMode.asStateFlow()


    /**
     * macOS 专用：SystemProxy/TUN 模式状态
     */
    private val _macSystemProxyMode = MutableStateFlow(false)
    val macSystemProxyMode: StateFlow<Boolean> = _macSystemProxyMode.asStateFlow()

    /**
     * 广告拦截状态
     */
    private val _isAdsBlock = MutableStateFlow<Boolean>(false)
    /**
     * Passed to buildConfig. setIsAdsBlock flips and saves it without restarting, so a running
     * tunnel keeps its old rules until the next start or restart.
     */
    val isAdsBlock: StateFlow<Boolean> = _isAdsBlock.asStateFlow()



    /**
     * Usage and limit from the last successful handleServerDataUsage call, 0 when the response
     * lacks them. Both are passed to VPNManager when starting or restarting.
     */
    private val _currentServerUsage = MutableStateFlow(0L)
    val currentServerUsage: StateFlow<Long> = _currentServerUsage.asStateFlow()

    private val _currentServerLimit = MutableStateFlow(0L)
    val currentServerLimit: StateFlow<Long> = _currentServerLimit.asStateFlow()

    /**
     * LIMIT when maxUsage is positive and currentUsage has reached it, otherwise NONE, so a limit
     * of 0 means no limit. For example, 500/500 gives LIMIT, while 499/500 and 500/0 give NONE.
     * onLimitReached can also set LIMIT_WHEN_CONNECTED.
     */
    private val _isServerUsageLimit = MutableStateFlow(LimitState.NONE)
    val isServerUsageLimit: StateFlow<LimitState> = _isServerUsageLimit.asStateFlow()

    /**
     * When true, handleVPNAction and xrayRestart use _devConfig as the whole config and make no
     * API call. setUseDevConfig sets it and setUseOriConfig clears it.
     */
    private val _isDevConfig = MutableStateFlow(false)
    val isDevConfig: StateFlow<Boolean> = _isDevConfig.asStateFlow()

    /**
     * Sent to buildConfig as isListenChange. setListenModeChange flips and persists it and also
     * flags a forced stop before the next restart.
     */
    private val _isDevListenMode = MutableStateFlow<Boolean>(false)
    val isDevListenMode: StateFlow<Boolean> = _isDevListenMode.asStateFlow()

    /**
     * 失败节点 ID 集合 - 连接失败的节点 ID 集合. A Set, so marking the same node as failed twice
     * keeps a single entry.
     */
    private val _failedNodeIds = MutableStateFlow<Set<Long>>(emptySet())
    val failedNodeIds: StateFlow<Set<Long>> = _failedNodeIds.asStateFlow()


    /**
     * 用户国家/地区 - 用户所在地区代码. Stays "Other" until getUserLocation resolves a country,
     * and keeps its last value if a later lookup fails.
     */
    private val _userCountry = MutableStateFlow<String>("Other")
    val userCountry: StateFlow<String> = _userCountry.asStateFlow()

    /**
     * Spinner flag shared by connect, node switch and autoNodeSelect. Several paths clear it;
     * onConnectButtonClick clears it again after vpnStart returns, whatever the outcome.
     */
    val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Also acts as a guard: refreshData claims it with compareAndSet, so a second refresh is
     * skipped while one is running.
     */
    val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * 模式切换进行中标志 - 模式切换操作正在进行中
     */
    private val _isSwitchingMode = MutableStateFlow(false)
    /**
     * While true, onConnectButtonClick ignores presses. onVPNModeChange holds it through the
     * debounce and the restart.
     */
    val isSwitchingMode: StateFlow<Boolean> = _isSwitchingMode.asStateFlow()

    /**
     * VPN 服务强制停止标志
     */
    private val _needForceStop = MutableStateFlow(false)

    /**
     * Raw config text used verbatim when _isDevConfig is true; onChangeConfigApply stores it after
     * calling setUseDevConfig.
     */
    val _devConfig = MutableStateFlow("")

    /**
     * Offset in ms added by getCorrectedTime. loadBackgroundData fills it from checkTimeAccurate,
     * which returns 0 unless the clocks differ by more than a minute.
     */
    private val _timeDifference = MutableStateFlow(0L)
    /**
     * The current session's history entry. A timeConnected of 0 marks no session: vpnRestart skips
     * saving such an entry, and onDisconnectConfirm falls back to the stored temp history.
     */
    private val _thisConnectionDetails = MutableStateFlow(
        UserConnectionHistory(
            userId = "",
            serverId = "",
            nodeName = "",
            regionName = "",
            timeConnected = 0,
            timeDisconnected = 0,
            connectionTime = 0,
            status = HistoryState.Success
        )
    )
    private val thisConnectionDetails: StateFlow<UserConnectionHistory> = _thisConnectionDetails.asStateFlow()


    /**
     * "Unknown User" is the value set when logged out or when the lookup fails, and
     * handleConnectionHistory refuses to save history for it.
     */
    var userId: String = ""

    /**
     * Set true when a connect or a settings apply begins, and false when handleVPNAction finishes
     * with either result.
     */
    var isConnecting = false

    /**
     * 流量统计状态
     *
     * 从 VPNManager 获取实时流量统计信息
     */
    val trafficStats: StateFlow<TrafficStats> = vpnManager.trafficStats
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = TrafficStats(0.0, 0.0)
        )

    /**
     * Average upload speed of the last session ended by onDisconnectConfirm. This value and the
     * two below are captured only when stopVPN succeeded, and they stay until the next such
     * disconnect.
     */
    private val _finalAvgUploadSpeed = MutableStateFlow<Double>(0.0)

    private val _finalAvgDownloadSpeed = MutableStateFlow<Double>(0.0)

    private val _sessionUsageMB = MutableStateFlow<Double>(0.0)

    /**
     * The report of the last session: node and region from its history entry, the node's IP, and
     * the traffic figures captured when it ended.
     */
    val reportUiModel: StateFlow<ConnectionReportUiModel> = combine(
        thisConnectionDetails, selectedNodeServerIP, _finalAvgUploadSpeed, _finalAvgDownloadSpeed, _sessionUsageMB
    ) { details, ip, upload, download, usage ->
        ConnectionReportUiModel(details.regionName, details.nodeName, ip ?: "", details.connectionTime, upload, download, usage)
    }.stateIn(viewModelScope, SharingStarted.Lazily, ConnectionReportUiModel("", "", "", 0L, 0.0, 0.0, 0.0))


    /**
     * These database lists are used only while the bypass switch is on.
     */
    private val bypassApps: StateFlow<List<AppInfo>> = dbRepository.bypassApps

    private val bypassWebsites: StateFlow<List<Domain>> = dbRepository.bypassWebsites


    /**
     * 连接历史记录列表
     *
     * 从数据库获取用户的连接历史记录
     */
    private val dbHistory: StateFlow<List<UserConnectionHistory>> = dbRepository.connectionHistory


    /**
     * One builder is shared by handleVPNAction, xrayRestart and getCurrentConfigForDev.
     */
    val configBuilder = XrayConfigBuilder()

    // ====== History Timing ===========
    // A tunnel already up when this model starts (e.g. restored at boot) counts from now.
    internal var connectionStartTime: Long = if (_connectionState.value == ConnectionState.CONNECTED) getCorrectedTime() else 0L // 记录连接开始的时间
    /**
     * Set to the corrected time by vpnRestart and onDisconnectConfirm when a session ends.
     */
    internal var connectionEndTime: Long = 0L
    /**
     * Job running recordConnectionHistory for the current session. It is cancelled before a new
     * one is started and when a disconnect succeeds.
     */
    private var recordHistoryJob: Job? = null

    /**
     * Xray 重启互斥锁. A coroutine Mutex suspends callers instead of blocking a thread, so waiting
     * on it from viewModelScope does not stall the main thread.
     */
    private val xrayRestartMutex = Mutex()
    /**
     * Pending 24-hour restart. startDailyRestartTimer replaces it and cancelDailyRestartTimer
     * cancels it.
     */
    private var dailyRestartJob: Job? = null

    // 切换 VPN 模式的防抖任务
    private var vpnModeChangeJob: Job? = null

    /**
     * updateMapState marks a region with offsets and scale, and resetMapToRegion replaces it with
     * zero values.
     */
    private val _mapState = MutableStateFlow(MapState())
    val mapState: StateFlow<MapState> = _mapState.asStateFlow()

    // Connection History
    private var lastReferralUpdate = 0L

    private val _applicableNodeId = MutableStateFlow<String>("Other")

    private val _getLoadBalancer = MutableStateFlow<Boolean>(true)

    private val _hasShownDataLimitWarning = MutableStateFlow(false)

    private val _currentLanguageCode = MutableStateFlow("")

    private var previousConfig: String? = ""

    /* =========================== Initialization =========================== */

    init {
        // The timer loop starts here. For a tunnel already up, connectionStartTime was set when
        // the fields were initialized, which happens before this block runs, so the elapsed time
        // shows from the first tick.
        Napier.i("[HomeViewModel] Initializing HomeViewModel")
        observeConnectionState()

        // The three loaders run concurrently on Dispatchers.IO with no order among them. As
        // children of one launch, an uncaught exception in one of them cancels the others.
        viewModelScope.launch {
            // 并行启动三个独立任务
            launch(Dispatchers.IO) { loadCriticalDataOnStart() }
            launch(Dispatchers.IO) { loadImportantDataAfterDelay() }
            launch(Dispatchers.IO) { loadBackgroundDataAfterDelay() }
        }

        viewModelScope.launch {
            // The collection lasts for the scope's lifetime. A ready signal is logged and then
            // fetches the user's location.
            val userLocationCollector = UserLocationCollector(this@HomeViewModel)
            AppInitializationState.isUrlsReady.collect { isReady ->
                if (isReady) {
                    Napier.d("[HomeViewModel] URLs ready signal received.")
                }
                userLocationCollector.emit(isReady)
            }
        }

        viewModelScope.launch {
            // Each completion event is logged, and a true one refreshes the user data and restores
            // or clears the saved node selection.
            val preferenceSelectionCollector = PreferenceSelectionCollector(this@HomeViewModel)
            AppInitializationEvents.postAuthInitCompleted.collect {
                Napier.d("[HomeViewModel] Post-auth init completed. Checking for needed updates.")
                preferenceSelectionCollector.emit(it)
            }
        }

        //监听统一下线信号
        viewModelScope.launch {
            // Every disconnect event first disconnects a live connection and clears the node
            // selection, then forces DISCONNECTED, whatever the current state. The reconnecting
            // and timer flows are left as they are.
            val roleChangeCollector = RoleChangeCollector(this@HomeViewModel)
            immediateTerminateVPNChannel.disconnectEvent.collect {
                roleChangeCollector.emit(it)
                _connectionState.value = ConnectionState.DISCONNECTED
            }
        }

        // Waits 500 ms, then shows the system tray dialog if preferences say it has not been shown
        // yet; the flag is only read here.
        viewModelScope.launch {
            delay(500)
            val hasShown = preferencesStorage.getTrayDialogShown()
            if (!hasShown) {
                globalDialogViewModel.showSystemTrayDialog()
            }
        }

    }

    /**
     * Used by vpnRestart before a new session is set up, and by onDisconnectConfirm.
     * handleVPNAction starts a fresh timer after each successful connect.
     */
    private fun cancelDailyRestartTimer() {
        dailyRestartJob?.cancel()
        dailyRestartJob = null
        Napier.i("[HomeViewModel] Daily restart timer cancelled")
    }


    // Shows the feedback dialog when the stored feedback config's trigger conditions are met
    private fun checkAndTriggerFeedback(connectionDuration: Long, sessionUsageMB: Double) {
        // Runs in its own coroutine, so onDisconnectConfirm does not wait on storage. Only a
        // config with enabled == true is evaluated; a null or disabled config only logs, and any
        // error is logged and dropped.
        viewModelScope.launch {
            try {
                // Get feedback config from storage
                val config = feedbackRepository.getFeedbackConfig()

                Napier.i("[Feedback] Received values - Duration: ${connectionDuration}ms, Usage: ${sessionUsageMB}MB")

                if (config?.enabled == true) {
                    // Check if feedback trigger conditions are met
                    val shouldTrigger = shouldTriggerFeedback(config, connectionDuration, sessionUsageMB)

                    if (shouldTrigger) {
                        Napier.i("[HomeViewModel] Triggering feedback dialog")
                        globalDialogViewModel.showFeedback()
                    }
                } else if (config == null) {
                    Napier.w("[Feedback] Config not available from storage")
                } else {
                    Napier.i("[Feedback] Feedback system is disabled in config")
                }
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Error checking feedback trigger: ${e.message}")
            }
        }
    }

    private suspend fun checkIncompleteHistory() {
        // Temp history is written at each successful connect and cleared by disconnect, restart
        // and failure handling. An entry found here is a session none of those closed; it is
        // uploaded once and then removed.
        val incompleteHistory = preferencesStorage.getTempHistory()

        if (incompleteHistory != null) {
            Napier.i("[HomeViewModel] Processing incomplete history $incompleteHistory")
            handleConnectionHistory(incompleteHistory)
            // Clear incomplete history after processing
            preferencesStorage.clearTempHistory()
        } else {
            Napier.i("[HomeViewModel] Empty incomplete history")
        }
    }

    /**
     * Requires login. On success the status is stored; a null answer or an error keeps the old
     * one.
     */
    internal suspend fun checkPaymentEnabled() {
        val isLoggedIn = authService.isLoggedIn().value
        if (!isLoggedIn) {
            Napier.i("[HomeViewModel] Not logged in, skipping payment status check")
            return
        }

        try {
            val status = apiService.getPlanEnabledStatus()
            if (status != null) {
                _enabledStatus.value = status
                Napier.i("[HomeViewModel] Payment status retrieved")
            }
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Failed to get payment status: ${e.message}")
        }
    }

    /**
     * Returns network time minus device time in ms, positive when the device clock is behind.
     * Offsets within ±60 s count as 0: network 1_000_090_000 against device 1_000_000_000 returns
     * 90_000, while a 30_000 difference returns 0, as does any failure.
     */
    private suspend fun checkTimeAccurate(): Long {
        try {
            val networkTime = apiService.getCurrentTime()
            val systemTime = Clock.System.now()
            val systemTimeStamp = systemTime.toEpochMilliseconds()
            val timeDifference = networkTime - systemTimeStamp

            Napier.i("[HomeViewModel] Time sync - Network: $networkTime, System: $systemTimeStamp, Difference: ${timeDifference}ms")

            if (kotlin.math.abs(timeDifference) > 60000L) {
                Napier.i("[HomeViewModel] Significant time difference detected: ${timeDifference}ms")
                return timeDifference
            } else {
                Napier.i("[HomeViewModel] Time difference within acceptable range: ${timeDifference}ms")
            }
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Failed to check time accuracy: ${e.message}")
        }
        // Return 0 if we can't check time or if difference is acceptable
        return 0L
    }

    /**
     * Clears only the in-memory selection; the persisted selection and any running tunnel are left
     * as they are.
     */
    fun clearSelected() {
        _selectedNodeEnglishName.value = null
        _selectedNodeServerIP.value = null
        _selectedNodeEnglishRegion.value = null
        _selectedNodeServerRole.value = null
        _selectedNodeChineseName.value = null
        _selectedNodeChineseRegion.value = null
        _selectedNodeServerID.value = null
        _selectedNodeStatus.value = null
    }

    /**
     * Case-insensitive substring match on the backend message; null or any other text yields
     * GENERAL_ERROR.
     */
    private fun determineErrorType(errorMessage: String?): ConnectionErrorType {
        return when {
            errorMessage?.contains("Node is unable to be connected", ignoreCase = true) == true -> {
                ConnectionErrorType.NODE_OFFLINE
            }

            else -> {
                ConnectionErrorType.GENERAL_ERROR
            }
        }
    }

    /**
     * Device time plus the server offset. For example, device time 1_000_000_000 with offset
     * 90_000 gives 1_000_090_000. Every connection timestamp here uses it, while
     * shouldTriggerFeedback reads the plain device clock.
     */
    private fun getCorrectedTime(): Long {
        return Clock.System.now().toEpochMilliseconds() + _timeDifference.value
    }

    /**
     * Fetches a plain-text page and returns the first run of four dot-separated groups of one to
     * three digits. No match, or any exception, gives null, which makes getUserLocation stop
     * early.
     */
    private suspend fun getIPv4(): String? {
        return try {
            val response = client.get(FixedHosts.url("https://myip.ipip.net")).bodyAsText()
            val ipv4Pattern = Pattern.compile("(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})")
            val matcher = ipv4Pattern.matcher(response)

            if (matcher.find()) {
                matcher.group(1)
            } else {
                Napier.w("[HomeViewModel] Could not extract IP from response")
                null
            }
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Error getting IPv4: ${e.message}")
            null
        }
    }

    /**
     * Returns the mutable flow itself, so callers can also write its value; this class never reads
     * it.
     */
    fun getLoadBalancer(): MutableStateFlow<Boolean> {
        return _getLoadBalancer
    }

    // Byte conversion helper
    private fun formatBytes(bytes: Double): String {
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

    /**
     * userRetrieved is true when the id did not change, so referralViewModel receives onUserLogin
     * only when the id moves to a real one. For example, "" to "abc" notifies, while "abc" to
     * "abc" does not. A null response still calls dbRepository.setUserId with "Unknown User".
     */
    internal suspend fun getUserInfo() {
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
            userId = "Unknown User"
            referralViewModel.onUserLogout()
        }
    }

    /**
     * The country flow changes only when both the IP lookup and the location lookup succeed; every
     * failure just logs.
     */
    internal suspend fun getUserLocation() {
        try {
            val ipAddress = getIPv4()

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

    /**
     * Marks DISCONNECTED first. It then records an Error entry with zero duration and equal start
     * and end times, drops any temp history, shows the dialog chosen by determineErrorType, and
     * finally stops the tunnel. The Error entry is only uploaded, because handleConnectionHistory
     * stores only Success entries locally.
     */
    private suspend fun handleConnectionFailure(errorMessage: String? = null) {
        _connectionState.value = ConnectionState.DISCONNECTED
        _isLoading.value = false

        val failureTime = getCorrectedTime()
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

        preferencesStorage.clearTempHistory()

        val errorType = determineErrorType(errorMessage)
        showErrorDialog(errorType)
        vpnManager.stopVPN()
        Napier.e("[HomeViewModel] VPN connection failed")
    }

    /**
     * Does nothing when logged out or when userId is "Unknown User". A Success entry is stored
     * locally unless the user's latest history already holds one with the same timeConnected,
     * serverId and nodeName. The upload runs for any status, duplicate or not, and an upload error
     * is logged and dropped.
     */
    internal suspend fun handleConnectionHistory(connectionDetails: UserConnectionHistory) {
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
        val isDuplicate = existingHistories.any {
            it.timeConnected == connectionDetails.timeConnected &&
                    it.serverId == connectionDetails.serverId &&
                    it.nodeName == connectionDetails.nodeName
        }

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
    fun onDataLimitReached() {
        // Only updates state and shows the error dialog; the tunnel itself is not stopped here.
        viewModelScope.launch {
            Napier.e("[HomeViewModel] Data limit reached: disconnecting")

            try {
                // Ensure ViewModel state tracks disconnected status
                _connectionState.value = ConnectionState.DISCONNECTED
                _isLoading.value = false

                // Show error dialog
                globalDialogViewModel.showError(
                    title = "超过Bark用量限制",
                    message = "您本月的使用量已达到限制，VPN将自动断开连接。\n\n如需更多使用量，请升级计划或等待下月自动恢复。"
                )
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Error in onDataLimitReached: ${e.message}")
            }
        }
    }

    /**
     * Needs login. Any failure leaves all three flows unchanged, so vpnStart and vpnRestart then
     * test the previous LimitState. A null response counts as 0/0, which gives NONE.
     */
    private suspend fun handleServerDataUsage() {
        if (!authService.isLoggedIn.value) {
            Napier.i("[HomeViewModel] Not logged in, skipping server usage check")
            return
        }
        try {
            val response = apiService.recordTrafficUsage(0)
            val currentUsage = response?.currentUsage ?: 0
            val maxUsage = response?.maxUsage ?: 0
            val message = response?.message ?: "null"

            _isServerUsageLimit.value = if ((maxUsage > 0) && (currentUsage >= maxUsage)) {
                LimitState.LIMIT
            } else {
                LimitState.NONE
            }

            _currentServerLimit.value = maxUsage
            _currentServerUsage.value = currentUsage
            Napier.i("[HomeViewModel] Server status: $message")
            Napier.i("[HomeViewModel] Server usage: $currentUsage/$maxUsage")
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Failed to get server usage: ${e.message}")
        }
    }

    /**
     * Shared connect step for start and restart; without login it only marks the session
     * disconnected on Main. It builds the config and runs vpnOperation with it. Only on success
     * does it set connectionStartTime, mark connected, clear failed nodes, start the daily timer,
     * begin history recording and save temp history. Every failure goes through
     * handleConnectionFailure with the parsed backend message, if there is one.
     */
    private suspend fun handleVPNAction(vpnOperation: suspend (finalConfig: String) -> Boolean) = withContext(Dispatchers.IO) {
        if (!authService.isLoggedIn.value){
            Napier.i("[HomeViewModel] Not logged in, cannot perform VPN action")
            withContext(Dispatchers.Main){ markDisconnected() }
            return@withContext
        }

        // The bypass lists are read once, so the excluded apps given to VPNManager are the same
        // list that is built into the config.
        val tempBypassApps = if (isBypassSwitchChecked.value) bypassApps.value else emptyList<AppInfo>()
        val tempBypassWebsites = if (isBypassSwitchChecked.value) bypassWebsites.value else emptyList<Domain>()

        vpnManager.setExcludeApps(tempBypassApps)

        var tempRawResponse: String? = null
        val finalConfig =  when {
            _isDevConfig.value -> {
                _devConfig.value
            }
            else -> {
                try {
                    Napier.i("[HomeViewModel] Fetching API outbound...")
                    // Only this path has a 10-second limit; xrayRestart and getCurrentConfigForDev
                    // wait without one.
                    val outbound = withTimeout(10_000){
                        apiService.retrieveConfigOutbound(_selectedNodeServerID.value ?: 0L).toString()
                    }

                    Napier.i("[HomeViewModel] Outbound: \n${outbound.length}")
                    // toString on a null result gives "null", which is treated like an empty
                    // outbound.
                    if (outbound.isNotEmpty() && outbound != "null"){
                        val config = configBuilder.buildConfig(
                            apiOutboundJson = outbound,
                            bypassApps = tempBypassApps,
                            bypassWebsites = tempBypassWebsites,
                            mode = _selectedVPNMode.value,
                            isListenChange = _isDevListenMode.value,
                            isAdsBlock = _isAdsBlock.value,
                            desktopIsTunMode = _desktopIsTunMode.value
                        )
                        Napier.i("[HomeViewModel] Generated config:\n${config.length}")
                        config
                    } else {
                        Napier.e("[HomeViewModel] Empty API outbound response")
                        "Invalid Config"
                    }
                } catch (e: TimeoutCancellationException) {
                    Napier.e("[HomeViewModel] Request timeout: ${e.message}")
                    "Invalid Config"
                } catch (e: ClientRequestException) {
                    // The error body is parsed for its message, which later decides between
                    // NODE_OFFLINE and GENERAL_ERROR in the failure dialog.
                    val errorBody = e.response.bodyAsText()
                    tempRawResponse = parseErrorFromResponse(errorBody)
                    Napier.e("[HomeViewModel] Client error: $tempRawResponse")
                    "Invalid Config"
                } catch (e: ServerResponseException) {
                    val errorBody = e.response.bodyAsText()
                    tempRawResponse = parseErrorFromResponse(errorBody)
                    Napier.e("[HomeViewModel] Server error: $tempRawResponse")
                    "Invalid Config"
                } catch (e: Exception) {
                    Napier.e("[HomeViewModel] Config generation failed: ${e.message}")
                    "Invalid Config"
                }
            }
        }

        // "Invalid Config" is the in-band failure marker, and an empty dev config fails the same
        // way.
        if (finalConfig == "Invalid Config" || finalConfig.isEmpty()){
            handleConnectionFailure(tempRawResponse)
            isConnecting = false
            _isLoading.value = false
            return@withContext
        }

        // vpnOperation returns false when VPNManager could not start or restart. That also counts
        // as a failure and records an Error entry.
        val success = vpnOperation(finalConfig)

        if (!success){
            handleConnectionFailure(tempRawResponse)
            isConnecting = false
            _isLoading.value = false
            return@withContext
        }
        // The start time is taken only after vpnOperation succeeds. It serves as both timeConnected
        // and timeDisconnected.
        connectionStartTime = getCorrectedTime()

        withContext(Dispatchers.Main) { markConnected() }

        // Only one history recorder runs per session: the previous job is cancelled before the new
        // one is launched.
        recordHistoryJob?.cancel()
        clearFailedNodes()
        startDailyRestartTimer()
        val connectionDetails = UserConnectionHistory(userId = userId, serverId = _selectedNodeServerID.value.toString(), nodeName = _selectedNodeEnglishName.value ?: "Unknown Node", regionName = _selectedNodeEnglishRegion.value ?: "Unknown", timeConnected = connectionStartTime, timeDisconnected = connectionStartTime, connectionTime = 0L, status = HistoryState.Success)
        _thisConnectionDetails.value = connectionDetails
        recordHistoryJob = viewModelScope.launch(Dispatchers.IO) {
            recordConnectionHistory()
        }
        // The temp copy outlives the process, so checkIncompleteHistory uploads it on the next
        // start if no disconnect or restart cleared it.
        viewModelScope.launch(Dispatchers.IO){
            try {
                preferencesStorage.saveTempHistory(connectionDetails)
                Napier.i("[HomeViewModel] History saved: $connectionDetails")
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Failed to save temp history: ${e.message}")
            }
        }
        Napier.i("[HomeViewModel] VPN connected successfully")
        isConnecting = false
        _isLoading.value = false
    }

    /**
     * VPN冲突时断开连接
     */
    private fun handleVpnConflict() {
        Napier.i("[HomeViewModel] VPN conflict detected")
        // Registered with VPNManager by loadImportantData. The disconnect runs as an ordinary
        // viewModelScope job, and its errors are only logged.
        viewModelScope.launch {
            try {
                onDisconnectConfirm()
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Error handling VPN conflict: ${e.message}")
            }
        }
    }

    /**
     * 加载后台数据：校准时间差并持续监听节点列表
     */
    internal suspend fun loadBackgroundData() {
        try {
            Napier.i("[HomeViewModel] Loading background data")
            // The offset is stored before collecting, so later timestamps use it. The collect then
            // runs updateSelectedNodeStatus on every node-list emission and returns only if the
            // node flow completes, so it occupies the calling coroutine.
            _timeDifference.value = checkTimeAccurate()
            // 节点列表变化时刷新所选节点状态
            nodeViewModel.allNodes.collect {
                updateSelectedNodeStatus()
            }
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Error loading background data: ${e.message}")
        }
    }

    private fun loadBypassSwitchState() {
        // If the read fails, the switch keeps its default of false.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val enabled = preferencesStorage.getBypassSwitchEnabled()
                _isBypassSwitchChecked.value = enabled
                Napier.i("[HomeViewModel] Bypass switch loaded: $enabled")
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Failed to load bypass state: ${e.message}")
            }
        }
    }

    /**
     * 加载关键数据：VPN模式与各项开关
     */
    internal suspend fun loadCriticalData() {
        try {
            Napier.i("[HomeViewModel] Loading critical data")
            // Only non-null stored values overwrite the defaults, and the selector index is always
            // set together with the mode.
            val mode = preferencesStorage.getVpnMode()
            if (mode != null) {
                _selectedVPNMode.value = mode
                _selectedIndex.value = when (mode) {
                    VPNMode.GLOBAL -> 0
                    VPNMode.INTELLIGENT -> 1
                    VPNMode.DIRECT -> 2
                }
            } else {
                // 未保存模式时默认全局
                _selectedVPNMode.value = VPNMode.GLOBAL
                _selectedIndex.value = 0
            }
            // This launches its own job, so loadCriticalData can return before the switch value is
            // known.
            loadBypassSwitchState()
            // Each toggle keeps its default of false when nothing was saved.
            preferencesStorage.getDesktopIsTunMode()?.let { _desktopIsTunMode.value = it }
            preferencesStorage.getMacIsProxyMode()?.let { _macSystemProxyMode.value = it }
            preferencesStorage.getIsAdsBlock()?.let { _isAdsBlock.value = it }
            preferencesStorage.getBroadcastSetting()?.let { _isDevListenMode.value = it }
            Napier.i("[HomeViewModel] Critical data loaded")
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Error loading critical data: ${e.message}")
        }
    }

    /**
     * 加载重要数据：注册监听并检查未完成的历史记录
     */
    internal suspend fun loadImportantData() {
        try {
            Napier.i("[HomeViewModel] Loading important data")
            // Registers this model as data-limit listener and conflict callback before processing
            // old history; onCleared removes only the listener.
            vpnManager.setDataLimitListener(this)
            vpnManager.setVpnConflictCallback { handleVpnConflict() }
            checkIncompleteHistory()
            Napier.i("[HomeViewModel] Important data loaded")
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Error loading important data: ${e.message}")
        }
    }

    /**
     * 连接期间每秒刷新连接时长
     */
    private fun observeConnectionState() {
        // Runs for the model's lifetime on Dispatchers.Default and writes on Main only when the
        // value changed. For example, a start of 1_000_000 and a corrected now of 1_065_000 give
        // 65_000 ms. Since connectionStartTime was taken with the offset at that moment, a later
        // offset change shifts the shown value.
        viewModelScope.launch(Dispatchers.Default) {
            while (true) {
                if (_connectionState.value == ConnectionState.CONNECTED) {
                    val elapsed = getCorrectedTime() - connectionStartTime
                    if (elapsed != _connectionTime.value) {
                        withContext(Dispatchers.Main) {
                            _connectionTime.value = elapsed
                        }
                    }
                }
                delay(UPDATE_INTERVAL)
            }
        }
    }

    private fun parseErrorFromResponse(errorBody: String): String {
        // A fresh Json that ignores unknown fields reads ErrorResponse.message. Any parse failure
        // gives a fixed text, which determineErrorType maps to GENERAL_ERROR.
        return try {
            val json = Json { ignoreUnknownKeys = true }
            val errorResponse = json.decodeFromString<ErrorResponse>(errorBody)
            errorResponse.message
        } catch (e: Exception) {
            "Unknown error occurred"
        }
    }

    internal suspend fun recordPrefConnectionHistory() {
        // Every 30 s while CONNECTED, it rewrites the temp entry's end time and duration;
        // timeConnected 1_000_000 and now 1_090_000 give 90_000 ms. The state is checked only
        // between sleeps, so the loop ends up to 30 s after the state leaves CONNECTED, unless its
        // job is cancelled.
        while (_connectionState.value == ConnectionState.CONNECTED) {
            try {
                val currentTime = getCorrectedTime()
                val currentConnection = preferencesStorage.getTempHistory()

                if (currentConnection != null) {
                    val updatedConnection = currentConnection.copy(
                        timeDisconnected = currentTime,
                        connectionTime = currentTime - currentConnection.timeConnected
                    )
                    preferencesStorage.saveTempHistory(updatedConnection)
                    Napier.d("[HomeViewModel] Updated temp history: connection time ${updatedConnection.connectionTime}ms")
                } else {
                    Napier.w("[HomeViewModel] No temp history found during backup - this shouldn't happen")
                }

            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Failed to update temp history: ${e.message}")
            }

            delay(30 * 1000L)
        }
    }

    private fun shouldTriggerFeedback(
        config: FeedbackConfigResponse,
        connectionDuration: Long,
        sessionUsageMB: Double
    ): Boolean {
        // All three conditions must pass. sessionDurationMinutes 10 requires 600_000 ms, and
        // cooldownHours 24 requires 86_400_000 ms since lastFeedbackTime, which a lastFeedbackTime
        // of 0 clears. The hours shown in the logs are truncated by integer division.
        val minConnectionDurationMs = config.sessionDurationMinutes * 60 * 1000L
        val minUsageMB = config.trafficThresholdMB
        val cooldownHours = config.cooldownHours
        val lastFeedbackTime = config.lastFeedbackTime

        Napier.i("[Feedback] Checking conditions - Duration required: ${config.sessionDurationMinutes}mins, " +
                "Traffic required: ${minUsageMB}MB, Cooldown: ${cooldownHours}hrs, Last feedback: $lastFeedbackTime")
        Napier.i("[Feedback] Current session - Duration: ${connectionDuration}ms, Usage: ${sessionUsageMB}MB")

        // Check connection duration
        if (connectionDuration < minConnectionDurationMs) {
            Napier.i("[Feedback] Dialog blocked - Duration too short: ${connectionDuration}ms (need >= ${minConnectionDurationMs}ms)")
            return false
        }

        // Check session usage
        if (sessionUsageMB < minUsageMB) {
            Napier.i("[Feedback] Dialog blocked - Usage too low: ${sessionUsageMB}MB (need >= ${minUsageMB}MB)")
            return false
        }

        // Check cooldown period
        val currentTime = Clock.System.now().toEpochMilliseconds()
        val timeSinceLastFeedback = currentTime - lastFeedbackTime
        val cooldownMs = cooldownHours * 60 * 60 * 1000L

        if (timeSinceLastFeedback < cooldownMs) {
            val hoursRemaining = (cooldownMs - timeSinceLastFeedback) / (60 * 60 * 1000)
            Napier.i("[Feedback] Dialog blocked - Remaining cooldown: $hoursRemaining hours")
            return false
        }

        val hoursSinceLastFeedback = timeSinceLastFeedback / (60 * 60 * 1000)
        Napier.i("[Feedback] Dialog triggered - Duration: ${connectionDuration}ms, Usage: ${sessionUsageMB}MB, Cooldown passed (${hoursSinceLastFeedback} hours since last feedback)")
        return true
    }

    private fun showErrorDialog(errorType: ConnectionErrorType) {
        // A pending permission denial takes precedence over the error type and is reset, so it is
        // reported once.
        if (vpnManager.isPermissionDenied()) {
            vpnManager.setPermissionDenied(false)
            globalDialogViewModel.showVPNPermissionFailDialog()
            return
        }
        when (errorType) {
            ConnectionErrorType.NODE_OFFLINE -> {
                globalDialogViewModel.showConnectionFailedTripoffDialog()
            }
            ConnectionErrorType.GENERAL_ERROR -> {
                globalDialogViewModel.showConnectionFailedDialog(_selectedNodeServerID.value)
            }
        }
    }

    /**
     * Replaces any pending timer. After 24 hours it restarts Xray only if still CONNECTED, then
     * schedules the next run only if the state is still CONNECTED after the restart, so a failed
     * restart ends the cycle.
     */
    private fun startDailyRestartTimer() {
        dailyRestartJob?.cancel()
        dailyRestartJob = viewModelScope.launch(Dispatchers.IO) {
            Napier.i("[HomeViewModel] Daily restart timer started")
            delay(24 * 60 * 60 * 1000L)
            if (_connectionState.value == ConnectionState.CONNECTED) {
                Napier.i("[HomeViewModel] Opened 24h - triggering scheduled Xray restart")
                xrayRestart()
                if (_connectionState.value == ConnectionState.CONNECTED) {
                    startDailyRestartTimer()
                }
            }
        }
    }

    /**
     * With no selected IP there is nothing to do. The node is matched by IP, not by id, and the
     * flow is written only when the status string differs.
     */
    internal fun updateSelectedNodeStatus() {
        val serverIP = _selectedNodeServerIP.value ?: return
        val node = nodeViewModel.allNodes.value.find { it.ip == serverIP }

        // Only update if status actually changed
        if (node != null && _selectedNodeStatus.value != node.status) {
            _selectedNodeStatus.value = node.status
        }
    }

    /**
     * Steps run in order: cancel the old timer, force-stop if requested, check the quota, close
     * out the old session, then reconnect through handleVPNAction. A failed force stop or a
     * reached limit returns early with the reconnecting and loading flags cleared.
     */
    private suspend fun vpnRestart() {
        cancelDailyRestartTimer()
        // The force stop is requested by setListenModeChange and setUseDevConfig. The flag is
        // cleared only after a successful stop, and a one-second pause follows before the new
        // start.
        if (_needForceStop.value) {
            val forceStopResult = vpnManager.stopVPN()
            if (!forceStopResult) {
                Napier.e("[HomeViewModel] Failed to force stop VPN during restart")
                _connectionState.value = ConnectionState.DISCONNECTED
                globalDialogViewModel.showConnectionFailedDialog(_selectedNodeServerID.value)
                _isLoading.value = false
                _isReconnecting.value = false
                return
            }
            _needForceStop.value = false
            delay(1000)
        }

        handleServerDataUsage()

        if (_isServerUsageLimit.value == LimitState.LIMIT) {
            Napier.i("[HomeViewModel] Traffic limit exceeded during restart ${_currentServerUsage.value}/${_currentServerLimit.value}")
            _connectionState.value = ConnectionState.DISCONNECTED
            _isLoading.value = false
            _isReconnecting.value = false
            onLimitReached()
            return
        }

        // Save previous connection details before restart
        connectionEndTime = getCorrectedTime()

        // The old session is closed with its real duration before the new one starts;
        // timeConnected 1_000_000 and an end of 1_600_000 give 600_000 ms.
        _thisConnectionDetails.value = _thisConnectionDetails.value.copy(
            timeDisconnected = connectionEndTime,
            connectionTime = connectionEndTime - _thisConnectionDetails.value.timeConnected
        )

        // Save connection details
        try {
            // Only a real session, with timeConnected above 0, is handed to
            // handleConnectionHistory. Temp history is cleared whether or not an entry was passed,
            // and an exception here is logged without stopping the reconnect.
            if (_thisConnectionDetails.value.timeConnected > 0L) handleConnectionHistory(_thisConnectionDetails.value)
            // Clear temp history after successful connection history recording
            preferencesStorage.clearTempHistory()
            _connectionTime.value = 0L
            Napier.i("[HomeViewModel] Previous connection saved successfully")
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Failed to save previous connection: ${e.message}")
        }

        // handleVPNAction sets the new start time and history entry only if the restart succeeds.
        _connectionState.value = ConnectionState.CONNECTING
        handleVPNAction { vpnConfig ->
            // close disconnect dialog
            _showDisconnectDialog.value = false
            vpnManager.restartVPN(
                vpnConfig,
                _currentServerLimit.value,
                _currentServerUsage.value,
                _desktopIsTunMode.value,
                _macSystemProxyMode.value,
            )
        }
    }

    /**
     * Applies the same quota gate as vpnRestart, but without the force stop or closing out a
     * previous session. At the limit it reports through onLimitReached.
     */
    private suspend fun vpnStart() {
        handleServerDataUsage()
        if (_isServerUsageLimit.value == LimitState.LIMIT) {
            Napier.i("[HomeViewModel] Traffic limit exceeded: ${_currentServerUsage.value}/${_currentServerLimit.value}")
            _connectionState.value = ConnectionState.DISCONNECTED
            onLimitReached()
            return
        } else {
            handleVPNAction { vpnPath ->
                vpnManager.startVPN(
                    vpnPath,
                    _currentServerLimit.value,
                    _currentServerUsage.value,
                    _desktopIsTunMode.value, _macSystemProxyMode.value
                )
            }
        }
    }

    /**
     * Connection failures for the selected node
     */
    fun showConnectionFailedDialog(selectedNode: Long?) {
        globalDialogViewModel.showConnectionFailedDialog(selectedNode)
    }

    /**
     * Traffic Quota Errors (Data Exceeded)
     */
    fun showDataExceededDialog() {
        // Shows the same used-up-plan dialog that onLimitReached opens.
        globalDialogViewModel.showUsedUpPlan()
    }

    /**
     * Invalid VPN Configs
     */
    fun showInvalidConfigDialog() {
        // Shows the same connection-failed dialog as the general error path, for the node selected
        // now.
        globalDialogViewModel.showConnectionFailedDialog(_selectedNodeServerID.value)
    }

    /**
     * Unsupported Network Protocols
     */
    fun showUnsupportedProtocolDialog() {
        // Shows the same dialog as showInvalidConfigDialog.
        globalDialogViewModel.showConnectionFailedDialog(_selectedNodeServerID.value)
    }

    //region == PRIVATE - UTILITIES ==//

    internal suspend fun xrayRestart() {
        // Rebuilds the config and restarts only the Xray core, with xrayRestartMutex keeping two
        // calls of this method from running their bodies at once. Unlike handleVPNAction it has no
        // timeout and leaves connectionStartTime and the history entry alone, so the session timer
        // keeps running across it.
        withContext(Dispatchers.IO) {
            xrayRestartMutex.withLock {
                try {
                    val apps = if (isBypassSwitchChecked.value) bypassApps.value else emptyList()
                    val websites = if (isBypassSwitchChecked.value) bypassWebsites.value else emptyList()
                    var validConfig = "Invalid Config"
                    var errorMessage: String? = null  // Backend error message, if any

                    if (_isDevConfig.value) {
                        Napier.i("[HomeViewModel] UseDevConfig:\n${_devConfig.value}")
                        validConfig = _devConfig.value
                    } else {
                        Napier.i("[HomeViewModel] Fetching API outbound...")
                        // A missing node id is sent as 0.
                        val nodeId = _selectedNodeServerID.value ?: 0L
                        try {
                            val outbound = apiService.retrieveConfigOutbound(nodeId)
                            val outboundString = outbound.toString()
                            Napier.i("[HomeViewModel] Outbound: \n${outboundString.length}")
                            
                            if (outboundString.isNotEmpty() && outboundString != "null") {
                                validConfig = configBuilder.buildConfig(
                                    apiOutboundJson = outboundString,
                                    bypassApps = apps,
                                    bypassWebsites = websites,
                                    mode = _selectedVPNMode.value,
                                    isListenChange = _isDevListenMode.value,
                                    isAdsBlock = _isAdsBlock.value,
                                    desktopIsTunMode = _desktopIsTunMode.value
                                )
                                Napier.i("[HomeViewModel] Generated config:\n${validConfig.length}")
                            } else {
                                Napier.e("[HomeViewModel] Empty API outbound response")
                                // After disconnecting it leaves the lock at once, so the
                                // invalid-config branch below does not disconnect a second time.
                                onDisconnectConfirm()
                                globalDialogViewModel.showConnectionFailedDialog(_selectedNodeServerID.value)
                                return@withLock
                            }
                        } catch (e: ClientRequestException) {
                            val errorBody = e.response.bodyAsText()
                            errorMessage = parseErrorFromResponse(errorBody)
                            Napier.e("[HomeViewModel] Client error: $errorMessage")
                        } catch (e: ServerResponseException) {
                            val errorBody = e.response.bodyAsText()
                            errorMessage = parseErrorFromResponse(errorBody)
                            Napier.e("[HomeViewModel] Server error: $errorMessage")
                        } catch (e: Exception) {
                            Napier.e("[HomeViewModel] Config generation failed: ${e.message}")
                        }
                    }

                    // Reached after every path above except the empty-response branch, which has
                    // already disconnected.
                    if (validConfig == "Invalid Config") {
                        onDisconnectConfirm()
                        showErrorDialog(determineErrorType(errorMessage))
                    } else {
                        // Start VPN
                        val restartSuccess = vpnManager.restartXray(
                            validConfig = validConfig,
                            currentServerLimit = _currentServerLimit.value,
                            currentServerUsage = _currentServerUsage.value,
                            isTunMode = _desktopIsTunMode.value,
                            macSystemProxyMode = _macSystemProxyMode.value
                        )
                        // Success sets CONNECTED. Failure disconnects and shows the dialog for the
                        // parsed error, or the permission dialog if a denial is pending.
                        if (restartSuccess) {
                            Napier.i("[HomeViewModel] Xray Restart Success")
                            _connectionState.value = ConnectionState.CONNECTED
                        } else {
                            onDisconnectConfirm()
                            showErrorDialog(determineErrorType(errorMessage))
                            Napier.e("[HomeViewModel] Xray Restart failed, VPN Stopped")
                        }
                    }
                } catch (e: Exception) {
                    // An exception from disconnecting or restarting inside the lock is logged and
                    // swallowed, and the lock is still released.
                    Napier.e("[HomeViewModel] Xray Restart failed: ${e.message}")
                }
            }
        }
    }
    //endregion

    /**
     * Add a node to the set of failed nodes.
     *
     * @param nodeId The ID of the node that failed
     */
    fun addFailedNode(nodeId: Long) {
        // Builds a new set. Adding an id that is already present gives an equal set, so the
        // StateFlow does not emit.
        _failedNodeIds.value = _failedNodeIds.value + nodeId
        Napier.i("[HomeViewModel] - Added failed node: $nodeId. Total failed nodes: ${_failedNodeIds.value.size}")
    }

    /**
     * Clear all failed nodes.
     */
    fun clearFailedNodes() {
        // Called after each successful connect in handleVPNAction.
        _failedNodeIds.value = emptySet()
        Napier.i("[HomeViewModel] - Cleared all failed nodes")
    }

    /**
     * Auto-select the best available node based on region/status and user role.
     *
     * Logic:
     * 1. Keep only nodes whose nodeLevel matches the user's role and that are not in the China region
     * 2. Priority selection over the regions United States, Hong Kong, Japan, Singapore (in that order):
     *    - First pass: a HEALTHY node
     *    - Second pass: a WARNING1 node
     *    - Third pass: a WARNING2 node
     * 3. Fallback: any region, by status HEALTHY, WARNING1, WARNING2
     *
     * @return true if a node was selected, false otherwise
     */
    suspend fun autoNodeSelect(): Boolean {
        // The node list is refreshed first, so the pick uses current statuses.
        _isLoading.value = true

        nodeViewModel.refreshAllNodesSuspend()

        val regionPriorities = listOf("United States", "Hong Kong", "Japan", "Singapore")

        // Step 1: Filter out unselectable nodes
        val preAllNodes = nodeViewModel.allNodes.value

        // The role comparison reads userViewModel.userRole at the moment of filtering.
        val allNodesList = preAllNodes
            .filter { node ->
                // Must match the user's role
                node.nodeLevel == userViewModel.userRole.value &&
                        // Must not be China region
                        node.regionNameEn != "China"
            }

        // With no eligible node, the spinner is cleared and false is returned. In the search
        // below, status outranks region: every priority region is searched for HEALTHY before any
        // for WARNING1. A WARNING1 node in United States therefore loses to a HEALTHY one in
        // Japan, and list order decides within one region and status.
        if (allNodesList.isEmpty()) {
            _isLoading.value = false
            return false
        }

        // Step 2: Find the best node according to priority list
        var selectedNode = regionPriorities.firstNotNullOfOrNull { region ->
            allNodesList.firstOrNull {
                it.regionNameEn == region && it.status == "HEALTHY"
            }
        } ?: regionPriorities.firstNotNullOfOrNull { region ->
            allNodesList.firstOrNull {
                it.regionNameEn == region && it.status == "WARNING1"
            }
        } ?: regionPriorities.firstNotNullOfOrNull { region ->
            allNodesList.firstOrNull {
                it.regionNameEn == region && it.status == "WARNING2"
            }
        }

        // Fallback: If no node found in priority regions, just get best available node by status
        if (selectedNode == null) {
            // Other regions are used only when none of the four priority regions has a node with
            // one of the three statuses, and a node with any other status is never picked.
            selectedNode = allNodesList.firstOrNull {
                it.status == "HEALTHY"
            } ?: allNodesList.firstOrNull {
                it.status == "WARNING1"
            } ?: allNodesList.firstOrNull {
                it.status == "WARNING2"
            }
        }

        // Step 3: If no node found, return false
        if (selectedNode == null) {
            _isLoading.value = false
            return false
        }

        // Step 4: Update UI with selected node
        withContext(Dispatchers.Main) {
            // onProtocolSelected runs on Main and, if a tunnel is up, starts a restart to the new
            // node.
            onProtocolSelected(selectedNode.nodeId, selectedNode.ip, selectedNode.regionNameCn, selectedNode.regionNameEn, selectedNode.nameCn, selectedNode.nameEn, selectedNode.status, selectedNode.nodeLevel)
        }

        // The node is also marked as selected in nodeViewModel.
        nodeViewModel.selectNode(selectedNode.nodeId)
        _isLoading.value = false
        return true
    }

    /**
     * Shows the iOS terms dialog each time until preferences record it as confirmed.
     */
    suspend fun checkAndShowIosTosDialog() {
        if (!preferencesStorage.hasIosTosAlertConfirmed()) {
            globalDialogViewModel.showIosTosDialog()
        }
    }

    fun dismissBlockedDialog() {
        _showBlockedDialog.value = false
    }

    /**
     * Build the current configuration for development debugging
     * This method retrieves the outbound configuration from API and builds the full config
     */
    suspend fun getCurrentConfigForDev(): String {
        // Always builds from the API outbound, even when a dev config is active, and reports
        // failures as returned text instead of throwing. The return inside catch leaves the whole
        // function.
        return if (!authService.isLoggedIn().value) {
            "[HomeViewModel] Not logged in - cannot generate config"
        } else {
            // Get current settings
            val domains = if (isBypassSwitchChecked.value) bypassWebsites.value else emptyList()
            val apps = if (isBypassSwitchChecked.value) bypassApps.value else emptyList()

            val outboundConfig: String = try {
                val nodeId = _selectedNodeServerID.value ?: 0L
                val retrievedOutbound = apiService.retrieveConfigOutbound(nodeId).toString()
                Napier.i("[HomeViewModel] API outbound retrieved: ${retrievedOutbound.length}")
                retrievedOutbound
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] API outbound retrieval failed: ${e.message}")
                return "[HomeViewModel] Invalid Config - API retrieval failed: ${e.message}"
            }

            if (outboundConfig.isEmpty() || outboundConfig == "null") {
                Napier.w("[HomeViewModel] API outbound is empty or null")
                return "[HomeViewModel] Invalid Config - Empty or null API response"
            }

            // Build config
            return try {
                configBuilder.buildConfig(
                    apiOutboundJson = outboundConfig,
                    bypassApps = apps,
                    bypassWebsites = domains,
                    mode = _selectedVPNMode.value,
                    isListenChange = _isDevListenMode.value,
                    isAdsBlock = _isAdsBlock.value,
                    desktopIsTunMode = _desktopIsTunMode.value
                )
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Error building config: $e")
                "[HomeViewModel] Invalid Config - Config building failed: ${e.message}"
            }
        }
    }

    /**
     * Applies bypass changes by restarting. CONNECTING is set before the restart runs, so
     * onConnectButtonClick ignores presses meanwhile.
     */
    fun onApplySettingsClick() {
        if (!authService.isLoggedIn().value) {
            Napier.i("[HomeViewModel] Not logged in, cannot apply settings")
            return
        }
        Napier.i("[HomeViewModel] Applying split tunneling settings ${isBypassSwitchChecked.value}")
        isConnecting = true
        _connectionState.value = ConnectionState.CONNECTING
        viewModelScope.launch {
            vpnRestart()
        }
    }

    /**
     * Flags the dev config and a forced stop and stores the text, then restarts when connected or
     * starts otherwise.
     */
    suspend fun onChangeConfigApply(newConfig: String) {
        if (!authService.isLoggedIn().value) {
            Napier.i("[HomeViewModel] Not logged in, cannot apply dev config")
            return
        }
        setUseDevConfig()
        _devConfig.value = newConfig
        if (connectionState.value == ConnectionState.CONNECTED) {
            vpnRestart()
        } else {
            vpnStart()
        }
    }

    /**
     * Clears only the data-limit listener that loadImportantData set.
     */
    override fun onCleared() {
        super.onCleared()
        vpnManager.setDataLimitListener(null)
    }

    /**
     * DISCONNECTED starts a connect, CONNECTED only opens the confirm dialog, and CONNECTING is
     * ignored, so repeated taps cannot start two connects.
     */
    fun onConnectButtonClick() {
        if (!authService.isLoggedIn().value) {
            Napier.i("[HomeViewModel] Not logged in, cannot connect")
            return
        }
        // Prevent button presses during mode switches
        if (_isSwitchingMode.value) {
            Napier.i("[HomeViewModel] Mode switch in progress, ignoring button press")
            return
        }
        when (_connectionState.value) {
            ConnectionState.DISCONNECTED -> {
                // Clear the previous connection history and show the loading spinner.
                resetConnectionHistory()
                this.isConnecting = true
                _isLoading.value = true
                _connectionState.value = ConnectionState.CONNECTING
                // vpnStart runs on IO, and the spinner is cleared on Main after it returns,
                // whatever the outcome.
                viewModelScope.launch(Dispatchers.IO) {
                    vpnStart()
                    withContext(Dispatchers.Main) {
                        _isLoading.value = false
                    }
                }
            }

            ConnectionState.CONNECTED -> {
                _showDisconnectDialog.value = true
            }

            ConnectionState.CONNECTING -> return
        }

    }

    fun onDevMode() {
        _showDevMode.value = true
    }

    fun onDevModeDismiss() {
        _showDevMode.value = false
    }

    // region  - on Disconnect Confirm ---------------------------------------------------------------------------------------------------------------------------------------------------------
    suspend fun onDisconnectConfirm() {
        // Disconnect ui
        _isDisconnecting.value = true
        _disconnectSucess.value = false
        // The state turns DISCONNECTED before stopVPN is called, and a failed stop puts it back to
        // CONNECTED.
        _connectionState.value = ConnectionState.DISCONNECTED

        withContext(Dispatchers.IO) {
            var doneStopVPN = false

            try {
                // Get connection end time
                connectionEndTime = getCorrectedTime()
                Napier.i("[HomeViewModel] Stopping VPN")
                // Stop VPN
                doneStopVPN = vpnManager.stopVPN()

                // Everything below depends on stopVPN's result. An exception leaves doneStopVPN
                // false, so the finally block resets nothing.
                if(doneStopVPN){
                    val finalStats = vpnManager.getFinalTrafficStats()
                    _finalAvgUploadSpeed.value = finalStats.averageUploadSpeedKBps
                    _finalAvgDownloadSpeed.value = finalStats.averageDownloadSpeedKBps
                    _sessionUsageMB.value = finalStats.totalUsageMB

                    Napier.i("[HomeViewModel] Final traffic captured - Usage: ${_sessionUsageMB.value}MB, AvgUp: ${_finalAvgUploadSpeed.value}KB/s, AvgDown: ${_finalAvgDownloadSpeed.value}KB/s")

                    //Get last connection data
                    val timeConnected = _thisConnectionDetails.value.timeConnected
                    // The in-memory entry is used only when it has a start and the end is later; a
                    // start of 1_000_000 and an end of 1_600_000 give 600_000 ms. Otherwise the
                    // stored temp history is taken as it is, and when that is null nothing is
                    // uploaded.
                    var connectionUpdate: UserConnectionHistory?

                    // Use unsaved history if time invalid
                    if(timeConnected > 0L && connectionEndTime > timeConnected){
                        connectionUpdate = _thisConnectionDetails.value.copy(
                            timeDisconnected = connectionEndTime,
                            connectionTime = connectionEndTime - _thisConnectionDetails.value.timeConnected
                        )
                        _thisConnectionDetails.value = connectionUpdate
                        Napier.i("[HomeViewModel] Saving connection history: ${_thisConnectionDetails.value.toString()}")

                    }else {
                        Napier.i("[HomeViewModel] Invalid connection time, use unsaved history")
                        connectionUpdate = preferencesStorage.getTempHistory()
                        if ( connectionUpdate != null) {
                            _thisConnectionDetails.value = connectionUpdate
                            Napier.i("[HomeViewModel] Saving connection history: $connectionUpdate")

                        } else {
                            Napier.i("[HomeViewModel] No unsaved history found")

                        }
                    }

                    // Get connection duration and usage for feedback check
                    val connectionDuration = _thisConnectionDetails.value.connectionTime
                    // Duration and usage are captured into locals here, because the finally block
                    // resets the session entry before the feedback check reads them.
                    val usage = _sessionUsageMB.value

                    // Cancel any pending recordHistoryJob
                    recordHistoryJob?.cancel()
                    cancelDailyRestartTimer()

                    // Record vpn connection history
                    val historyToRecord = connectionUpdate
                    // Upload and temp clearing run in a separate job, so the disconnect does not
                    // wait for the network. Temp history is cleared even when there was nothing to
                    // upload.
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            historyToRecord?.let { history ->
                                handleConnectionHistory(history)
                            }
                            preferencesStorage.clearTempHistory()
                            Napier.i("[HomeViewModel] History saved in background")
                        } catch (e: Exception) {
                            Napier.e("[HomeViewModel] Background history save failed: ${e.message}")
                        }
                    }

                    _disconnectSucess.value = true
                    _showDisconnectDialog.value = false

                    // Check and trigger feedback if conditions are met
                    checkAndTriggerFeedback(connectionDuration, usage)

                    Napier.i("[HomeViewModel] VPN stopped successfully")
                }else{
                    Napier.e("[HomeViewModel] Failed to stop VPN")

                    withContext(Dispatchers.Main) {
                        // The state goes back to connected, since the tunnel is still up.
                        _connectionState.value = ConnectionState.CONNECTED
                    }

                    _isDisconnecting.value = false
                    _disconnectSucess.value = false
                    _showDisconnectDialog.value = false
                }
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Disconnect error: ${e.message}")
                _disconnectSucess.value = false
            } finally {
                // Reset happens only after a successful stop: the session entry returns to
                // timeConnected 0 and the timer to 0.
                if(doneStopVPN){
                    resetConnectionHistory()
                    _isDisconnecting.value = false
                    _connectionTime.value = 0L
                }
            }
        }
    }


    // endregion

    // region - on Disconnect Dialog Dismiss ---------------------------------------------------------------------------------------------------------------------------------------------------------
    fun onDisconnectDialogDismiss() {
        _showDisconnectDialog.value = false
    }
    // endregion

    //Data Limit Listener
    override suspend fun onLimitReached() {
        Napier.i("[HomeViewModel] Data limit reached")

        // A connected session is marked LIMIT_WHEN_CONNECTED and disconnected; otherwise the state
        // becomes LIMIT. The plan dialog is shown in both cases, after any disconnect has
        // finished.
        if (_connectionState.value == ConnectionState.CONNECTED) {
            _isServerUsageLimit.value = LimitState.LIMIT_WHEN_CONNECTED
            onDisconnectConfirm()
        } else {
            _isServerUsageLimit.value = LimitState.LIMIT
        }
        globalDialogViewModel.showUsedUpPlan()
    }

    /**
     * Writes the selection at once and persists it in the background. When a tunnel was up, it
     * restarts to the new node on IO and sets the English region only if the state afterwards is
     * CONNECTED; the reconnecting and loading flags are cleared on Main either way.
     */
    fun onProtocolSelected(nodeId: Long, nodeIp: String, regionNameCn: String, regionNameEn: String, nameCn: String, nameEn: String, status: String, nodeLevel: String) {
        val wasConnected = _connectionState.value == ConnectionState.CONNECTED
        _selectedNodeServerID.value = nodeId
        _selectedNodeServerIP.value = nodeIp
        _selectedNodeChineseRegion.value = regionNameCn
        // 如果未连接，立即更新UI显示；如果已连接，由 showConnectedRegion 统一更新
        if (!wasConnected) {
            _selectedNodeEnglishRegion.value = regionNameEn
        }
        _selectedNodeChineseName.value = nameCn
        _selectedNodeEnglishName.value = nameEn
        _selectedNodeStatus.value = status
        _selectedNodeServerRole.value = nodeLevel
        Napier.i("[HomeViewModel] Node selected: $regionNameEn, Role: $regionNameCn")

        // 在后台保存节点选择
        viewModelScope.launch(Dispatchers.IO) {
            preferencesStorage.saveNodeSelection(
                nodeId,
                nodeIp,
                regionNameCn,
                regionNameEn,
                nameCn,
                nameEn,
                nodeLevel
            )
        }

        // 如果 VPN 已连接，则重新启动隧道
        if (wasConnected) {
            _isLoading.value = true
            _isReconnecting.value = true //确保用户选择节点时，显示重连状态
            // 切换节点时在后台执行重启
            viewModelScope.launch(Dispatchers.IO) {
                _showDisconnectDialog.value = false
                vpnRestart()

                // 节点切换完成后更新VPN区域显示
                val newConnectionState = _connectionState.value
                if (newConnectionState == ConnectionState.CONNECTED) {
                    withContext(Dispatchers.Main) {
                        _selectedNodeEnglishRegion.value = regionNameEn
                        _isReconnecting.value = false
                        _isLoading.value = false
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        _isReconnecting.value = false
                        _isLoading.value = false
                    }
                }
            }
        }
    }

    /**
     * 设置 VPN 模式，更新UI选择状态并持久化。
     * 如果 VPN 当前已连接，则在防抖后重启 VPN；如果当前未连接，则只更新状态，等待用户按需连接。
     */
    suspend fun onVPNModeChange(selectedMode: VPNMode) {
        // Choosing the mode already in use still persists it but causes no restart.
        if (_selectedVPNMode.value == selectedMode) {
            Napier.i("[HomeViewModel] VPN mode same: $selectedMode")
            // 即使模式相同，也持久化一次
            preferencesStorage.storeVpnMode(selectedMode)
            return
        }

        // 无条件更新 UI 选择状态
        _selectedVPNMode.value = selectedMode
        Napier.i("[HomeViewModel] VPN mode changed: $selectedMode")

        // 持久化模式，确保重启后恢复用户上次选择
        preferencesStorage.storeVpnMode(selectedMode)

        // 如果 VPN 当前已连接，使用防抖机制避免频繁重启
        if (_connectionState.value == ConnectionState.CONNECTED) {
            // 取消之前的延迟任务，这样用户在1.5秒内无论怎么切换，都只会执行最后一次
            vpnModeChangeJob?.cancel()
            // Set after the cancel: on the main thread the old job's handler can run inside cancel().
            _isSwitchingMode.value = true  // 显示加载状态
            // Example of the debounce: switching at 0 s and again at 1 s cancels the first job
            // during its delay, so only one restart runs, at 2.5 s. Once the delay has passed,
            // NonCancellable lets vpnRestart finish even if a newer change cancels this job.
            vpnModeChangeJob = viewModelScope.launch {
                try {
                    // 使用 viewModelScope 延迟1500ms，等待用户操作稳定
                    delay(1500L)
                    // 在不可取消的上下文中重启 VPN
                    withContext(NonCancellable) {
                        vpnRestart()
                    }
                    Napier.i("[HomeViewModel] VPN mode restart executed after debounce")
                    _isSwitchingMode.value = false  // 隐藏加载状态
                } catch (e: CancellationException) {
                    // 任务被取消（例如用户在防抖窗口内又切换了模式），记录日志后重新抛出
                    Napier.i("[HomeViewModel] VPN mode restart cancelled - user still changing")
                    // A cancelled job clears the flag only when no newer job is active. If a newer
                    // change replaced it, the loading state stays on for that job.
                    if (vpnModeChangeJob?.isActive != true) _isSwitchingMode.value = false  // 隐藏加载状态
                    throw e
                } catch (e: Throwable) {
                    // 其他异常直接抛出，隐藏加载状态
                    _isSwitchingMode.value = false
                    throw e
                }
            }
        }
    }

    suspend fun refreshData() {
        withContext(Dispatchers.IO) {
            // compareAndSet claims the flag atomically, so only one caller proceeds and the others
            // return at once.
            if (!_isRefreshing.compareAndSet(false, true)) {
                Napier.i("[HomeViewModel] Refresh already in progress, skipping")
                return@withContext
            }

            withContext(Dispatchers.Main) {
                _isRefreshing.value = true
            }
            Napier.i("[HomeViewModel] Starting data refresh")
            try {
                // Login is checked once. The updates then run in order, an exception in any of
                // them skips the rest, and the finally block still clears the flag.
                if (authService.isLoggedIn().value) {
                    checkPaymentEnabled()
                    getUserInfo()
                    handleServerDataUsage()
                    nodeViewModel.getAllNode()
                    delay(100)
                    updateSelectedNodeStatus()
                    Napier.i("[HomeViewModel] Data refresh completed successfully")
                } else {
                    Napier.i("[HomeViewModel] User not logged in, skipping refresh")
                }
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Data refresh failed: ${e.message}")
            } finally {
                withContext(Dispatchers.Main) {
                    _isRefreshing.value = false
                }
            }
        }
    }

    /**
     * Keeps the current userId. timeConnected 0 is the no-session marker that vpnRestart and
     * onDisconnectConfirm test.
     */
    fun resetConnectionHistory() {
        _thisConnectionDetails.value = UserConnectionHistory(
            userId = userId,
            serverId = "",
            nodeName = "",
            regionName = "",
            timeConnected = 0,
            timeDisconnected = 0,
            connectionTime = 0,
            status = HistoryState.Success
        )
    }

    fun resetMapToRegion() {
        // Replaces the state with zero offsets and scale, the fourth argument false and no region
        // id.
        _mapState.value = MapState(0f, 0f, 0f, false)
    }

    /**
     * Toggles TUN, turns the mac proxy flag off and persists both; it does not restart the tunnel.
     */
    suspend fun setDesktopIsTunMode() {
        _desktopIsTunMode.value = !_desktopIsTunMode.value
        _macSystemProxyMode.value = false
        preferencesStorage.saveDesktopIsTunMode(_desktopIsTunMode.value)
        preferencesStorage.saveMacIsProxyMode(_macSystemProxyMode.value)
    }

    suspend fun setIsAdsBlock() {
        _isAdsBlock.value = !_isAdsBlock.value
        preferencesStorage.saveIsAdsBlock(_isAdsBlock.value)
    }

    suspend fun setListenModeChange() {
        // Flags a forced stop, which vpnRestart consumes. vpnStart does not read the flag, so
        // after a start it stays set until the next restart.
        _needForceStop.value = true
        _isDevListenMode.value = !_isDevListenMode.value
        preferencesStorage.storeBroadcastSetting(_isDevListenMode.value)
        Napier.i("[HomeViewModel] Using 0.0.0.0: ${_isDevListenMode.value}")
        if (connectionState.value != ConnectionState.CONNECTED) {
            vpnStart()
        } else {
            vpnRestart()  // Only restart if already running
        }
    }

    suspend fun setMacProxyMode() {
        _macSystemProxyMode.value = !_macSystemProxyMode.value
        _desktopIsTunMode.value = false
        preferencesStorage.saveDesktopIsTunMode(_desktopIsTunMode.value)
        preferencesStorage.saveMacIsProxyMode(_macSystemProxyMode.value)
    }

    /**
     * The switch flips before saving, and a failed save sets it to the opposite of the requested
     * value. The tunnel picks it up only through onApplySettingsClick or another restart.
     */
    fun setSwitchState(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isBypassSwitchChecked.value = enabled
                preferencesStorage.setBypassSwitchEnabled(enabled)
                Napier.i("[HomeViewModel] Bypass switch updated: ${_isBypassSwitchChecked.value}")
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Failed to save bypass state: ${e.message}")
                _isBypassSwitchChecked.value = !enabled
            }
        }
    }

    /**
     * Only sets flags; the caller then starts or restarts, as onChangeConfigApply does.
     */
    fun setUseDevConfig() {
        _isDevConfig.value = true
        _needForceStop.value = true
    }

    /**
     * Switches back to API-built configs and applies that at once: a restart when connected,
     * otherwise a start.
     */
    suspend fun setUseOriConfig() {
        _isDevConfig.value = false
        if(connectionState.value == ConnectionState.CONNECTED) vpnRestart() else vpnStart()
    }

    /**
     * Marks the map as focused on regionId with the given offsets and scale.
     */
    fun updateMapState(offsetX: Float, offsetY: Float, scale: Float, regionId: String) {
        _mapState.value = MapState(offsetX, offsetY, scale, true, regionId)
    }

    /**
     * Sets only the selector index; the mode itself changes through onVPNModeChange.
     */
    fun updateSelectedIndex(index: Int) {
        _selectedIndex.value = index
    }
}
