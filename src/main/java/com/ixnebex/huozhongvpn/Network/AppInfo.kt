/*
 * Serializable app record whose dbID defaults to 0 and iconBytes to null.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class AppInfo(
    val dbID: Int = 0,
    val appName: String,
    val id: String,
    val iconBytes: ByteArray? = null
)
