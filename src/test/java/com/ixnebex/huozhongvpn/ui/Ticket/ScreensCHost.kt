/*
 * Prepares what the support screens need in JVM tests. startSupportKoin fills Koin's global
 * context with preferences storage, an English LocaleManager, the session's auth and API objects
 * and a Room database in the Robolectric application. The caller's [more] block adds further
 * bindings to the same module. SupportNavHost places the screen under test at the start
 * destination "screen" and turns every other route into a text placeholder. Call startSupportKoin
 * once per test, and stopKoin afterwards.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import android.content.Context
import android.provider.Settings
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
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.StandInSession
import com.ixnebex.huozhongvpn.getRoomDatabase
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/** Koin with what the support screens inject: English locale, storage, the stand-in session's API, the database. */
fun startSupportKoin(session: StandInSession, more: Module.() -> Unit = {}) {
    val context: Context = RuntimeEnvironment.getApplication()
    AppContextHolder.init(context) // as the app does at start
    Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5c0ee4c0ffee0001") // a device has one
    startKoin {
        modules(module {
            single<PreferencesStorage> { AndroidPreferencesStorage(context) }
            // Dispatchers.Unconfined runs the manager's coroutines on the calling thread until
            // they first suspend; English is set so that screen texts match the strings the tests
            // search for.
            single { LocaleManager(get(), CoroutineScope(Dispatchers.Unconfined)).apply { setLocale("en") } }
            // The session's own auth and API objects are bound, so the screens and the test body
            // see the same sign-in and tickets.
            single { session.auth }
            single { session.api }
            // The database is a file at the Robolectric application's database path, built through
            // the app's getRoomDatabase.
            single { getRoomDatabase(Room.databaseBuilder<VPNDatabase>(context, context.getDatabasePath("vpn.db").absolutePath)) }
            // The extra bindings go into the same module, so they can get() the ones above and
            // start together with them.
            more()
        })
    }
}

/** [screen] in a nav host whose other [routes] only name themselves ("route:<the route as navigated>"). */
@Composable
fun SupportNavHost(routes: List<String>, screen: @Composable (NavHostController) -> Unit) {
    val nav = rememberNavController()
    NavHost(nav, startDestination = "screen") {
        composable("screen") { screen(nav) }
        // Each {name} is replaced with the navigated argument, and a missing one becomes empty:
        // "chatPanel/{ticketId}" navigated as "chatPanel/7" shows "route:chatPanel/7".
        routes.forEach { r -> composable(r) { entry -> Text("route:" + r.replace(Regex("\\{(\\w+)\\}")) { entry.arguments?.getString(it.groupValues[1]).orEmpty() }) } }
    }
}
