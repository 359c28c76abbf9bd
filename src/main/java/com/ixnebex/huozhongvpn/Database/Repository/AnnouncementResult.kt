package com.ixnebex.huozhongvpn.Database.Repository

import com.ixnebex.huozhongvpn.Network.Announcement

/**
 * Resultado de la consulta de avisos con información de paginación
 */
sealed class AnnouncementResult {
    /**
     * isLastPage is stored, not derived from currentPage and totalPages, so whoever builds this
     * result must keep the three values consistent.
     */
    data class Success(
        val announcements: List<Announcement>,
        val currentPage: Int,
        val totalPages: Int,
        val isLastPage: Boolean,
        val fromCache: Boolean
    ) : AnnouncementResult()

    data class Error(val message: String) : AnnouncementResult()
}
