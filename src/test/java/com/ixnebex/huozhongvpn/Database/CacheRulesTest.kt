package com.ixnebex.huozhongvpn.Database

import android.content.Context
import androidx.room.Room
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Database.Cache.FAQCacheManager
import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementRepository
import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementResult
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.APIServiceImpl
import com.ixnebex.huozhongvpn.Network.HttpClientFactory
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.getRoomDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import kotlin.time.Clock

// The cache managers as di/AppModule builds them, on vpn.db and the app's APIServiceImpl against the backend stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CacheRulesTest {
    private lateinit var backend: BackendStandIn
    private lateinit var api: APIService
    private lateinit var db: VPNDatabase

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
        UrlManager.setUrlsManually(backend.url, backend.url)
        val client = HttpClientFactory.create()
        // auth and api need each other, so the lazy defers reading api until AuthenticationService
        // first uses it, after the next line has assigned it.
        lateinit var auth: AuthenticationService
        auth = AuthenticationService(client, lazy { api })
        // AppInitializer gets null where other tests pass preferences storage, and the DNS and
        // steganography helpers share the one client.
        api = APIServiceImpl(client, auth, AppInitializer(null, DnsResolverService(client), SteganographyExtractor(SteganographyImageClient(client))))
        val context: Context = RuntimeEnvironment.getApplication()
        // The builder targets vpn.db in the app's database directory and is handed to
        // getRoomDatabase, which returns the opened VPNDatabase.
        db = getRoomDatabase(Room.databaseBuilder<VPNDatabase>(context, context.getDatabasePath("vpn.db").absolutePath))
    }

    @After
    fun tearDown() {
        db.close()
        // The manual URLs are cleared so that they do not carry into the next test.
        UrlManager.resetAll()
        backend.stop()
    }

    @Test
    fun faqImageCleanupDropsImagesOlderThan24HoursAndKeepsFreshOnes() = runBlocking {
        val faq = FAQCacheManager(db.faqDao(), api)
        val dao = db.faqDao()
        val now = Clock.System.now().toEpochMilliseconds()
        // The timestamp is set after the insert so that it replaces whatever the insert wrote. 25
        // h is 25 × 3,600,000 = 90,000,000 ms back, past 24 h, while 23 h is 82,800,000 ms back,
        // inside it.
        dao.insertImageData("old", byteArrayOf(1)); dao.updateImageCacheTimestamp("old", now - 25 * 3_600_000L)
        dao.insertImageData("new", byteArrayOf(2)); dao.updateImageCacheTimestamp("new", now - 23 * 3_600_000L)

        faq.cleanupExpiredCache()

        // An expired key must lose both its image bytes and its timestamp row.
        assertNull(dao.getCachedImageData("old"))
        assertNull(dao.getImageCacheTimestamp("old"))
        assertNotNull(dao.getCachedImageData("new"))
    }

    @Test
    fun offlineAnnouncementListContinuesFromTheStoredPage() = runBlocking {
        val repo = AnnouncementRepository(api, db.cachedAnnouncementDao(), db.cachedActiveAnnouncementDao(),
            db.cachedAnnouncementPaginationDao(), db.cachedAnnouncementImageDao())
        val first = repo.getAnnouncements(page = 0, pageSize = 2) as AnnouncementResult.Success
        assertEquals(2 to false, first.totalPages to first.isLastPage)
        // Fetching page 1 caches the third announcement and stores page 1 as the pagination state.
        repo.getAnnouncements(page = 1, pageSize = 2)

        backend.stop()
        // Although page 0 is asked for, the offline result continues from the stored page 1, marks
        // it as the last page and returns all three cached items in order.
        val offline = repo.getAnnouncements(page = 0, pageSize = 2) as AnnouncementResult.Success

        assertTrue(offline.fromCache)
        assertEquals(1, offline.currentPage)
        assertTrue(offline.isLastPage)
        assertEquals(listOf("a1", "a2", "a3"), offline.announcements.map { it.announcementId })
    }
}
