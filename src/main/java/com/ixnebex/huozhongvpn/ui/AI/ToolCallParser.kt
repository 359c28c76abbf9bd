package com.ixnebex.huozhongvpn.ui.AI

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * 工具调用解析器
 * 职责：从 AI 返回的文本中解析出工具调用（Tool Call）
 *
 * - 仅负责解析，不负责执行
 */
object ToolCallParser {

    private val json = Json {
        // ignoreUnknownKeys drops extra fields in the tool call object instead of failing.
        // isLenient accepts loosely quoted JSON.
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * 解析 AI 返回的文本，提取工具调用信息
     *
     * @param messageText AI 返回的消息内容
     * @param isFunctionCalled 是否触发了工具调用
     * @return 解析结果，如果没有工具调用则返回 null
     */
    fun extractToolCall(
        messageText: String,
        isFunctionCalled: Boolean
    ): ParsedToolCall? {
        // When isFunctionCalled is false the text is never scanned, so tags in it are ignored and
        // the result is null.
        if (!isFunctionCalled) return null

        return parseToolCallFromText(messageText)
    }

    /**
     * 完整解析：同时提取文本内容和工具调用
     *
     * @param messageText AI 返回的消息内容
     * @param isFunctionCalled 是否触发了工具调用
     * @return 解析后的响应
     */
    fun extractResponse(
        messageText: String,
        isFunctionCalled: Boolean
    ): ParsedAIResponse {
        if (!isFunctionCalled) {
            // 未触发工具调用：直接视为普通文本消息
            return ParsedAIResponse(
                message = messageText.takeIf { it.isNotBlank() },
                toolCall = null
            )
        }

        // 提取工具调用前的文本内容
        val textBeforeToolCall = messageText.indexOf("<tool_call>")
            .let { if (it == -1) messageText.length else it }
            .takeIf { it > 0 }
            ?.let { messageText.substring(0, it).trim() }
            ?.takeIf { it.isNotBlank() }

        // 解析工具调用
        val toolCall = parseToolCallFromText(messageText)

        // textContent is null when the tag sits at index 0 or only whitespace precedes it; with no
        // tag the whole text is kept. A missing or unclosed tag gives a null toolCall but keeps the text.
        return ParsedAIResponse(
            message = textBeforeToolCall,
            toolCall = toolCall
        )
    }

    /**
     * 从文本中解析工具调用
     */
    private fun parseToolCallFromText(text: String): ParsedToolCall? {
        // 简单通用的解析逻辑：
        // 本地数据只要包含以下结构即可：
        // <tool_call>\n
        // {...}\n
        // </tool_call>
        val startIndex = text.indexOf("<tool_call>")
        if (startIndex == -1) {
            // 严格来说不一定抛错，只是没有任何 tool_call
            return null
        }

        // The search starts at the opening tag, so only the first block is read. The slice then
        // starts 11 characters on, the length of "<tool_call>": a tag at 5 gives content from 16.
        val endIndex = text.indexOf("</tool_call>", startIndex)
        if (endIndex == -1) {
            return null
        }

        // 提取 tool_call 标签内的内容
        val rawContent = text.substring(startIndex + 11, endIndex).trim()

        // 简单清洗：去掉换行，只保留 JSON 本体
        val jsonStr = rawContent.replace("\\n", "") // 去掉字面上的 \n 文本
            .replace("\n", "")

        // This brace check lets obviously broken content become Unknown without throwing.
        if (!jsonStr.startsWith("{") || !jsonStr.endsWith("}")) {
            // JSON 结构不完整，直接当作 Unknown
            return ParsedToolCall.Unknown(rawContent = jsonStr)
        }

        return try {
            val toolCall = json.decodeFromString<ToolCall>(jsonStr)

            // Names match exactly and are case-sensitive. Two aliases each map to the same
            // human-agent and image results.
            when (toolCall.name) {
                // ========== 节点相关 ==========
                "node_connection_default" ->
                    ParsedToolCall.NodeConnectionDefault

                "node_connection_by_region" -> {
                    // A known tool without its required argument is reported as Unknown, not as an
                    // error.
                    val region = toolCall.arguments.region ?: return ParsedToolCall.Unknown(rawContent = jsonStr)
                    ParsedToolCall.NodeConnectionByRegion(region = region)
                }

                // ========== 导航相关 ==========
                "navigate_to_page" -> {
                    val page = toolCall.arguments.page ?: return ParsedToolCall.Unknown(rawContent = jsonStr)
                    ParsedToolCall.NavigateToPage(page = page)
                }

                // ========== 人工客服相关 ==========
                "request_human_agent",
                "request_for_refund" -> ParsedToolCall.RequestHumanAgent

                // ========== 生图相关 ==========
                "generate_image",
                "image_generation" -> ParsedToolCall.ImageGeneration

                // ========== 未知工具 ==========
                else -> ParsedToolCall.Unknown(rawContent = jsonStr)
            }
        } catch (e: Exception) {
            // JSON 解析异常，统一走 Unknown
            e.printStackTrace()
            // Once both tags are found, the result is never null. Decode failures also return
            // Unknown with the cleaned string.
            ParsedToolCall.Unknown(rawContent = jsonStr)
        }
    }

}
