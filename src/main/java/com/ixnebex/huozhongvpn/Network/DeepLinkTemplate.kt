/*
 * Serializable wrapper holding one template string in currentTemplate.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class DeepLinkTemplate(
    val currentTemplate: String
)
