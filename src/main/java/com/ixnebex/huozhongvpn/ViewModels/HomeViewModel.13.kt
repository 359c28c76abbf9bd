package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import io.github.aakira.napier.Napier
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(val preferencesStorage: PreferencesStorage) : ViewModel(), DataLimitListener {

    // 切换 VPN 模式的防抖任务
    private var vpnModeChangeJob: Job? = null

    // 状态定义
    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    private val _selectedNodeEnglishName = MutableStateFlow("None")
    private val _selectedNodeChineseName = MutableStateFlow("None")
    private val _selectedNodeStatus = MutableStateFlow("")
    private val _selectedNodeServerRole = MutableStateFlow("")
    private val _selectedNodeServerID = MutableStateFlow(0L)
    private val _selectedNodeServerIP = MutableStateFlow("")
    private val _selectedNodeEnglishRegion = MutableStateFlow("None")
    private val _selectedNodeChineseRegion = MutableStateFlow("None")
    private val _selectedVPNMode = MutableStateFlow(VPNMode.Wireguard)
    private val _showDisconnectDialog = MutableStateFlow(false)
    private val _isReconnecting = MutableStateFlow(false)
    private val _isLoading = MutableStateFlow(false)  // 连接加载状态
    private val _isSwitchingMode = MutableStateFlow(false)  // 切换VPN模式加载状态



    fun onProtocolSelected(nodeId: Long, nodeIp: String, regionNameCn: String, regionNameEn: String, nameCn: String, nameEn: String, status: String, nodeLevel: String) {
        // Captured before any state changes, so the restart below depends on whether the tunnel
        // was up when the node was picked.
        val wasConnected = _connectionState.value == ConnectionState.CONNECTED
        _selectedNodeServerID.value = nodeId
        _selectedNodeServerIP.value = nodeIp
        _selectedNodeChineseRegion.value = regionNameCn
        // 如果未连接，立即更新UI显示；如果已连接，由 showConnectedRegion 统一更新
        if (!wasConnected) {
            // While connected, the English region is set only after the restart succeeds, so the
            // UI never shows a region the tunnel is not yet using.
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
            // Both flags are set on the caller's thread before launching, so the reconnecting
            // state appears at once instead of after dispatch.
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
                        showConnectedRegion(regionNameEn)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        showDisconnectedState()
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
        // Picking the same mode still persists it but never triggers a restart.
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
            _isSwitchingMode.value = true  // 显示加载状态
            // 取消之前的延迟任务，这样用户在1.5秒内无论怎么切换，都只会执行最后一次
            vpnModeChangeJob?.cancel()
            // Debounce: each change cancels the pending job, so only the last mode chosen within
            // 1500 ms restarts the VPN.
            vpnModeChangeJob = viewModelScope.launch {
                try {
                    // 使用 viewModelScope 延迟1500ms，等待用户操作稳定
                    delay(1500L)
                    // 在不可取消的上下文中重启 VPN
                    withContext(NonCancellable) {
                        // Once the delay has passed, a later mode change cannot interrupt the
                        // restart halfway through; only the delay can be cancelled.
                        vpnRestart()
                    }
                    Napier.i("[HomeViewModel] VPN mode restart executed after debounce")
                    _isSwitchingMode.value = false  // 隐藏加载状态
                } catch (e: CancellationException) {
                    // 任务被取消（例如用户在防抖窗口内又切换了模式），记录日志后重新抛出
                    Napier.i("[HomeViewModel] VPN mode restart cancelled - user still changing")
                    // Coroutine cancellation is this same java.util.concurrent type, so a
                    // cancelled delay lands here. Rethrowing keeps the job cancelled.
                    _isSwitchingMode.value = false  // 隐藏加载状态
                    throw e
                } catch (e: Throwable) {
                    // 其他异常直接抛出，隐藏加载状态
                    _isSwitchingMode.value = false
                    // The flag is cleared on any failure before it propagates to viewModelScope.
                    throw e
                }
            }
        }
    }
}
