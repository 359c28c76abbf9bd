/*
 * Single object through which callers read wall-clock milliseconds from System.currentTimeMillis.
 */
package com.ixnebex.huozhongvpn.VPN

object TimeProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
