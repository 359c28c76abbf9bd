/*
 * Both fields default to null, so either may be missing when deserializing.
 */
package com.ixnebex.huozhongvpn.ui.AI

import kotlinx.serialization.Serializable

@Serializable
data class ToolCallArguments(
    val page : String? = null,
    val region : String? = null
    )
