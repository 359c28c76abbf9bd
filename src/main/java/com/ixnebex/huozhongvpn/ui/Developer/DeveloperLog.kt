/*
 * Holds one log entry; details and tag default to empty strings, and the other fields must be
 * given.
 */
package com.ixnebex.huozhongvpn.ui.Developer

data class DeveloperLog(
    val level: LogLevel,
    val message: String,
    val details: String = "",
    val timestamp: String,
    val tag: String = ""
)
