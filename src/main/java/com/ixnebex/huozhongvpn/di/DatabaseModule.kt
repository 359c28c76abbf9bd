/*
 * Builds a Koin module that exposes each DAO of VPNDatabase as its own singleton, so consumers can
 * inject a DAO type directly instead of the database. databaseDaosModule passes its Module to
 * registerDaos, which adds nineteen single definitions. Each definition calls a private helper
 * that resolves VPNDatabase from the current Koin Scope and returns the result of one of its
 * accessors. Nothing runs when the module is created: Koin calls a definition the first time its
 * type is requested and then reuses that instance. VPNDatabase must therefore be defined in a
 * module loaded into the same Koin container, or the first DAO lookup fails.
 */
package com.ixnebex.huozhongvpn.di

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
import com.ixnebex.huozhongvpn.Database.Cache.FAQDao
import com.ixnebex.huozhongvpn.Database.ConnectionHistoryDao
import com.ixnebex.huozhongvpn.Database.DataUsageDao
import com.ixnebex.huozhongvpn.Database.FilteredAppDao
import com.ixnebex.huozhongvpn.Database.FilteredDomainDao
import com.ixnebex.huozhongvpn.Database.RenderedPoster.CachedPosterImageDao
import com.ixnebex.huozhongvpn.Database.VPNDatabase

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Registers every DAO of [VPNDatabase] as a singleton.
 */
val databaseDaosModule =
    module {
        // Inside module { } the receiver is the Module being built, so passing this lets
        // registerDaos add its definitions to databaseDaosModule itself.
        registerDaos(this)
    }

/**
 * Each single below takes its type key from the lambda's return type, which is the helper's
 * declared return type, so changing a helper's return type changes what consumers must ask Koin
 * for.
 */
private fun registerDaos(module: Module) {
    // Inside a single lambda the receiver is the Scope doing the resolution, and that Scope is the
    // this handed to each helper.
    module.single { getFilteredDomainDao(this) }
    module.single { getFilteredAppDao(this) }
    module.single { getDataUsageDao(this) }
    module.single { getConnectionHistoryDao(this) }
    module.single { getCacheMetadataDao(this) }
    module.single { getFaqDao(this) }
    module.single { getCachedAIChatDao(this) }
    module.single { getCachedAIChatPaginationDao(this) }
    module.single { getCachedAIMessageDao(this) }
    module.single { getCachedAIMessagePaginationDao(this) }
    module.single { getCachedAIImageDataDao(this) }
    module.single { getCachedChatPanelMessageDao(this) }
    module.single { getCachedChatPanelMessagePaginationDao(this) }
    module.single { getCachedChatPanelImageDataDao(this) }
    module.single { getCachedAnnouncementDao(this) }
    module.single { getCachedActiveAnnouncementDao(this) }
    module.single { getCachedAnnouncementPaginationDao(this) }
    module.single { getCachedAnnouncementImageDao(this) }
    module.single { getCachedPosterImageDao(this) }
}

/**
 * Each helper resolves VPNDatabase every time it runs, but its caller is a singleton definition,
 * so the accessor runs at most once per DAO for the lifetime of the container.
 */
private fun getFilteredDomainDao(scope: Scope): FilteredDomainDao = scope.get<VPNDatabase>().domainDao()
private fun getFilteredAppDao(scope: Scope): FilteredAppDao = scope.get<VPNDatabase>().appDao()
private fun getDataUsageDao(scope: Scope): DataUsageDao = scope.get<VPNDatabase>().dataUsageDao()
private fun getConnectionHistoryDao(scope: Scope): ConnectionHistoryDao = scope.get<VPNDatabase>().connectionHistoryDao()
private fun getCacheMetadataDao(scope: Scope): CacheMetadataDao = scope.get<VPNDatabase>().cacheMetadataDao()
private fun getFaqDao(scope: Scope): FAQDao = scope.get<VPNDatabase>().faqDao()
private fun getCachedAIChatDao(scope: Scope): CachedAIChatDao = scope.get<VPNDatabase>().cachedAIChatDao()
private fun getCachedAIChatPaginationDao(scope: Scope): CachedAIChatPaginationDao = scope.get<VPNDatabase>().cachedAIChatPaginationDao()
private fun getCachedAIMessageDao(scope: Scope): CachedAIMessageDao = scope.get<VPNDatabase>().cachedAIMessageDao()
private fun getCachedAIMessagePaginationDao(scope: Scope): CachedAIMessagePaginationDao = scope.get<VPNDatabase>().cachedAIMessagePaginationDao()
private fun getCachedAIImageDataDao(scope: Scope): CachedAIImageDataDao = scope.get<VPNDatabase>().cachedAIImageDataDao()
private fun getCachedChatPanelMessageDao(scope: Scope): CachedChatPanelMessageDao = scope.get<VPNDatabase>().cachedChatPanelMessageDao()
private fun getCachedChatPanelMessagePaginationDao(scope: Scope): CachedChatPanelMessagePaginationDao = scope.get<VPNDatabase>().cachedChatPanelMessagePaginationDao()
private fun getCachedChatPanelImageDataDao(scope: Scope): CachedChatPanelImageDataDao = scope.get<VPNDatabase>().cachedChatPanelImageDataDao()
private fun getCachedAnnouncementDao(scope: Scope): CachedAnnouncementDao = scope.get<VPNDatabase>().cachedAnnouncementDao()
private fun getCachedActiveAnnouncementDao(scope: Scope): CachedActiveAnnouncementDao = scope.get<VPNDatabase>().cachedActiveAnnouncementDao()
private fun getCachedAnnouncementPaginationDao(scope: Scope): CachedAnnouncementPaginationDao = scope.get<VPNDatabase>().cachedAnnouncementPaginationDao()
private fun getCachedAnnouncementImageDao(scope: Scope): CachedAnnouncementImageDao = scope.get<VPNDatabase>().cachedAnnouncementImageDao()
/**
 * The type bound here is CachedPosterImageDao, although the database accessor it calls is
 * renderedPosterDao.
 */
private fun getCachedPosterImageDao(scope: Scope): CachedPosterImageDao = scope.get<VPNDatabase>().renderedPosterDao()
