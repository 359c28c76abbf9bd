/*
 * Tracking sinks receive events via onEvent and release resources in cleanUp.
 */
package com.ixnebex.huozhongvpn.Event

// 事件采集接口
interface EventListener {
    fun cleanUp() // 资源释放方法
    fun onEvent(event: TrackingEventAPI)
}
