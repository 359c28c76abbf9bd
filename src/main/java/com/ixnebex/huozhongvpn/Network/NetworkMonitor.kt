package com.ixnebex.huozhongvpn.Network

import kotlinx.coroutines.flow.StateFlow

/**
 * 网络连接监测接口
 */
interface NetworkMonitor {

    /**
     * 开始监测网络连接
     */
    fun startMonitoringAfterTimeout()

    /**
     * 停止监测网络连接
     */
    fun stopMonitoring()

    /**
     * 获取当前网络连接状态
     * @return StateFlow<Boolean> 表示网络是否连接
     */
    fun isConnected(): StateFlow<Boolean>

    /**
     * 立即检查网络连接
     * @return Boolean 表示网络是否连接
     */
    suspend fun checkConnection(): Boolean

    /**
     * 释放资源
     */
    fun dispose()
}
