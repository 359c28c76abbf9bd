/*
 * Builds a CrashInfo from a Throwable's message, full stack trace text, a TimeProvider timestamp
 * and a thread name.
 */
package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.VPN.TimeProvider


fun Throwable.toCrashInfo(threadName: String = "Unknown"): CrashInfo {
    return CrashInfo(
        message = this.message,
        stackTrace = this.stackTraceToString(),
        timestamp = TimeProvider.currentTimeMillis(),
        threadName = threadName
    )
}
