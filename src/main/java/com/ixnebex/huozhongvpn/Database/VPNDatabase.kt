/*
 * Defines the Room database as an abstract class with one abstract accessor per DAO. The DAOs
 * cover filtered apps and domains, data usage and connection history. They also cover cached
 * content such as announcements, posters, quick messages, tickets, chat panel and AI chat
 * messages, images and FAQs. The concrete subclass is what VPNDatabaseConstructor creates. Callers
 * obtain each DAO through these accessors instead of building one themselves.
 */
package com.ixnebex.huozhongvpn.Database

import androidx.room.RoomDatabase

import com.ixnebex.huozhongvpn.Database.Cache.CacheMetadataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessagePaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedActiveAnnouncementDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementImageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementPaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedQuickMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfoDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketListDao
import com.ixnebex.huozhongvpn.Database.Cache.FAQDao
import com.ixnebex.huozhongvpn.Database.RenderedPoster.CachedPosterImageDao

/**
 * Holds no state of its own, and every member is abstract. Any accessor added here must also be
 * implemented by the concrete VPNDatabase_Impl.
 */
abstract class VPNDatabase : RoomDatabase() {
    abstract fun appDao(): FilteredAppDao
    /**
     * The shown implementation of this DAO runs all its reads and writes through the RoomDatabase
     * passed to its constructor.
     */
    abstract fun domainDao(): FilteredDomainDao
    abstract fun dataUsageDao(): DataUsageDao
    abstract fun connectionHistoryDao(): ConnectionHistoryDao
    abstract fun cacheMetadataDao(): CacheMetadataDao
    abstract fun cachedAnnouncementDao(): CachedAnnouncementDao
    abstract fun cachedAnnouncementPaginationDao(): CachedAnnouncementPaginationDao
    abstract fun cachedActiveAnnouncementDao(): CachedActiveAnnouncementDao
    abstract fun cachedAnnouncementImageDao(): CachedAnnouncementImageDao
    abstract fun renderedPosterDao(): CachedPosterImageDao
    abstract fun cachedQuickMessageDao(): CachedQuickMessageDao
    abstract fun cachedTicketInfoDao(): CachedTicketInfoDao
    abstract fun cachedTicketListDao(): CachedTicketListDao
    abstract fun cachedChatPanelMessageDao(): CachedChatPanelMessageDao
    abstract fun cachedChatPanelMessagePaginationDao(): CachedChatPanelMessagePaginationDao
    abstract fun cachedChatPanelImageDataDao(): CachedChatPanelImageDataDao
    abstract fun cachedAIChatDao(): CachedAIChatDao
    abstract fun cachedAIChatPaginationDao(): CachedAIChatPaginationDao
    abstract fun cachedAIMessageDao(): CachedAIMessageDao
    abstract fun cachedAIMessagePaginationDao(): CachedAIMessagePaginationDao
    abstract fun cachedAIImageDataDao(): CachedAIImageDataDao
    abstract fun faqDao(): FAQDao
}
