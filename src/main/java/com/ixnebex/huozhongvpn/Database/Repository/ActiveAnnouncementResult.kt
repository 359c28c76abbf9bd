/*
 * Result of an active-announcement lookup: either the announcements plus a flag saying whether
 * they came from the local cache, or an error message.
 */
package com.ixnebex.huozhongvpn.Database.Repository

import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements

/**
 * Resultado de la consulta de avisos activos
 */
sealed class ActiveAnnouncementResult {
    data class Success(
        val announcements: List<ActiveAnnouncements>,
        val fromCache: Boolean
    ) : ActiveAnnouncementResult()

    data class Error(val message: String) : ActiveAnnouncementResult()
}
