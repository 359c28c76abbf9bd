/*
 * Converts each list emitted by the cached source into Announcements and passes it downstream,
 * keeping the source's order and number of emissions.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.Announcements
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom FlowCollector that converts CachedAnnouncement to Announcements
 */
class AnnouncementsFlowCollector(
    private val downstream: FlowCollector<List<Announcements>>
) : FlowCollector<List<CachedAnnouncement>> {

    override suspend fun emit(value: List<CachedAnnouncement>) {
        val mappedValue = value.map { it.toAnnouncement() }
        downstream.emit(mappedValue)
    }
}
