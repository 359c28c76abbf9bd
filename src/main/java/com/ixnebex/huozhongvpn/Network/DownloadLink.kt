/*
 * Serializable holder carrying one download URL for kotlinx.serialization encoding and decoding.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class DownloadLink(val downloadUrl: String)
