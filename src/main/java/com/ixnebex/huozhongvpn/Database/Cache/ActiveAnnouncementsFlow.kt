/*
 * Wraps a flow of cached active-announcement lists so that collectors receive ActiveAnnouncements
 * lists. Each collect subscribes to the source through a converting collector.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Flow implementation that transforms CachedActiveAnnouncement to ActiveAnnouncements
 */
class ActiveAnnouncementsFlow(
    private val source: Flow<List<CachedActiveAnnouncement>>
) : Flow<List<ActiveAnnouncements>> {

    override suspend fun collect(collector: FlowCollector<List<ActiveAnnouncements>>) {
        source.collect(ActiveAnnouncementsFlowCollector(collector))
    }
}
