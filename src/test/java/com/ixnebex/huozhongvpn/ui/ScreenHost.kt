package com.ixnebex.huozhongvpn.ui

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import org.robolectric.Shadows.shadowOf
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.AppContextHolder
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.getRoomDatabase
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.StandInSession
import com.ixnebex.huozhongvpn.di.databaseDaosModule
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/** What the screens inject (English locale, the stand-in session's API and sign-in), plus [more]. */
fun startScreenKoin(session: StandInSession, more: Module.() -> Unit = {}) {
    val context: Context = RuntimeEnvironment.getApplication()
    AppContextHolder.context = context
    startKoin {
        modules(module {
            single<PreferencesStorage> { AndroidPreferencesStorage(context) }
            single { LocaleManager(get(), CoroutineScope(Dispatchers.Unconfined)).apply { setLocale("en") } }
            single { session.auth }
            single { session.api }
            single { getRoomDatabase(Room.databaseBuilder<VPNDatabase>(context, context.getDatabasePath("vpn.db").absolutePath)) }
            more()
        }, databaseDaosModule)
    }
}

/**
 * Shows [screen] in a nav host where each of [routes] is a page that only names itself ("route:x"),
 * and each of [pages] shows its own content.
 */
@Composable
fun ScreenWithRoutes(
    routes: List<String>,
    pages: Map<String, @Composable (NavHostController) -> Unit> = emptyMap(),
    screen: @Composable (NavHostController) -> Unit
) {
    val nav = rememberNavController()
    NavHost(nav, startDestination = "screen") {
        composable("screen") { screen(nav) }
        routes.forEach { r -> composable(r) { Text("route:$r") } }
        pages.forEach { (r, page) -> composable(r) { page(nav) } }
    }
}

/** Runs composition and the main looper until [done]: effects start their calls, and results come back. */
fun ComposeContentTestRule.awaitScreen(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not reached in ${timeoutMs}ms" }
        waitForIdle()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    waitForIdle()
}
