/*
 * Splits HTML into ordered text and image pieces, cutting at each img tag. A cursor moves past
 * every regex match, the raw text before a match becomes a text piece unless it is blank, and
 * extractAttribute reads the tag's quoted attributes.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

object PositionalHtmlParser {

    fun parseHtmlWithPositions(html: String): List<HtmlContent> {
        val result = mutableListOf<HtmlContent>()
        var currentPosition = 0

        // 匹配 img 标签并捕获其属性部分
        val imgRegex = "<img\\s+([^>]*?)>".toRegex()
        val matches = imgRegex.findAll(html)

        for (match in matches) {
            // 添加图片之前的文本内容
            if (match.range.first > currentPosition) {
                val textContent = html.substring(currentPosition, match.range.first)
                if (textContent.isNotBlank()) {
                    result.add(HtmlContent.TextContent(textContent))
                }
            }

            // 提取图片属性
            val imgTag = match.groupValues[1] // 获取属性部分
            val imgUrl = extractAttribute(imgTag, "src")
            val imgAlt = extractAttribute(imgTag, "alt") ?: ""
            val imgWidth = extractAttribute(imgTag, "width")
            val imgHeight = extractAttribute(imgTag, "height")
            val imgStyle = extractAttribute(imgTag, "style")

            // A tag without a quoted src is skipped but still consumed, so its markup appears in
            // no piece.
            if (imgUrl != null) {
                result.add(HtmlContent.ImageContent(HtmlImage(
                    url = imgUrl,
                    alt = imgAlt,
                    width = imgWidth,
                    height = imgHeight,
                    style = imgStyle
                )))
            }

            // range.last is inclusive, so in ab<img src='x'>cd the tag spans 2..14 and text
            // resumes at 15.
            currentPosition = match.range.last + 1
        }

        // 添加剩余的文本内容
        if (currentPosition < html.length) {
            val remainingText = html.substring(currentPosition)
            if (remainingText.isNotBlank()) {
                result.add(HtmlContent.TextContent(remainingText))
            }
        }

        // 如果没有解析出任何内容，直接作为文本内容
        if (result.isEmpty()) {
            // Ensures the result is never empty, even for an empty or blank input.
            result.add(HtmlContent.TextContent(html))
        }

        return result
    }

    private fun extractAttribute(tagAttributes: String, attributeName: String): String? {
        // 允许等号两侧存在空格
        val regex = "(?<![\\w-])$attributeName\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')".toRegex(
            RegexOption.IGNORE_CASE
        )
        // The lookbehind rejects longer names, so data-src never matches src.
        val match = regex.find(tagAttributes)
        // Group 1 holds a double-quoted value and group 2 a single-quoted one; an unquoted value
        // gives null.
        return match?.let { it.groups[1]?.value ?: it.groups[2]?.value }
    }
}
