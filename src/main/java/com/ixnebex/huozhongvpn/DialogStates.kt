package com.ixnebex.huozhongvpn

/**
 * Immutable data class representing the state of all dialogs.
 */
data class DialogStates(
    val showBatteryOptimization: Boolean = false,
    val showPlanExpiredDialog: Boolean = false,
)
