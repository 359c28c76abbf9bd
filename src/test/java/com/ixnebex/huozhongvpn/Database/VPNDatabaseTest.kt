package com.ixnebex.huozhongvpn.Database

import androidx.room.useWriterConnection
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPagination
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPaginationDao
import com.ixnebex.huozhongvpn.Network.DataUsage
import com.ixnebex.huozhongvpn.androidModule
import com.ixnebex.huozhongvpn.di.databaseDaosModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VPNDatabaseTest {
    @After fun tearDown() = stopKoin()

    // vpn.db as the app opens it: androidModule's database single, DAOs through databaseDaosModule
    private fun startApp() = startKoin { androidContext(RuntimeEnvironment.getApplication()); modules(androidModule, databaseDaosModule) }.koin

    @Test
    fun vpnDbOpensAndItsTablesPassRoomSchemaValidation() = runBlocking {
        val state = CachedAIChatPagination("u1", "cursor-2", true, 5L)
        startApp().get<CachedAIChatPaginationDao>().savePaginationState(state)

        // A file without Room's identity row is checked table by table against the expected schema on the next open
        val db = GlobalContext.get().get<VPNDatabase>()
        db.useWriterConnection { it.usePrepared("DROP TABLE room_master_table") { st -> st.step() } }
        db.close(); stopKoin()

        assertEquals(state, startApp().get<CachedAIChatPaginationDao>().getPaginationState("u1"))
    }

    // DatabaseRepository writes a new account's first row with the default dbID 0
    @Test
    fun aSecondAccountsFirstUsageRowLeavesTheFirstAccountsRow() = runBlocking {
        val dao = startApp().get<DataUsageDao>()
        dao.upsertDataUsage(DataUsage(userId = "a", dataUsed = 5L))
        dao.upsertDataUsage(DataUsage(userId = "b", dataUsed = 0L))
        assertEquals(5L, dao.getDataUsageOnce("a")?.dataUsed)
    }
}
