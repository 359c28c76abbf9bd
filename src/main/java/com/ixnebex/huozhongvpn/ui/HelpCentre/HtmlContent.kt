/*
 * One ordered piece of parsed HTML: either a text run or an image.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

sealed class HtmlContent {
    data class TextContent(val html: String) : HtmlContent()
    data class ImageContent(val image: HtmlImage) : HtmlContent()
}
