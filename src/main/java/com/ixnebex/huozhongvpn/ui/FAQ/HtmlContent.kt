/*
 * One piece of parsed HTML: either a raw text run or an image.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

sealed class HtmlContent {
    data class TextContent(val html: String) : HtmlContent()
    data class ImageContent(val image: HtmlImage) : HtmlContent()
}
