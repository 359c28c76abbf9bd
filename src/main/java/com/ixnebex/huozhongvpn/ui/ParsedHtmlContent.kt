/*
 * Sealed set of content kinds: an HTML text fragment, an HtmlImage, or a preformatted code string.
 */
package com.ixnebex.huozhongvpn.ui

sealed class ParsedHtmlContent {
    data class TextContent(val html: String) : ParsedHtmlContent()
    data class ImageContent(val image: HtmlImage) : ParsedHtmlContent()
    data class PreCodeContent(val code: String) : ParsedHtmlContent()
}
