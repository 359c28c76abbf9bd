/*
 * Serializable holder for an optional address that is null unless set.
 */
package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

@Serializable
data class ApiInbound(val address: String? = null)
