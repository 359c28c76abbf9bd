/*
 * Version strings decoded by kotlinx.serialization; rollingOutVersion may be missing from the
 * input and then becomes null.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionResponse(
    val latestVersion: String,
    val minSupportedVersion: String,
    val rollingOutVersion: String? = null
)
