package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.ImmediateTerminateVPNChannel
import com.ixnebex.huozhongvpn.Network.APIService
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
import com.ixnebex.huozhongvpn.ui.Home.HistoryState
import com.ixnebex.huozhongvpn.ui.Home.LimitState
import com.ixnebex.huozhongvpn.ui.Home.VPNMode

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

/**
 * Home screen state holder. Each Mutable flow is paired with a read-only view for the UI.
 * Background work runs in viewModelScope, so it stops when the ViewModel is cleared.
 */
class HomeViewModel(
    private val client: HttpClient,
    val preferencesStorage: PreferencesStorage,
    private val feedbackRepository: FeedbackRepository,
    private val nodeViewModel: NodeViewModel,
    val userViewModel: UserViewModel,
    private val vpnManager: VPNManager,
    val apiService: APIService,
    private val dbRepository: DatabaseRepository,
    private val referralViewModel: ReferralViewModel,
    private val authService: AuthenticationService,
    private val globalDialogViewModel: GlobalDialogViewModel,
    private val immediateTerminateVPNChannel: ImmediateTerminateVPNChannel
) : ViewModel(), DataLimitListener {

    /**
     * The connection state starts as DISCONNECTED and is exposed read-only. Writes happen only
     * inside this class.
     */
    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    private val _connectionTime = MutableStateFlow(0L)
    val connectionTime: StateFlow<Long> = _connectionTime.asStateFlow()

    private val _selectedNodeEnglishName = MutableStateFlow<String?>(null)
    val selectedNodeEnglishName: StateFlow<String?> = _selectedNodeEnglishName.asStateFlow()

    private val _selectedNodeChineseName = MutableStateFlow<String?>(null)
    val selectedNodeChineseName: StateFlow<String?> = _selectedNodeChineseName.asStateFlow()

    /**
     * This backing flow is public, so code outside the class can write it, unlike the private
     * ones.
     */
    val _selectedNodeStatus = MutableStateFlow<String?>(null)
    val selectedNodeStatus: StateFlow<String?> = _selectedNodeStatus.asStateFlow()

    private val _selectedNodeServerRole = MutableStateFlow<String?>(null)
    val selectedNodeServerRole: StateFlow<String?> = _selectedNodeServerRole.asStateFlow()

    private val _selectedNodeServerID = MutableStateFlow<Long?>(null)
    val selectedNodeServerID: StateFlow<Long?> = _selectedNodeServerID.asStateFlow()

    private val _selectedNodeServerIP = MutableStateFlow<String?>(null)
    val selectedNodeServerIP: StateFlow<String?> = _selectedNodeServerIP.asStateFlow()

    private val _selectedNodeEnglishRegion = MutableStateFlow<String?>(null)
    val selectedNodeEnglishRegion: StateFlow<String?> = _selectedNodeEnglishRegion.asStateFlow()

    private val _selectedNodeChineseRegion = MutableStateFlow<String?>(null)
    val selectedNodeChineseRegion: StateFlow<String?> = _selectedNodeChineseRegion.asStateFlow()

    /**
     * The mode starts as GLOBAL. The backing flow is public and writable from outside.
     */
    val _selectedVPNMode = MutableStateFlow(VPNMode.GLOBAL)
    val selectedVPNMode: StateFlow<VPNMode> = _selectedVPNMode.asStateFlow()

    val _selectedIndex = MutableStateFlow(0)
    val selectedIndex: StateFlow<Int> = _selectedIndex.asStateFlow()

    // Home Screen

    private val _showDisconnectDialog = MutableStateFlow(false)
    val showDisconnectDialog: StateFlow<Boolean> = _showDisconnectDialog.asStateFlow()

    private val _showDevMode = MutableStateFlow(false)
    val showDevMode: StateFlow<Boolean> = _showDevMode.asStateFlow()


    /**
     * This is a Compose State, not a StateFlow. It is read in composition as State<Boolean> and
     * cannot be collected as a flow.
     */
    private val _showBlockedDialog = mutableStateOf(false)
    val showBlockedDialog: State<Boolean> = _showBlockedDialog

    private val _showAlertTosDialog = MutableStateFlow(false)
    val showAlertTosDialog: StateFlow<Boolean> = _showAlertTosDialog
    private val _showForceTosDialog = MutableStateFlow(false)
    val showForceTosDialog: StateFlow<Boolean> = _showForceTosDialog

    private val _isBypassSwitchChecked = mutableStateOf(false)

    private val _isDisconnecting = MutableStateFlow(false)
    val isDisconnecting: StateFlow<Boolean> = _isDisconnecting

    private val _isReconnecting = MutableStateFlow(false)
    val isReconnecting: StateFlow<Boolean> = _isReconnecting.asStateFlow()

    private val _disconnectSucess = MutableStateFlow(false)
    val disconnectSuccess: StateFlow<Boolean> = _disconnectSucess

    private val _enabledStatus = MutableStateFlow<PaymentEnabled?>(null)
    val enabledStatus: StateFlow<PaymentEnabled?> = _enabledStatus

    /**
     * 桌面端 TUN 模式状态
     */
    private val _desktopIsTunMode = MutableStateFlow(false)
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
    val isAdsBlock: StateFlow<Boolean> = _isAdsBlock.asStateFlow()



    /**
     * Usage and limit both start at 0 and the limit state at NONE. They stay that way until the
     * server reports values.
     */
    private val _currentServerUsage = MutableStateFlow(0L)
    val currentServerUsage: StateFlow<Long> = _currentServerUsage.asStateFlow()

    private val _currentServerLimit = MutableStateFlow(0L)
    val currentServerLimit: StateFlow<Long> = _currentServerLimit.asStateFlow()

    private val _isServerUsageLimit = MutableStateFlow(LimitState.NONE)
    val isServerUsageLimit: StateFlow<LimitState> = _isServerUsageLimit.asStateFlow()

    private val _isDevConfig = MutableStateFlow(false)
    val isDevConfig: StateFlow<Boolean> = _isDevConfig.asStateFlow()

    private val _isDevListenMode = MutableStateFlow<Boolean>(false)
    val isDevListenMode: StateFlow<Boolean> = _isDevListenMode.asStateFlow()

    /**
     * 失败节点 ID 集合 - 连接失败的节点 ID 集合
     */
    private val _failedNodeIds = MutableStateFlow<Set<Long>>(emptySet())
    val failedNodeIds: StateFlow<Set<Long>> = _failedNodeIds.asStateFlow()


    /**
     * 用户国家/地区 - 用户所在地区代码
     */
    private val _userCountry = MutableStateFlow<String?>(null)
    val userCountry: StateFlow<String?> = _userCountry.asStateFlow()

    val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * 模式切换进行中标志 - 模式切换操作正在进行中
     */
    private val _isSwitchingMode = MutableStateFlow(false)
    val isSwitchingMode: StateFlow<Boolean> = _isSwitchingMode.asStateFlow()

    /**
     * VPN 服务强制停止标志
     */
    private val _needForceStop = MutableStateFlow(false)

    /**
     * The dev config text starts empty and is publicly writable.
     */
    val _devConfig = MutableStateFlow("")

    private val _timeDifference = MutableStateFlow(0L)
    /**
     * Starts with empty ids and names and zero times. The status is Success until a connection
     * writes its own details.
     */
    private val _thisConnectionDetails = MutableStateFlow(
        UserConnectionHistory(
            userId = "",
            nodeId = "",
            nodeName = "",
            region = "",
            startTime = 0,
            endTime = 0,
            createdAt = 0,
            status = HistoryState.Success
        )
    )
    private val thisConnectionDetails: StateFlow<UserConnectionHistory> = _thisConnectionDetails.asStateFlow()


    var userId: String = ""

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

    private val _finalAvgUploadSpeed = MutableStateFlow<Double>(0.0)

    private val _finalAvgDownloadSpeed = MutableStateFlow<Double>(0.0)

    private val _sessionUsageMB = MutableStateFlow<Double>(0.0)


    private val bypassApps = dbRepository.bypassApps

    private val bypassWebsites = dbRepository.bypassWebsites


    /**
     * 连接历史记录列表
     *
     * 从数据库获取用户的连接历史记录
     */
    private val dbHistory: StateFlow<List<UserConnectionHistory>> = dbRepository.getConnectionHistory()


    val configBuilder = XrayConfigBuilder()

    /**
     * Xray 重启互斥锁
     */
    private val xrayRestartMutex = Mutex()

    private val _mapState = MutableStateFlow(MapState())
    val mapState: StateFlow<MapState> = _mapState.asStateFlow()

    /* =========================== Initialization =========================== */

    init {
        Napier.i("[HomeViewModel] Initializing HomeViewModel")
        // This runs synchronously in init, before the startup loaders are launched.
        observeConnectionState()

        // The three startup loaders run at the same time on Dispatchers.IO as children of one
        // launch. An uncaught exception in one cancels the other two.
        viewModelScope.launch {
            // 并行启动三个独立任务
            launch(Dispatchers.IO) { startImportantDataLoad(this@HomeViewModel) }
            launch(Dispatchers.IO) { loadStartupDataTwo(this@HomeViewModel) }
            launch(Dispatchers.IO) { loadStartupDataThree(this@HomeViewModel) }
        }

        viewModelScope.launch {
            // The collection lasts for the scope's lifetime. A ready signal is only logged here.
            AppInitializationState.isUrlsReady().collect { isReady ->
                if (isReady) {
                    Napier.d("[HomeViewModel] URLs ready signal received.")
                }
            }
        }

        viewModelScope.launch {
            // Each completion event is only logged. Nothing else is triggered here.
            AppInitializationEvents.postAuthInitCompleted.collect {
                Napier.d("[HomeViewModel] Post-auth init completed. Checking for needed updates.")

            }
        }

        //监听统一下线信号
        viewModelScope.launch {
            // Every disconnect event forces DISCONNECTED, whatever the current state. The
            // disconnecting, reconnecting and timer flows are left as they are.
            immediateTerminateVPNChannel.disconnectEvent.collect {
                _connectionState.value = ConnectionState.DISCONNECTED
            }
        }

        viewModelScope.launch {
            // Waits 500 ms, then shows the tray dialog only if the stored flag reports it has not
            // been shown. This block never sets that flag.
            delay(500)
            val hasShown = preferencesStorage.getTrayDialogShown()
            if (!hasShown) {
                globalDialogViewModel.showSystemTrayDialog()
            }
        }

    }
}
