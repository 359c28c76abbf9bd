/*
 * Prints each tracking event to standard output as a framed text block, with its metadata encoded
 * as indented JSON.
 */
package com.ixnebex.huozhongvpn.Event

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// 控制台日志
class ConsoleLogger : EventListener {
    override fun onEvent(event: TrackingEventAPI) {
        // 使用 kotlinx.serialization 美化属性输出
        val json = Json {
            // A new Json instance is built on every event, using four-space indentation.
            prettyPrint = true
            prettyPrintIndent = "    "
        }
        // 将 properties 转换为 JSON 字符串
        val propertiesJson = json.encodeToString(event.metadata)

        // trimIndent strips the shared leading whitespace so lines print flush left.
        println("""
                    ============track===============
                    Event: ${event.eventName}
                    Type: ${event.eventType}
                    Current Page: ${event.currentPage}
                    Time: ${event.eventTime}
                    ================================
                    Properties: $propertiesJson
                    ================================
                """.trimIndent())

    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    override fun cleanUp() {}
}
