/*
 * Token kinds for simple HTML: open and self-closing tags carry a name and attributes, close tags
 * a name, text a value.
 */
package com.ixnebex.huozhongvpn.ui.richtext

/** 简单 HTML token 类型 */
internal sealed class HtmlToken {
    data class OpenTag(val name: String, val attrs: Map<String, String>) : HtmlToken()
    data class SelfCloseTag(val name: String, val attrs: Map<String, String>) : HtmlToken()
    data class CloseTag(val name: String) : HtmlToken()
    data class Text(val value: String) : HtmlToken()
}
