/*
 * Holds an optional reply text and an optional tool call; either may be null.
 */
package com.ixnebex.huozhongvpn.ui.AI

data class ParsedAIResponse(
    val message: String?,
    val toolCall: ParsedToolCall?
)
