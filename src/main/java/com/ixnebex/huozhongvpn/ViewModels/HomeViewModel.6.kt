package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Registers itself as the VPNManager data-limit listener in loadImportantData, so it receives
 * those callbacks only after that runs.
 */
class HomeViewModel : ViewModel(), DataLimitListener {
    companion object {
        private const val UPDATE_INTERVAL = 1000L // 每秒更新一次UI
    }

    private lateinit var nodeViewModel: NodeViewModel
    private lateinit var preferencesStorage: PreferencesStorage
    private lateinit var vpnManager: VPNManager

    /**
     * These lateinit flows must be assigned before any load or observe function runs; reading one
     * earlier throws.
     */
    private lateinit var _connectionState: MutableStateFlow<ConnectionState>
    private lateinit var _connectionTime: MutableStateFlow<Long>
    private var connectionStartTime: Long = 0 // 记录连接开始的时间
    private lateinit var _selectedVPNMode: MutableStateFlow<VPNMode>
    private lateinit var _selectedIndex: MutableStateFlow<Int>
    private lateinit var _isBypassSwitchChecked: MutableState<Boolean>
    private lateinit var _desktopIsTunMode: MutableStateFlow<Boolean>
    private lateinit var _macSystemProxyMode: MutableStateFlow<Boolean>
    private lateinit var _isAdsBlock: MutableStateFlow<Boolean>
    private lateinit var _isDevListenMode: MutableStateFlow<Boolean>

    private lateinit var _timeDifference: MutableStateFlow<Long>


    /**
     * VPN冲突时断开连接
     */
    private fun handleVpnConflict() {
        Napier.i("[HomeViewModel] VPN conflict detected")
        // Launched so the conflict callback returns at once; the disconnect is cancelled if the
        // ViewModel is cleared.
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
    private suspend fun loadBackgroundData() {
        try {
            Napier.i("[HomeViewModel] Loading background data")
            // Must stay before collect, since collect only returns when allNodes completes.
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
        // Runs concurrently with the rest of loadCriticalData, so the "Critical data loaded" log
        // can appear before this value is set.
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
    private suspend fun loadCriticalData() {
        try {
            Napier.i("[HomeViewModel] Loading critical data")
            val mode = preferencesStorage.getVpnMode()
            if (mode != null) {
                _selectedVPNMode.value = mode
                // Keeps the index in step with the mode. Because the when is exhaustive, adding a
                // VPNMode breaks the build here until it gets an index.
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
            loadBypassSwitchState()
            // A null from storage leaves the current value unchanged.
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
    private suspend fun loadImportantData() {
        try {
            Napier.i("[HomeViewModel] Loading important data")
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
        viewModelScope.launch(Dispatchers.Default) {
            // Ticks until viewModelScope is cancelled, even while disconnected.
            while (true) {
                if (_connectionState.value == ConnectionState.CONNECTED) {
                    // Uses the same clock as connectionStartTime, e.g. corrected time 61000 minus
                    // start 1000 gives 60000.
                    val elapsed = getCorrectedTime() - connectionStartTime
                    // Skips the Main-thread hop when the value has not changed.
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


}
