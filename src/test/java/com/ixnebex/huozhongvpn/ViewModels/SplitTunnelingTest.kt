/*
 * Installs a test package in Robolectric's package manager. It then picks that app and one website
 * in SplitTunnelingViewModel and runs the save and bypass calls the screen makes when it is left.
 * It checks the repository's in-memory bypass lists first, then polls the Room tables until the
 * writes land. Last, a second view model over the same repository must show the saved choice.
 */
package com.ixnebex.huozhongvpn.ViewModels

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.room.Room
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitMain
import com.ixnebex.huozhongvpn.getRoomDatabase
import com.ixnebex.huozhongvpn.ui.AppLister
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// SplitTunnelingViewModel over the installed apps (AppLister) and the app's Room database
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplitTunnelingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val session = StandInSession()
    private val db = getRoomDatabase(Room.databaseBuilder<VPNDatabase>(context, context.getDatabasePath("vpn.db").absolutePath))
    /**
     * The repository uses the session's API client and this instance's database, which is closed
     * in tearDown.
     */
    private val repository = DatabaseRepository(db.domainDao(), db.appDao(), db.dataUsageDao(), db.connectionHistoryDao(), session.api)

    @After fun tearDown() { db.close(); session.close() }

    @Test
    fun leavingTheScreenSavesTheChoiceAndHandsTheExcludedAppsToTheVpnSide() {
        // The label set here is the name the reopened screen is expected to show.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.mail"
            requestedPermissions = arrayOf("android.permission.INTERNET")
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.mail"; nonLocalizedLabel = "Mail" }
        })
        val screen = SplitTunnelingViewModel(repository, AppLister(context))
        screen.loadApps()
        // Apps load asynchronously, so the test polls until at least one is listed.
        awaitMain { screen.appsWithPainters.value.isNotEmpty() }
        // single fails if the test package is missing or listed twice.
        val mail = screen.appsWithPainters.value.single { it.appInfo.id == "com.example.mail" }.appInfo

        screen.updateCheckedApp(mail, true)
        screen.addSelectedWebsite("example.org")
        // SpiltTunnelScreen's onDispose
        screen.saveSelectedApps(); screen.setBypassApps(); screen.saveSelectedWebsites(); screen.setBypassWebsites()

        // The lists the VPN start reads (HomeViewModel hands bypassApps to VPNManager.setExcludeApps)
        assertEquals(listOf("com.example.mail"), repository.bypassApps.value.map { it.id })
        // The bypass lists are checked at once, while the database rows are polled below.
        assertEquals(listOf("example.org"), repository.bypassWebsites.value.map { it.domainName })
        // The DAO reads suspend, so runBlocking calls them inside the poll. The loop repeats until
        // both tables hold the saved rows.
        awaitMain {
            runBlocking { db.appDao().getAllAppsSync() }.map { it.id } == listOf("com.example.mail") &&
                runBlocking { db.domainDao().getAllDomainsSync() }.isNotEmpty()
        }

        // Opened again, the screen shows the saved choice
        val reopened = SplitTunnelingViewModel(repository, AppLister(context))
        // A new view model over the same repository must restore the checked app and website from
        // what was saved.
        reopened.loadApps()
        awaitMain { reopened.checkedApps.value.isNotEmpty() && reopened.selectedWebsites.value.isNotEmpty() }
        // The checked app's name comes from the nonLocalizedLabel given at install.
        assertEquals("Mail", reopened.checkedApps.value.single().appName)
    }
}
