/*
 * Splits an HTML string into an ordered list of text runs and images, so images can be shown in
 * place between the text around them. parseHtmlWithPositions finds img tags with a regex, cuts out
 * the text between them, and reads each tag's attributes through extractAttribute. Text runs stay
 * raw HTML and are not parsed any further.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

object PositionalHtmlParser {

    /**
     * The name must start the attribute, so 'src' does not match inside 'data-src'; the first hit
     * wins.
     */
    private fun extractAttribute(attributes: String, attributeName: String): String? {
        // 匹配 name="value" 或 name='value'，等号两侧允许空格
        val pattern = Regex("(?<![\\w-])${attributeName}\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", RegexOption.IGNORE_CASE)
        val match = pattern.find(attributes)
        // Group 1 holds a double-quoted value and group 2 a single-quoted one. Only one of them is
        // set, and an unquoted value such as src=a.png gives null.
        return match?.let { it.groups[1]?.value ?: it.groups[2]?.value }
    }

    fun parseHtmlWithPositions(html: String): List<HtmlContent> {
        val contents = mutableListOf<HtmlContent>()
        // Whitespace must follow img, so a bare "<img>" stays in the text. The attribute part
        // stops at the first '>'.
        val imagePattern = Regex("<img\\s+([^>]*)>", RegexOption.IGNORE_CASE)
        var lastIndex = 0

        // 1. 使用正则表达式查找所有图片标签
        val matches = imagePattern.findAll(html)

        for (matchResult in matches) {
            // 2. 先把图片之前的纯文本切下来
            if (matchResult.range.first > lastIndex) {
                val textBefore = html.substring(lastIndex, matchResult.range.first)
                // Whitespace between images is dropped, so "<img src='a'> <img src='b'>" gives
                // just two images.
                if (!textBefore.isBlank()) {
                    contents.add(HtmlContent.TextContent(textBefore))
                }
            }

            // 3. 把图片的属性解析出来
            val attrString = matchResult.groupValues[1]
            val src = extractAttribute(attrString, "src")
            val alt = extractAttribute(attrString, "alt") ?: ""
            val width = extractAttribute(attrString, "width")
            val height = extractAttribute(attrString, "height")
            val style = extractAttribute(attrString, "style")

            // A tag with no quoted src adds nothing, but the cursor still moves past it, so the
            // tag disappears.
            if (src != null) {
                // 封装进图片格式
                val image = HtmlImage(src, alt, width, height, style)
                contents.add(HtmlContent.ImageContent(image))
            }

            // 更新游标
            lastIndex = matchResult.range.last + 1
        }

        // 4. 把最后一张图片之后剩余的纯文本切下来
        if (lastIndex < html.length) {
            val textAfter = html.substring(lastIndex)
            if (!textAfter.isBlank()) {
                contents.add(HtmlContent.TextContent(textAfter))
            }
        }

        // 如果没有解析出任何内容，原样把整段文本返回
        if (contents.isEmpty()) {
            // For example, "<img alt='x'>" gives no pieces, so the whole string comes back as a
            // single text run.
            contents.add(HtmlContent.TextContent(html))
        }

        return contents
    }
}
