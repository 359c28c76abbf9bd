/*
 * Models a point-alert check as idle, loading, success carrying whether alerts exist, or an error
 * message.
 */
package com.ixnebex.huozhongvpn.ViewModels

/**
 * 积分提醒检查状态
 */
sealed class PointAlertsState {
    data object Idle : PointAlertsState()
    data object Loading : PointAlertsState()
    data class Success(val hasAlerts: Boolean) : PointAlertsState()
    data class Error(val message: String) : PointAlertsState()
}
