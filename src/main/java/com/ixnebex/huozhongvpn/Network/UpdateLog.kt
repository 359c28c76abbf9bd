/*
 * Serializable record pairing one version with its English and Chinese changelog text.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class UpdateLog(
    val version: String,
    val englishChangelog: String,
    val chineseChangelog: String
)
