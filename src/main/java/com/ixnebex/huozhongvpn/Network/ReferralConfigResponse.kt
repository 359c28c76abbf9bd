/*
 * Serializable response carrying a single required string field, currentTemplate.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class ReferralConfigResponse(val currentTemplate: String)
