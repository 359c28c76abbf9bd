/*
 * Listens for boot broadcasts and asks the injected VPNManager to restore the last connection on
 * an IO coroutine, then logs the result or the failure.
 */
package com.ixnebex.huozhongvpn.VPN

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val TAG = "BootReceiver"

private const val ACTION_QUICKBOOT_POWERON = "android.intent.action.QUICKBOOT_POWERON"

/**
 * Brings the VPN back after boot when it was connected as the device went down.
 */
class BootReceiver : BroadcastReceiver(), KoinComponent {
    private val vpnManager: VPNManager by inject()

    override fun onReceive(context: Context, intent: Intent) {
        // Only the standard boot action and the quick-boot action go on; any other intent returns
        // before any work starts.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED && intent.action != ACTION_QUICKBOOT_POWERON) return
        // goAsync keeps the broadcast open after onReceive returns, so the coroutine can finish
        // the restore call.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val restored = vpnManager.restoreLastConnection()
                Napier.i("VPN restored after boot: $restored", tag = TAG)
            } catch (e: Exception) {
                Napier.e("VPN restore after boot failed: ${e.message}", e, tag = TAG)
            } finally {
                // Finishing in finally releases the pending broadcast whether the restore returned
                // or threw.
                pending.finish()
            }
        }
    }
}
