/*
 * Wraps a flow of cached app rows and re-emits each upstream list converted to app info, one
 * emission per upstream list.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.AppInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppCacheAppsFlow(private val upstream: Flow<List<CachedAppInfo>>) : Flow<List<AppInfo>> {
    override suspend fun collect(collector: FlowCollector<List<AppInfo>>) {
        upstream.collect { flows ->
            collector.emit(flows.map { it.toAppInfo()})
        }
    }
}
