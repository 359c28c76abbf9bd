/*
 * Drives VPNManager through connecting, a traffic-limit disconnect and a reboot under Robolectric,
 * with the test acting as the system. ShadowTunBuilder stands in for VpnService.Builder: a temp
 * file serves as the TUN device, and the excluded apps and DNS servers go into shared lists.
 * runUntilDone pumps the main looper and creates and starts each service intent the app queues,
 * until a coroutine finishes. setUp starts Koin with the app's modules, answers VPN consent with
 * true at once, and binds MyVpnService beforehand. The services map keeps one controller per
 * service class, and tests read results from the Xray state broadcasts and the shadow's lists.
 */
package com.ixnebex.huozhongvpn.VPN

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import com.ixnebex.huozhongvpn.AppContextHolder
import com.ixnebex.huozhongvpn.androidModule
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.di.databaseDaosModule
import com.ixnebex.huozhongvpn.di.networkModule
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import libXray.LibXray
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowVpnService
import java.io.File

/** The TUN device for tests: the platform builder parses addresses with libcore calls the JVM lacks. */
@Implements(VpnService.Builder::class)
class ShadowTunBuilder {
    /**
     * Every shadowed method returns the real builder, so the app's chained builder calls go on
     * working.
     */
    @RealObject
    lateinit var real: VpnService.Builder

    /**
     * Addresses and routes are accepted without being recorded, since no test checks them.
     */
    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = real

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = real

    /**
     * Each DNS server is appended to the shared list that the tests compare after connecting.
     */
    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = real.also { dns += address }

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder = real.also { excluded += packageName }

    /**
     * A temp file opened read-write gives MyVpnService a real descriptor to hold as its interface.
     */
    @Implementation
    fun establish(): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)

    /**
     * These lists are static and shared by every builder and every test, so setUp clears them.
     * Within one test they keep growing: the reboot test's second connect appends after the first.
     */
    companion object {
        val excluded = mutableListOf<String>()
        val dns = mutableListOf<String>()
    }
}

// Connect and disconnect through VPNManager as HomeViewModel calls it; the test plays the system,
// running the services the manager starts (XrayService over the libXray stand-in, MyVpnService).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowTunBuilder::class])
class VpnConnectionTest {
    /**
     * The application Robolectric creates for this test, as set in the Config annotation.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Keyed by class name, so a service started again gets the new intent on the same instance.
     * MyVpnService is put here in setUp so that its bound and started instance is the same one.
     */
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private lateinit var vpnManager: VPNManager

    @Before
    fun setUp() {
        // Koin is global: stopKoin in tearDown lets the next test start it again.
        startKoin {
            androidContext(app)
            // the app's modules, and from appModule the definitions the VPN pieces inject
            modules(androidModule, databaseDaosModule, networkModule, module {
                single { LocaleManager(get()) }
                single { DatabaseRepository(get(), get(), get(), get(), get()) }
                // APIService and AuthenticationService need each other, so the lazy lookup waits
                // until first use, after this single exists.
                single<APIService> {
                    APIService.create(get(), AuthenticationService(get(), lazy { get<APIService>() }),
                        AppInitializer(get(), DnsResolverService(get()), SteganographyExtractor(SteganographyImageClient(get()))))
                }
                single { provideVPNManager() }
            })
        }
        // A fixed ANDROID_ID, as a device has one, set before AppContextHolder.init and before any
        // code that reads it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        AppContextHolder.init(app) // as MainActivity.onCreate
        // The same single that the app's code injects.
        vpnManager = GlobalContext.get().get()
        // MainActivity's launcher, the user accepting the VPN consent dialog
        vpnManager.initVpnPermissionLauncher(object : ActivityResultLauncher<Intent>() {
            // No activity starts: launch invokes the manager's permissionCallback with true
            // straight away.
            override fun launch(input: Intent, options: ActivityOptionsCompat?) { vpnManager.permissionCallback?.invoke(true) }
            override fun unregister() {}
            override val contract get() = ActivityResultContracts.StartActivityForResult()
        })
        ShadowTunBuilder.excluded.clear()
        ShadowTunBuilder.dns.clear()
        // MyVpnService is created up front and registered for binding, so the manager's
        // bindService gets this instance's binder. runUntilDone later starts it through the same
        // controller.
        val tun = Robolectric.buildService(MyVpnService::class.java).create()
        services[MyVpnService::class.java.name] = tun
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MyVpnService::class.java), tun.get().onBind(Intent(app, MyVpnService::class.java)))
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Runs the main looper and the services started meanwhile until [job] ends. */
    private fun <T> runUntilDone(job: Deferred<T>): T {
        // A 30-second bound, shared by every wait in these tests, so a job that never completes
        // fails instead of hanging.
        val deadline = System.currentTimeMillis() + 30_000
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // idle runs the tasks posted to the main looper so far, including the manager's calls
            // that queue service intents.
            shadowOf(Looper.getMainLooper()).idle()
            while (true) {
                // nextStartedService removes one queued intent per call, and null ends the inner
                // loop.
                val intent = shadowOf(app).nextStartedService ?: break
                if (intent.action == null && intent.extras == null) continue // a bindService call, queued beside the starts
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Service>
                // getOrPut creates a service only on its first intent; later intents reach the
                // same instance through withIntent and startCommand, with flags 0 and startId 1.
                services.getOrPut(cls.name) { Robolectric.buildService(cls, intent).create() }.withIntent(intent).startCommand(0, 1)
            }
            // The pause gives the IO coroutine time to progress before the looper is pumped again.
            Thread.sleep(20)
        }
        // getCompleted rethrows the job's exception if it failed, so a crash in the manager fails
        // the test here.
        return job.getCompleted()
    }

    /**
     * The block runs on Dispatchers.IO so the test thread stays free to pump the looper and the
     * services it needs.
     */
    private fun <T> vpn(block: suspend VPNManager.() -> T): T = runUntilDone(GlobalScope.async(Dispatchers.IO) { vpnManager.block() })

    /**
     * broadcastIntents keeps every broadcast sent during the test, in order, so this gives the
     * whole history of Xray states.
     */
    private fun xrayStates() = shadowOf(app).broadcastIntents
        .filter { it.action == XrayService.ACTION_STATE_CHANGED }.map { it.getStringExtra(XrayService.EXTRA_STATE) }

    // HomeViewModel.handleVPNAction: the config built from the node's outbound, the excluded apps, then startVPN
    private fun connect(limit: Long = 0, usage: Long = 0): Boolean {
        val outbound = """{"tag":"proxy","protocol":"vless","settings":{"vnext":[{"address":"127.0.0.7","port":443,"users":[{"id":"u1","encryption":"none"}]}]}}"""
        val config = XrayConfigBuilder().buildConfig(outbound, emptyList(), emptyList(), VPNMode.GLOBAL, false, false, false)
        // One chosen app; the tests expect it after the app's own package in the excluded list.
        vpnManager.setExcludeApps(listOf(AppInfo(appName = "Mail", id = "com.example.mail")))
        // Defaults of 0 for limit and usage; the last two flags are passed as false.
        return vpn { startVPN(config, limit, usage, false, false) }
    }

    @Test
    fun connectReachesRunningThroughXrayAndTheTunAndDisconnectStopsBoth() {
        assertTrue(connect())

        assertTrue(vpnManager.isVPNConnected())
        // The exact sequence of states, starting from STOPPED, not just the final one.
        assertEquals(listOf("STOPPED", "STARTING", "RUNNING"), xrayStates())
        val tun = services[MyVpnService::class.java.name]!!.get() as MyVpnService
        assertNotNull(tun.tunInterface)
        // The app's own package is excluded first, so its own traffic stays off the TUN.
        assertEquals(listOf(app.packageName, "com.example.mail"), ShadowTunBuilder.excluded)
        assertEquals(listOf("127.0.0.7"), ShadowTunBuilder.dns) // the node's address, from OutboundIp

        // Stopping also goes through vpn, so the stop intents for the services get delivered.
        assertTrue(vpn { stopVPN() })

        assertFalse(vpnManager.isVPNConnected())
        assertEquals("STOPPED", xrayStates().last())
        assertNull(tun.tunInterface)
    }

    @Test
    fun reachingTheTrafficLimitDisconnects() {
        // Set by the listener on the IO thread and read only after runUntilDone returns.
        var limitReached = false
        // HomeViewModel.onLimitReached disconnects when the limit is hit while connected
        vpnManager.setDataLimitListener(object : DataLimitListener {
            override suspend fun onLimitReached() {
                limitReached = true
                vpnManager.stopVPN()
            }
        })

        // Usage already equals the limit, yet connect still returns true; the listener is expected
        // to fire after the connection is up.
        assertTrue(connect(limit = 5_000, usage = 5_000))
        // Waits until the listener's stopVPN has taken the connection down, within the 30-second
        // bound.
        runUntilDone(GlobalScope.async(Dispatchers.IO) { while (vpnManager.isVPNConnected()) Thread.sleep(20) })

        assertTrue(limitReached)
        assertEquals("STOPPED", xrayStates().last())
    }

    // A connection that was up when the device went down comes back with the boot broadcast
    @Test
    fun bootBringsBackTheConnectionThatWasUpAtShutdown() {
        assertTrue(connect())
        // The device goes down while connected: the core, the services and the process end; the
        // app's files and the consent the user gave stay with the system.
        LibXray.stopXray()
        // Dropping the controller makes the next XrayService start create a fresh instance, as in
        // a new process.
        services.remove(XrayService::class.java.name)
        // A null prepare result makes VpnService.prepare report the consent as already given, so
        // reconnecting needs no dialog.
        ShadowVpnService.setPrepareResult(null)
        // A fresh manager, with no permission launcher set, replaces the Koin single so that code
        // looking it up after the boot gets this instance.
        vpnManager = provideVPNManager()
        loadKoinModules(module { single { vpnManager } })

        // Reconnecting after the boot must come from the app's boot handling, starting from what
        // the app stored while it was connected.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        runUntilDone(GlobalScope.async(Dispatchers.IO) { while (!vpnManager.isVPNConnected()) Thread.sleep(20) })

        assertEquals("RUNNING", xrayStates().last())
        // takeLast(2) picks out this connect's entries, since the static list also holds those of
        // the first connect.
        assertEquals(listOf(app.packageName, "com.example.mail"), ShadowTunBuilder.excluded.takeLast(2))
    }
}
