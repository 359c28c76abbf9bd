/*
 * Plays the system's part for an AppRun's VPN inside Robolectric. On construction it grants the
 * notification permission, creates MyVpnService, and registers that service's binder so the app's
 * bindService reaches it. runStartedServices accepts any pending consent activity and then drives
 * each service the app has started. xrayRunning reads the latest state XrayService broadcast.
 */
package com.ixnebex.huozhongvpn

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import com.ixnebex.huozhongvpn.VPN.MyVpnService
import com.ixnebex.huozhongvpn.VPN.XrayService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** The system's side of a VPN for an [AppRun]: its consent, the services the app starts, MyVpnService's binding. */
class VpnSystem(private val run: AppRun) {
    private val app = run.app as Application
    /**
     * Keyed by service class name. A service is created once and then reused, so later starts go
     * to the same instance.
     */
    val services = mutableMapOf<String, ServiceController<out Service>>()

    init {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val tun = Robolectric.buildService(MyVpnService::class.java).create()
        services[MyVpnService::class.java.name] = tun
        // Any bind to MyVpnService gets the binder of the instance created just above.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MyVpnService::class.java), tun.get().onBind(Intent(app, MyVpnService::class.java)))
    }

    /** Runs the services started meanwhile; the user accepts the VPN consent dialog. */
    fun runStartedServices() {
        // This is present only if the app launched an activity for a result. That result is
        // answered with RESULT_OK.
        val consent = shadowOf(run.activity).nextStartedActivityForResult
        if (consent != null) shadowOf(run.activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        runServices()
    }

    /** Runs the services started meanwhile. */
    fun runServices() {
        // Takes started-service intents off the queue until none are left.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            // Intents with neither an action nor extras are treated as bind requests, and no start
            // is run for them.
            if (intent.action == null && intent.extras == null) continue // a bindService call
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            // Each started intent is delivered through onStartCommand with flags 0 and start id 1.
            services.getOrPut(cls.name) { Robolectric.buildService(cls, intent).create() }.withIntent(intent).startCommand(0, 1)
        }
    }

    /**
     * Looks at the most recent state broadcast only. If there is none, or it holds any other
     * state, the result is false.
     */
    fun xrayRunning() = shadowOf(app).broadcastIntents
        .lastOrNull { it.action == XrayService.ACTION_STATE_CHANGED }?.getStringExtra(XrayService.EXTRA_STATE) == XrayService.STATE_RUNNING
}
