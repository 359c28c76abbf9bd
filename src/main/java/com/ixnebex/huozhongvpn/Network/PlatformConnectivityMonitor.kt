/*
 * Checks whether the active network has internet capability and pushes changes through a
 * default-network callback. startListening replaces any earlier callback, and stopListening or
 * cleanup removes it. getPlatformMonitorFromDI resolves the instance from Koin's global container,
 * so Koin must be started before it is called.
 */
package com.ixnebex.huozhongvpn.Network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import org.koin.core.context.GlobalContext

fun getPlatformMonitorFromDI(): PlatformConnectivityMonitor {
    return GlobalContext.get().get<PlatformConnectivityMonitor>()
}

/**
 * Reports the system's network availability at once, through ConnectivityManager callbacks.
 */
class PlatformConnectivityMonitor(context: Context) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var callback: ConnectivityManager.NetworkCallback? = null

    fun startListening(onChange: (Boolean) -> Unit) {
        // Unregisters any earlier callback first, so only one stays registered.
        stopListening()
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = onChange(true)

            // Re-checks the active network instead of reporting false, since another network may
            // still give internet.
            override fun onLost(network: Network) = onChange(isNetworkAvailable())
        }
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        callback = networkCallback
    }

    fun stopListening() {
        // runCatching swallows the exception thrown if the callback is already unregistered.
        callback?.let { runCatching { connectivityManager.unregisterNetworkCallback(it) } }
        callback = null
    }

    /**
     * Returns false when there is no active network or it lacks internet capability.
     */
    fun isNetworkAvailable(): Boolean =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    fun cleanup() = stopListening()
}
