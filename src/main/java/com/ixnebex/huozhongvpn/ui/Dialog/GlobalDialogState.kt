package com.ixnebex.huozhongvpn.ui.Dialog

import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse

/**
 * Dialogs without data are objects; the classes below carry what their dialog needs.
 */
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
     * Plain class, so equality is by identity: two instances are never equal, even with the same
     * lambda.
     */
    class PlanExpired(val onProceedWithDelete: suspend () -> Unit) : GlobalDialogState()
    data class ConnectionFailed(val currentNodeId: Long?) : GlobalDialogState()
    data class DeviceLimitExceeded(
        val devices: List<UserDeviceInfoResponse>,
        val maxDevices: Int?,
        val currentDevices: Int?
    ) : GlobalDialogState()
    data class Error(val title: String, val message: String) : GlobalDialogState()
    data class Info(val title: String, val message: String) : GlobalDialogState()
}
