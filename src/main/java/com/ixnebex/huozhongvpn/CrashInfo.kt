/*
 * Serializable crash record; message is nullable because a Throwable may carry no message.
 */
package com.ixnebex.huozhongvpn

import kotlinx.serialization.Serializable

@Serializable

data class CrashInfo(
    val message: String?,
    val stackTrace: String,
    val timestamp: Long,
    val threadName: String
)
