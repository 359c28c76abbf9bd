/*
 * Maps one int chosen at construction to one of thirty fixed single-argument calls, so one class
 * can stand in for many callbacks. Kinds 0 through 22 expect a SQLiteConnection and run a DAO
 * statement on it, such as a count, a full read or a full clear. Kinds 23 through 28, and every
 * value outside 0 to 28, expect a Ktor or kotlinx.serialization configuration builder and apply
 * client setup to it. Apart from the kind the instance holds no state, so one object can be
 * invoked repeatedly with the same effect.
 */
package com.ixnebex.huozhongvpn.Database.Cache;

import androidx.sqlite.SQLiteConnection;

import com.ixnebex.huozhongvpn.Database.RenderedPoster.CachedPosterImageDao_Impl;
import com.ixnebex.huozhongvpn.Network.APIServiceImpl;
import com.ixnebex.huozhongvpn.Network.BackendConnectivityMonitor;
import com.ixnebex.huozhongvpn.Network.Blocking.APIBlockingPluginKt;
import com.ixnebex.huozhongvpn.Network.HttpClientFactory;

import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.HttpTimeoutConfig;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

public final class CachedDaoConnectionSwitch implements Function1 {
    /**
     * Fixed at construction, so every call on one instance takes the same branch.
     */
    public final int kind;

    public CachedDaoConnectionSwitch(int n) {
        this.kind = n;
    }

    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object object) {
        switch (this.kind) {
            // Kinds 0 to 22 are grouped by DAO in order: announcement pagination, chat panel
            // images, chat panel messages and their pagination, quick messages, ticket info,
            // ticket list, FAQ, then poster images.
            case 0:
                return CachedAnnouncementPaginationDao_Impl.getPaginationStateStatement((SQLiteConnection) object);
            case 1:
                return CachedAnnouncementPaginationDao_Impl.clearPaginationStateStatement((SQLiteConnection) object);
            case 2:
                return CachedChatPanelImageDataDao_Impl.queryImageCount((SQLiteConnection) object);
            case 3:
                return CachedChatPanelImageDataDao_Impl.clearAllImagesAction((SQLiteConnection) object);
            case 4:
                return CachedChatPanelImageDataDao_Impl.queryTotalCacheSize((SQLiteConnection) object);
            case 5:
                return CachedChatPanelMessageDao_Impl.clearAllMessagesStatement((SQLiteConnection) object);
            case 6:
                return CachedChatPanelMessagePaginationDao_Impl.clearAllPaginationStatesBlock((SQLiteConnection) object);
            case 7:
                return CachedQuickMessageDao_Impl.clearAllOnConnection((SQLiteConnection) object);
            case 8:
                return CachedQuickMessageDao_Impl.readAllQuickMessages((SQLiteConnection) object);
            case 9:
                return CachedTicketInfoDao_Impl.clearAllOnConnection((SQLiteConnection) object);
            case 10:
                return CachedTicketListDao_Impl.clearAllTickets((SQLiteConnection) object);
            case 11:
                return CachedTicketListDao_Impl.queryAllTickets((SQLiteConnection) object);
            case 12:
                return FAQDao_Impl.getAllFAQEntitiesFlowStatement((SQLiteConnection) object);
            case 13:
                return FAQDao_Impl.getImageCacheCountStatement((SQLiteConnection) object);
            case 14:
                return FAQDao_Impl.clearCacheTimestampsStatement((SQLiteConnection) object);
            case 15:
                return FAQDao_Impl.getAllCachedImageUrlsStatement((SQLiteConnection) object);
            case 16:
                return FAQDao_Impl.clearFAQStatement((SQLiteConnection) object);
            case 17:
                return FAQDao_Impl.clearImageCacheStatement((SQLiteConnection) object);
            case 18:
                return FAQDao_Impl.clearImageTimestampsStatement((SQLiteConnection) object);
            case 19:
                return FAQDao_Impl.getFAQCountStatement((SQLiteConnection) object);
            case 20:
                return FAQDao_Impl.getAllCacheTimestampsEntitiesStatement((SQLiteConnection) object);
            case 21:
                return FAQDao_Impl.getAllFAQEntitiesStatement((SQLiteConnection) object);
            case 22:
                return CachedPosterImageDao_Impl.runAllPosterDelete((SQLiteConnection) object);
            // From kind 23 on the argument is a builder, not a connection; kinds 23 and the
            // default both configure a JsonBuilder, but through APIServiceImpl here and through
            // HttpClientFactory in the default branch.
            case 23:
                return APIServiceImpl.configureJson((JsonBuilder) object);
            case 24:
                return BackendConnectivityMonitor.configureTimeout((HttpTimeoutConfig) object);
            case 25:
                return APIBlockingPluginKt.configurePlugin((ClientPluginBuilder) object);
            case 26:
                return HttpClientFactory.configureContentNegotiation((ContentNegotiationConfig) object);
            case 27:
                return HttpClientFactory.configureTimeout((HttpTimeoutConfig) object);
            case 28:
                return HttpClientFactory.configureRetry((HttpRequestRetryConfig) object);
            // Reached for 29 and also for any value outside 0 to 28, negatives included, so the
            // argument must then be a JsonBuilder or the cast throws.
            default:
                return HttpClientFactory.configureJson((JsonBuilder) object);
        }
    }
}
