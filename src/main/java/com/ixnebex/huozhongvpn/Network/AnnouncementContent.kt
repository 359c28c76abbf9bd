/*
 * Serializable pair of strings, type and data, forming announcement content.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementContent(val type: String, val data: String)
