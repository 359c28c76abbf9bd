package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Network.Domain
import com.ixnebex.huozhongvpn.Network.PaymentEnabled
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.XrayConfigBuilder
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.datetime.Clock

class HomeViewModel(
    private val preferencesStorage: PreferencesStorage,
    subsService: SubsService,
    private val apiService: APIService,
    private val userViewModel: UserViewModel,
    routeViewModel: RouteViewModel,
    private val authService: AuthenticationService,
    private val globalDialogViewModel: GlobalDialogViewModel,
) : ViewModel(), DataLimitListener {

    val nodeViewModel = NodeViewModel(
        serverListService = subsService,
        apiService = apiService
    )
    val connectionState: StateFlow<ConnectionState> =
        subsService.getUserConnectionService()?.getConnectionState()
            ?: MutableStateFlow(ConnectionState.Disconnected)

    /**
     * Emits every second even while disconnected, because the start timestamp is read from storage
     * on each tick rather than cached.
     */
    val connectionTime: StateFlow<Long> = flow {
        while (true) {
            val start = preferencesStorage.getVPNStartTimestamp()
            // A stored start of 0 means no active session. maxOf keeps the value from going
            // negative if the clock is earlier than the stored start. Example: start 1000 and now
            // 4500 give 3500 ms.
            val time = if (start == 0L)
                0L
            else
                maxOf(0L, Clock.System.now().toEpochMilliseconds() - start)
            emit(time)
            delay(1000)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0L)

    val selectedNodeEnglishName: StateFlow<String> = MutableStateFlow("")
    val selectedNodeChineseName: StateFlow<String> = MutableStateFlow("")
    val selectedNodeStatus: StateFlow<String> = MutableStateFlow("")
    val selectedNodeServerRole: StateFlow<String> = MutableStateFlow("")
    private val _selectedNodeServerID = MutableStateFlow<Long?>(null)
    val selectedNodeServerID = _selectedNodeServerID.asStateFlow()
    val selectedNodeServerIP: StateFlow<String> = MutableStateFlow("")
    val selectedNodeEnglishRegion: StateFlow<String> = MutableStateFlow("")
    val selectedNodeChineseRegion: StateFlow<String> = MutableStateFlow("")

    private val _selectedVPNMode = MutableStateFlow(VPNMode.PROXY)
    val selectedVPNMode = _selectedVPNMode.asStateFlow()
    /**
     * Derived from the enum ordinal, so reordering VPNMode entries changes the index the UI
     * receives. The initial value matches the PROXY default of _selectedVPNMode.
     */
    val selectedIndex = _selectedVPNMode.asStateFlow().map { it.ordinal }.stateIn(viewModelScope, SharingStarted.Eagerly, VPNMode.PROXY.ordinal)

    val showDisconnectDialog: StateFlow<Boolean> = MutableStateFlow(false)
    val showDevMode: StateFlow<Boolean> = MutableStateFlow(false)
    @Suppress("RedundantNullableReturnType")
    private val _showBlockedDialog: MutableState<Boolean?> = mutableStateOf(null)
    val showBlockedDialog: State<Boolean?> = _showBlockedDialog
    val showAlertTosDialog: StateFlow<Boolean> = MutableStateFlow(false)
    val showForceTosDialog: StateFlow<Boolean> = MutableStateFlow(false)

    val disconnectSuccess: StateFlow<Boolean> = MutableStateFlow(false)

    val enabledStatus: StateFlow<PaymentEnabled> = MutableStateFlow(PaymentEnabled.ALLOW)

    private val _desktopIsTunMode = MutableStateFlow(false)
    val desktopIsTunMode = _desktopIsTunMode.asStateFlow()

    val macSystemProxyMode: StateFlow<Boolean> = MutableStateFlow(false)

    private val _isAdsBlock = MutableStateFlow(false)

    val currentServerUsage: StateFlow<Long> = MutableStateFlow(0L)
    val currentServerLimit: StateFlow<Long> = MutableStateFlow(0L)

    private val _isDevListenMode = MutableStateFlow(false)

    // Failed node tracking
    private val _failedNodeIds = MutableStateFlow<Set<Long>>(emptySet())
    val failedNodeIds: StateFlow<Set<Long>> = _failedNodeIds.asStateFlow()

    private val _isLoading = MutableStateFlow(false)

    val thisConnectionDetails: StateFlow<UserConnectionHistory> =
        subsService.getUserConnectionService()?.getCurrentConnectionHistory() ?: MutableStateFlow(
            UserConnectionHistory.default()
        )

    private val bypassApps: StateFlow<List<AppInfo>> = MutableStateFlow(emptyList())
    private val bypassWebsites: StateFlow<List<Domain>> = MutableStateFlow(emptyList())

    private val configBuilder = XrayConfigBuilder()

    val mapState: StateFlow<MapState> = MutableStateFlow(
        MapState(
        fixedZoom = 0.7f,
        fixedCenterNode = "Japan",
        zoomLevel = 0.7f,
        centeredNodeIp = "Japan",
        isDragEnabled = false
    ))

    /**
     * Add a node to the set of failed nodes.
     *
     * @param nodeId The ID of the node that failed
     */
    fun addFailedNode(nodeId: Long) {
        // Builds a new set instead of mutating, so collectors are notified. Adding an id already
        // present yields an equal set, so the count does not grow and no new value is emitted.
        _failedNodeIds.value = _failedNodeIds.value + nodeId
        Napier.i("[HomeViewModel] - Added failed node: $nodeId. Total failed nodes: ${_failedNodeIds.value.size}")
    }

    /**
     * Clear all failed nodes.
     */
    fun clearFailedNodes() {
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
        _isLoading.value = true

        // Refreshes first so the filter below reads the current node list.
        nodeViewModel.refreshAllNodesSuspend()

        val regionPriorities = listOf("United States", "Hong Kong", "Japan", "Singapore")

        // Step 1: Filter out unselectable nodes
        val preAllNodes = nodeViewModel.allNodes.value

        // Role is compared with the user's role at the time of the call. Nodes of any other level
        // are never auto-selected.
        val allNodesList = preAllNodes
            .filter { node ->
                // Must match the user's role
                node.nodeLevel == userViewModel.userRole.value &&
                        // Must not be China region
                        node.regionNameEn != "China"
            }

        // _isLoading is reset on every return path, including this early exit.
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
            onProtocolSelected(selectedNode.nodeId, selectedNode.ip, selectedNode.regionNameCn, selectedNode.regionNameEn, selectedNode.nameCn, selectedNode.nameEn, selectedNode.status, selectedNode.nodeLevel)
        }

        nodeViewModel.selectNode(selectedNode.nodeId)
        _isLoading.value = false
        return true
    }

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
        // Every failure is reported as a returned message string, never as an exception, so
        // callers always get a String.
        return if (!authService.isLoggedIn().value) {
            "[HomeViewModel] Not logged in - cannot generate config"
        } else {
            // Get current settings
            val domains = if (isBypassSwitchChecked.value) bypassWebsites.value else emptyList()
            val apps = if (isBypassSwitchChecked.value) bypassApps.value else emptyList()

            val outboundConfig: String = try {
                // When no node is selected, 0L is sent as the node id.
                val nodeId = _selectedNodeServerID.value ?: 0L
                val retrievedOutbound = apiService.retrieveConfigOutbound(nodeId).toString()
                Napier.i("[HomeViewModel] API outbound retrieved: ${retrievedOutbound.length}")
                retrievedOutbound
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] API outbound retrieval failed: ${e.message}")
                // This return leaves the whole function, not just the try expression.
                return "[HomeViewModel] Invalid Config - API retrieval failed: ${e.message}"
            }

            // toString() on a missing response gives the literal text "null", so that text is
            // treated the same as an empty response.
            if (outboundConfig.isEmpty() || outboundConfig == "null") {
                Napier.w("[HomeViewModel] API outbound is empty or null")
                return "[HomeViewModel] Invalid Config - Empty or null API response"
            }

            // Build config
            return try {
                // Mode, dev listen mode, ad block and TUN flags are read at build time, so later
                // changes are not reflected in an already returned config.
                configBuilder.buildConfig(
                    encodedConfigServer = outboundConfig,
                    apps = apps,
                    domains = domains,
                    mode = _selectedVPNMode.value,
                    useDevListenMode = _isDevListenMode.value,
                    isAdBlockOn = _isAdsBlock.value,
                    desktopTunMode = _desktopIsTunMode.value
                )
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Error building config: $e")
                "[HomeViewModel] Invalid Config - Config building failed: ${e.message}"
            }
        }
    }

}
