/*
 * Defines the closed set of tool calls a reply can request, each with a fixed default name.
 * Region, page and raw content carry arguments, and the calls without arguments are singletons.
 */
package com.ixnebex.huozhongvpn.ui.AI

sealed class ParsedToolCall {
    abstract val name: String

    data class NodeConnectionByRegion(
        override val name: String = "node_connection_by_region",
        val region: String
    ) : ParsedToolCall()

    data object NodeConnectionDefault : ParsedToolCall() {
        override val name: String = "node_connection_default"
    }

    /**
     * Both fields have defaults, so Unknown() can be built with no arguments.
     */
    data class Unknown(
        override val name: String = "unknown",
        val rawContent: String = ""
    ) : ParsedToolCall()

    data object ImageGeneration : ParsedToolCall() {
        override val name: String = "image_generation"
    }

    data class NavigateToPage(
        override val name: String = "navigate_to_page",
        val page: String
    ) : ParsedToolCall()

    data object RequestHumanAgent : ParsedToolCall() {
        override val name: String = "request_human_agent"
    }
}
