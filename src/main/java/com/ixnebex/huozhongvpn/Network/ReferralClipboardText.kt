/*
 * Carries a serializable message string together with a deep link string.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class ReferralClipboardText(
    val message: String,
    val deepLink: String
)
