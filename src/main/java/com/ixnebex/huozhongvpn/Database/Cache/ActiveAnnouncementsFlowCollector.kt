/*
 * Sits between the cached source flow and a downstream collector. It converts each emitted list
 * element by element and forwards it, so an empty list arrives downstream as an empty list.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom FlowCollector that converts CachedActiveAnnouncement to ActiveAnnouncements
 */
class ActiveAnnouncementsFlowCollector(
    private val downstream: FlowCollector<List<ActiveAnnouncements>>
) : FlowCollector<List<CachedActiveAnnouncement>> {

    override suspend fun emit(value: List<CachedActiveAnnouncement>) {
        val mappedValue = value.map { it.toActiveAnnouncement() }
        downstream.emit(mappedValue)
    }
}
