package com.ixnebex.huozhongvpn.Database

import android.content.Context
import androidx.room.Room
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPagination
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPaginationDao
import com.ixnebex.huozhongvpn.di.databaseDaosModule
import com.ixnebex.huozhongvpn.getRoomDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VPNDatabaseTest {
    @After fun tearDown() = stopKoin()

    /** Opens vpn.db as the app does (Room builder + getRoomDatabase) and resolves DAOs through databaseDaosModule. */
    private fun startDatabase(): VPNDatabase {
        val context: Context = RuntimeEnvironment.getApplication()
        val path = context.getDatabasePath("vpn.db").absolutePath
        startKoin { modules(module { single { getRoomDatabase(Room.databaseBuilder<VPNDatabase>(context, path)) } }, databaseDaosModule) }
        return GlobalContext.get().get()
    }

    @Test
    fun vpnDbOpensPassesSchemaValidationAndServesTheDaos() = runBlocking {
        startDatabase()
        val koin = GlobalContext.get()
        val pagination = koin.get<CachedAIChatPaginationDao>()
        pagination.savePaginationState(CachedAIChatPagination("u1", "cursor-2", true, 5L))
        assertEquals(CachedAIChatPagination("u1", "cursor-2", true, 5L), pagination.getPaginationState("u1"))

    }
}
