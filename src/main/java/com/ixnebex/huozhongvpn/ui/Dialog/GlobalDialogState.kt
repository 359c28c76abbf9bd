/*
 * Defines the global dialog states as a sealed set and maps each one to one of four DialogPriority
 * levels. Singleton objects carry no data, while the data classes hold per-dialog values. The
 * priority getter is an exhaustive when expression over the sealed class, so a new subtype will
 * not compile until it is given a level. None and Info both fall into LOW.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse

sealed class GlobalDialogState {
    object None : GlobalDialogState()
    object NoNetwork : GlobalDialogState()
    object Feedback : GlobalDialogState()
    object ForceUpdate : GlobalDialogState()
    object WindowsUpdate : GlobalDialogState()
    object UsedUpPlan : GlobalDialogState()
    object SystemTrayShow : GlobalDialogState()
    object ConnectionPermissionFailed : GlobalDialogState()
    object ConnectionFailedTripoff : GlobalDialogState()
    object FeedbackSuccess : GlobalDialogState()
    object IosTosConfirmShow : GlobalDialogState()
    object ForceIosTosConfirmShow : GlobalDialogState()
    data class OptionalUpdate(val latestVersion: String?) : GlobalDialogState()
    /**
     * Plain class, so equality is by identity rather than by the callback it holds.
     */
    class PlanExpired(val onProceedWithDelete: suspend () -> Unit) : GlobalDialogState()
    data class ConnectionFailed(val currentNodeId: Long?) : GlobalDialogState()
    /**
     * Both counts are nullable and kept apart from devices, so they need not match the list size.
     */
    data class DeviceLimitExceeded(
        val devices: List<UserDeviceInfoResponse>,
        val maxDevices: Int?,
        val currentDevices: Int?
    ) : GlobalDialogState()
    /**
     * Same shape as Info, but Error ranks NORMAL while Info ranks LOW.
     */
    data class Error(val title: String, val message: String) : GlobalDialogState()
    data class Info(val title: String, val message: String) : GlobalDialogState()
}

// 获取状态的优先级
val GlobalDialogState.priority: DialogPriority
    get() = when (this) {
        // 关键状态 - 强制更新、设备限制和条款确认
        is GlobalDialogState.ForceUpdate,
        is GlobalDialogState.DeviceLimitExceeded,
        is GlobalDialogState.IosTosConfirmShow,
        is GlobalDialogState.ForceIosTosConfirmShow -> DialogPriority.CRITICAL

        // 高优先级 - 网络、套餐问题和 Windows 更新
        is GlobalDialogState.NoNetwork,
        is GlobalDialogState.UsedUpPlan,
        is GlobalDialogState.PlanExpired,
        is GlobalDialogState.WindowsUpdate -> DialogPriority.HIGH

        // 普通优先级 - 连接和一般错误
        is GlobalDialogState.ConnectionFailed,
        is GlobalDialogState.ConnectionFailedTripoff,
        is GlobalDialogState.ConnectionPermissionFailed,
        is GlobalDialogState.Error,
        is GlobalDialogState.SystemTrayShow -> DialogPriority.NORMAL

        // 低优先级 - 非关键提示
        is GlobalDialogState.Feedback,
        is GlobalDialogState.FeedbackSuccess,
        is GlobalDialogState.OptionalUpdate,
        GlobalDialogState.None -> DialogPriority.LOW

        is GlobalDialogState.Info -> DialogPriority.LOW
    }
