/*
 * A single log record with level, message, tag, a preformatted clock-time string and an optional
 * throwable.
 */
package com.ixnebex.huozhongvpn.logging

import com.ixnebex.huozhongvpn.ui.Developer.LogLevel

data class AppLogEvent(
    val level: LogLevel,
    val message: String,
    val tag: String,
    val timestamp: String,
    val throwable: Throwable? = null
)
