/*
 * Keeps one visible global dialog plus a backlog of waiting dialogs, and exposes both the dialog
 * and a processing flag as StateFlows for the UI to collect. Every public show method builds one
 * GlobalDialogState variant and passes it to showDialog. Some of them return early unless the
 * platform or device matches. showDialog and dismissDialog change the backlog and the visible
 * state inside launched coroutines that share one mutex, and dismissing promotes the
 * highest-priority waiting dialog. isProcessing is set by callers and goes back to false on
 * dismiss or clear.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.deviceInfo
import com.ixnebex.huozhongvpn.ui.Dialog.GlobalDialogState
import com.ixnebex.huozhongvpn.ui.Dialog.priority
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GlobalDialogViewModel : ViewModel() {
    /**
     * Starts as None. A value other than None is the dialog currently on screen, and showDialog
     * compares new dialogs against it.
     */
    private val _dialogState = MutableStateFlow<GlobalDialogState>(GlobalDialogState.None)
    val dialogState: StateFlow<GlobalDialogState> = _dialogState.asStateFlow()

    private val _isProcessing = MutableStateFlow(false)
    val isProcessing: StateFlow<Boolean> = _isProcessing.asStateFlow()

    // 用于存储等待显示的弹窗队列
    private val dialogQueue = mutableListOf<GlobalDialogState>()
    /**
     * Serializes the showDialog and dismissDialog coroutines, which both read the visible state
     * and then edit dialogQueue.
     */
    private val mutex = Mutex()

    /**
     * Changes state asynchronously under the mutex, so the new state appears after this returns. A
     * dialog whose priority is not higher than the visible one is queued, unless it equals the
     * visible one or a queued dialog has the same class. It is then dropped, so a second Error
     * with different text is lost when an Error is already queued.
     */
    private fun showDialog(dialog: GlobalDialogState) {
        viewModelScope.launch {
            mutex.withLock {
                val currentDialog = _dialogState.value
                when {
                    // 当前没有显示弹窗，直接显示新弹窗
                    currentDialog is GlobalDialogState.None -> {
                        _dialogState.value = dialog
                    }

                    // 新弹窗优先级更高，替换当前显示并将当前弹窗放入队列
                    dialog.priority.value > currentDialog.priority.value -> {
                        // The displaced dialog goes back into the backlog instead of being lost.
                        // For example, if an Info is visible and a higher-priority dialog arrives,
                        // the Info is inserted at index 0 and shown again on a later dismiss.
                        dialogQueue.add(0, currentDialog)
                        _dialogState.value = dialog
                    }

                    // 避免重复弹窗
                    currentDialog != dialog && !dialogQueue.any { it::class == dialog::class } -> {
                        dialogQueue.add(dialog)
                    }
                }
            }
        }
    }

    /**
     * Runs synchronously, so the backlog and state are empty by the time this returns.
     */
    fun clearAllDialogs() {
        dialogQueue.clear()
        _dialogState.value = GlobalDialogState.None
        _isProcessing.value = false
        Napier.d("[GlobalDialogVM] All dialogs cleared")
    }

    fun dismissDialog() {
        viewModelScope.launch {
            mutex.withLock {
                // 重置处理状态
                _isProcessing.value = false

                // 检查队列中是否有下一个弹窗
                if (dialogQueue.isNotEmpty()) {
                    // 按优先级排序
                    if (dialogQueue.size > 1) {
                        // sortByDescending is stable, so dialogs with equal priority keep their
                        // queue order. This lets a dialog displaced to index 0 come back before
                        // later ones of the same priority.
                        dialogQueue.sortByDescending { it.priority.value }
                    }
                    // 显示下一个弹窗
                    val nextDialog = dialogQueue.removeAt(0)
                    _dialogState.value = nextDialog
                } else {
                    // 没有更多弹窗，设置为None状态
                    _dialogState.value = GlobalDialogState.None
                }
            }
        }
    }

    // 获取当前弹窗状态的日志表示
    fun getQueueState(): List<String> {
        // Class names only, so the data inside a queued dialog (an Error's text, for example) is
        // not shown. A class with no simple name is listed as Unknown.
        return dialogQueue.map { it::class.simpleName ?: "Unknown" }
    }

    // 设置处理状态
    fun setProcessing(processing: Boolean) {
        _isProcessing.value = processing
    }

    fun showConnectionFailedDialog(currentNodeId: Long?) {
        showDialog(GlobalDialogState.ConnectionFailed(currentNodeId))
    }

    fun showConnectionFailedTripoffDialog() {
        showDialog(GlobalDialogState.ConnectionFailedTripoff)
    }

    fun showDeviceLimitExceeded(devices: List<UserDeviceInfoResponse>, maxDevices: Int?, currentDevices: Int?) {
        showDialog(GlobalDialogState.DeviceLimitExceeded(devices, maxDevices, currentDevices))
    }

    fun showError(title: String, message: String) {
        showDialog(GlobalDialogState.Error(title, message))
    }

    fun showFeedback() {
        showDialog(GlobalDialogState.Feedback)
    }

    fun showFeedbackSuccessDialog() {
        showDialog(GlobalDialogState.FeedbackSuccess)
    }

    fun showForceIosTosDialog() {
        // On any other platform this call does nothing, so the dialog is never queued there.
        if (!Platform.isIOS) return
        showDialog(GlobalDialogState.ForceIosTosConfirmShow)
    }

    fun showForceUpdateDialog() {
        showDialog(GlobalDialogState.ForceUpdate)
    }

    fun showInfo(title: String, message: String) {
        showDialog(GlobalDialogState.Info(title, message))
    }

    fun showIosTosDialog() {
        if (!Platform.isIOS) return
        showDialog(GlobalDialogState.IosTosConfirmShow)
    }

    fun showNoNetwork() {
        showDialog(GlobalDialogState.NoNetwork)
    }

    fun showOptionalUpdateDialog(latestVersion: String?) {
        showDialog(GlobalDialogState.OptionalUpdate(latestVersion))
    }

    fun showPlanExpired(onProceedWithDelete: suspend () -> Unit) {
        // The callback is only stored inside the state. This view model never calls it.
        showDialog(GlobalDialogState.PlanExpired(onProceedWithDelete))
    }

    fun showSystemTrayDialog() {
        // Shown only when the device type is exactly PC.
        if (deviceInfo.deviceType != "PC") return
        showDialog(GlobalDialogState.SystemTrayShow)
    }

    fun showUsedUpPlan() {
        showDialog(GlobalDialogState.UsedUpPlan)
    }

    fun showVPNPermissionFailDialog() {
        showDialog(GlobalDialogState.ConnectionPermissionFailed)
    }

    fun showWindowsUpdateDialog() {
        // Shown only when the device OS is exactly Windows.
        if (deviceInfo.deviceOS != "Windows") return
        showDialog(GlobalDialogState.WindowsUpdate)
    }
}
