/*
 * Declares a single suspending callback, onLimitReached, so implementers may suspend inside it.
 */
package com.ixnebex.huozhongvpn.VPN

interface DataLimitListener {
    suspend fun onLimitReached()
}
