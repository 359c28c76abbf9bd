/*
 * Serializable tool invocation: a name plus its page and region arguments.
 */
package com.ixnebex.huozhongvpn.ui.AI

import kotlinx.serialization.Serializable

@Serializable
data class ToolCall(
    val name: String,
    val arguments: ToolCallArguments,
)
