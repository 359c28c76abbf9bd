/*
 * Serializable record pairing an announcement ID with a boolean seen flag.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementStatus(val announcementId: String, val seenStatus: Boolean)
