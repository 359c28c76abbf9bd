/*
 * Wraps a flow of cached announcement lists so that collectors get Announcements lists. On every
 * collect, the mapping is handed to AnnouncementsFlowCollector.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.Announcements
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Flow implementation that transforms CachedAnnouncement to Announcements
 */
class AnnouncementsFlow(
    private val source: Flow<List<CachedAnnouncement>>
) : Flow<List<Announcements>> {

    override suspend fun collect(collector: FlowCollector<List<Announcements>>) {
        source.collect(AnnouncementsFlowCollector(collector))
    }
}
