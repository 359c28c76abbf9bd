/*
 * Coordinates the device screens' remove, remove-and-register and sign-out actions by running
 * DeviceRepository calls in viewModelScope and reporting each outcome through onSuccess or onError
 * callbacks. The device list is the repository's own flow, so list changes from fetchDevices or
 * clearDevices appear here. The remove-and-register path also drives GlobalDialogViewModel: its
 * processing flag stays set for the whole operation, and the result either dismisses the limit
 * dialog or shows it again. The busy flags isRemoving and isSigningOut are reset in finally
 * blocks, so they also clear after failures and exceptions.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import com.ixnebex.huozhongvpn.Repository.DeviceRepository
import com.ixnebex.huozhongvpn.deviceInfo
import com.ixnebex.huozhongvpn.ui.Dialog.GlobalDialogState
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 设备管理ViewModel
 * 负责设备列表的状态管理和设备操作编排
 */
class DeviceViewModel(
    private val deviceRepository: DeviceRepository,
    private val globalDialogViewModel: GlobalDialogViewModel
) : ViewModel() {

    /**
     * This exposes the repository flow itself rather than a copy, so devices.value is read after a
     * fetchDevices call to build the limit dialog.
     */
    val devices: StateFlow<List<UserDeviceInfoResponse>> =
        deviceRepository.devices

    private val _isRemoving = MutableStateFlow(false)
    val isRemoving: StateFlow<Boolean> = _isRemoving.asStateFlow()

    private val _isSigningOut = MutableStateFlow(false)
    val isSigningOut: StateFlow<Boolean> = _isSigningOut.asStateFlow()

    companion object {
        private const val TAG = "[DeviceVM]"
    }

    /**
     * 刷新设备列表
     */
    fun refreshDevices() {
        // The launch returns at once, and the new list arrives only through devices.
        viewModelScope.launch {
            deviceRepository.fetchDevices()
        }
    }

    /**
     * 移除设备
     * 只负责移除，成功后刷新设备列表
     */
    fun removeDevice(
        deviceId: String,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            // Set before the first suspend call and cleared in finally, so isRemoving is true for
            // the whole removal, including its refresh.
            _isRemoving.value = true
            try {
                val success = deviceRepository.removeDevice(deviceId)
                // On a false result the list is not refreshed and only onError runs.
                if (success) {
                    // 只调用一次刷新，获取最新列表
                    deviceRepository.fetchDevices()
                    onSuccess()
                } else {
                    Napier.e("Failed to remove device", tag = TAG)
                    onError("Failed to remove device")
                }

            } catch (e: Exception) {
                Napier.e("Remove device error", tag = TAG)
                // An exception with a null message is reported as "Unknown error".
                onError(e.message ?: "Unknown error")
            } finally {
                _isRemoving.value = false
            }
        }
    }

    /**
     * 移除设备并立即注册当前设备
     *
     * 流程:
     * 1. 開啟 processing 標記
     * 2. 等待移除完成
     * 3. 等待重新註冊當前裝置
     * 4. 重新拉裝置列表 (確認最新狀態)
     * 5. 根據 registration.limitExceeded 二次判斷:
     *    - limit 仍超 → 重顯示 DeviceLimitExceeded Dialog
     *    - limit 解除 → dismiss Dialog + 呼叫 onSuccess
     * 6. 移除失敗、註冊失敗或異常 → 刷新列表、重新嘗試註冊並呼叫 onError
     * 7. 關閉 processing 標記 (finally)
     */
    fun removeDeviceAndRegisterCurrent(
        deviceId: String,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            // Cleared in the finally block, so the early return@launch exits also turn processing
            // off.
            globalDialogViewModel.setProcessing(true)
            try {
                // 1. 移除裝置
                val removeSuccess = deviceRepository.removeDevice(deviceId)
                if (!removeSuccess) {
                    Napier.e("Failed to remove device", tag = TAG)
                    // 移除失敗，嘗試註冊並判斷是否需要顯示 Dialog
                    deviceRepository.fetchDevices()
                    // The retry can itself call onSuccess or onError. This onError runs only when
                    // the retry did not succeed, and both run before the early return.
                    var recovered = false
                    retryRegistrationOrUpdateDialog({ recovered = true; onSuccess() }, onError)
                    if (!recovered) onError("Failed to remove device")
                    return@launch
                }

                // 2. 重新註冊當前裝置
                val registration = deviceRepository.registerDevice()
                // A null registration is handled as a failed registration; the list is refreshed
                // first so a retry that re-shows the dialog lists current devices.
                if (registration == null) {
                    // 註冊失敗，刷新列表後重新嘗試
                    deviceRepository.fetchDevices()
                    retryRegistrationOrUpdateDialog(onSuccess, onError)
                    onError("Failed to register device")
                    return@launch
                }

                // 3. 刷新列表並根據 limitExceeded 判斷是否重新顯示 Dialog
                deviceRepository.fetchDevices()

                // Comes after fetchDevices, so the re-shown dialog uses the refreshed
                // devices.value with the server's maxDevices and currentDevices.
                if (registration.limitExceeded) {
                    // ❗ 移除後重新註冊仍超過上限
                    Napier.w("Still exceeded limit after removal", tag = TAG)
                    globalDialogViewModel.showDeviceLimitExceeded(
                        devices = devices.value,
                        maxDevices = registration.maxDevices,
                        currentDevices = registration.currentDevices
                    )
                } else {
                    // ✅ 移除 + 註冊成功，limit 已解除
                    globalDialogViewModel.dismissDialog()
                    onSuccess()
                }
            } catch (e: Exception) {
                Napier.e("Remove and register error", tag = TAG)
                // 異常，的重新嘗試註冊
                deviceRepository.fetchDevices()
                // As in the removal-failure branch, onError gets the exception message only when
                // the retry did not report success.
                var recovered = false
                retryRegistrationOrUpdateDialog({ recovered = true; onSuccess() }, onError)
                if (!recovered) onError(e.message ?: "Unknown error")
            } finally {
                globalDialogViewModel.setProcessing(false)
            }
        }
    }

    /**
     * 輔助方法: 重新嘗試註冊並更新 Dialog
     * 用於處理移除或註冊失敗的情況，僅在目前顯示 DeviceLimitExceeded 時執行
     */
    private suspend fun retryRegistrationOrUpdateDialog(
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // Acts only while a DeviceLimitExceeded dialog is showing; otherwise neither callback
        // runs, so callers that track recovered still call their own onError.
        val currentDialog = globalDialogViewModel.dialogState.value
        if (currentDialog is GlobalDialogState.DeviceLimitExceeded) {
            val retry = deviceRepository.registerDevice()
            // There are three outcomes: a registration under the limit dismisses the dialog and
            // succeeds, one still over the limit re-shows the dialog with the server counts, and a
            // null result falls to the last branch.
            if (retry != null && !retry.limitExceeded) {
                globalDialogViewModel.dismissDialog()
                onSuccess()
            } else if (retry != null) {
                Napier.w("Still exceeded after retry", tag = TAG)
                globalDialogViewModel.showDeviceLimitExceeded(
                    devices = devices.value,
                    maxDevices = retry.maxDevices,
                    currentDevices = retry.currentDevices
                )
            } else {
                Napier.e("Retry registration failed", tag = TAG)
                // Without server counts, the dialog keeps its previous maxDevices and counts the
                // local list, so with 3 devices in devices.value currentDevices becomes 3.
                globalDialogViewModel.showDeviceLimitExceeded(
                    devices = devices.value,
                    maxDevices = currentDialog.maxDevices,
                    currentDevices = devices.value.size
                )
                onError("Failed to register device")
            }
        }
    }

    /**
     * 退出登入当前设备
     * 1. 先注册当前设备
     * 2. 删除当前设备
     * 3. 清空本地设备列表
     */
    fun signOutCurrentDevice(
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            _isSigningOut.value = true
            try {
                // 确保当前设备已注册
                val registration = deviceRepository.registerDevice()
                // A failed registration is only logged, and removal still goes ahead.
                if (registration == null) {
                    Napier.w("Failed to generate device info before sign out", tag = TAG)
                    // 即使注册失败,也尝试删除
                }

                // The id comes from the global deviceInfo and not from the registration result, so
                // it is available even when registration returned null.
                val deviceId = deviceInfo.deviceId

                // 删除当前设备
                val success = deviceRepository.removeDevice(deviceId)
                if (success) {
                    // The local list is cleared only after the server removal succeeds; on failure
                    // it is left as it was.
                    deviceRepository.clearDevices()
                    onSuccess()
                } else {
                    Napier.e("Failed to sign out device", tag = TAG)
                    onError("Failed to remove device")
                }
            } catch (e: Exception) {
                Napier.e("Sign out error", tag = TAG)
                // As in removeDevice, a null exception message becomes "Unknown error".
                onError(e.message ?: "Unknown error")
            } finally {
                // This reset runs on every path, so isSigningOut never stays true after success,
                // failure or an exception.
                _isSigningOut.value = false
            }
        }
    }
}
