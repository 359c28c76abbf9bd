/*
 * Splits an HTML string into an ordered list of text, image and preformatted pieces for rendering.
 * parseHtmlWithPositions scans the input with one regex for img tags and pre blocks. The text
 * between matches is kept as raw HTML in TextContent. extractAttribute turns img attributes into
 * an HtmlImage, and decodePreContent cleans pre bodies. stripHtmlTags is a separate helper that
 * flattens markup into single-line plain text.
 */
package com.ixnebex.huozhongvpn.ui

object HtmlParser {

    private fun extractAttribute(attributes: String, attributeName: String): String? {
        // Returns only the first match; the value ends at the quote that opened it.
        val regex = Regex("""(?<![\w-])$attributeName\s*=\s*(?:"([^"]*)"|'([^']*)')""", RegexOption.IGNORE_CASE)
        return regex.find(attributes)?.let { it.groups[1]?.value ?: it.groups[2]?.value }
    }

    // Strips tags and entities from a <pre> body, keeping its line layout
    private fun decodePreContent(html: String): String {
        // Only leading line breaks are trimmed, so the first line keeps its indentation. Inner
        // whitespace runs are kept, unlike in stripHtmlTags.
        return html
            .replace(Regex("<[^>]*>"), "")
            .replace("&nbsp;", " ")
            .replace("&amp;", "&")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&apos;", "'")
            .trimStart('\n', '\r')
            .trimEnd()
    }

    /**
     * Example: "<b>a</b>\n  &lt;b&gt;" loses its tags to give "a\n  &lt;b&gt;", then its entities
     * to give "a\n  <b>", then the whitespace run collapses to give "a <b>".
     */
    fun stripHtmlTags(html: String): String {
        return html
            .replace(Regex("<[^>]*>"), "")
            .replace("&nbsp;", " ")
            .replace("&amp;", "&")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&apos;", "'")
            .replace(Regex("\\s+"), " ")
            .trim()
    }

    fun parseHtmlWithPositions(html: String): List<ParsedHtmlContent> {
        val result = mutableListOf<ParsedHtmlContent>()
        var lastIndex = 0

        // Group 1 holds the img attribute text. Group 2 lazily captures a pre body up to the
        // nearest closing pre tag. An img tag inside a pre block is therefore taken as part of the
        // pre text.
        val processorRegex =
            Regex("""<img\s+([^>]*?)>|<pre(?:\s[^>]*)?>([\s\S]*?)</pre>""", RegexOption.IGNORE_CASE)

        processorRegex.findAll(html).forEach { matchResult ->
            if (matchResult.range.first > lastIndex) {
                val textBefore = html.substring(lastIndex, matchResult.range.first)
                if (!textBefore.isBlank()) {
                    result.add(ParsedHtmlContent.TextContent(textBefore))
                }
            }

            // Only the img alternative can produce text starting with "<img", so this prefix test
            // chooses the branch.
            if (matchResult.value.startsWith("<img", ignoreCase = true)) {
                val attributesString = matchResult.groupValues[1]
                val src = extractAttribute(attributesString, "src")
                val alt = extractAttribute(attributesString, "alt") ?: ""
                val width = extractAttribute(attributesString, "width")
                val height = extractAttribute(attributesString, "height")
                val style = extractAttribute(attributesString, "style")

                // An img with no quoted src adds no item. lastIndex still moves past its span, so
                // the tag text never appears as TextContent.
                if (src != null) {
                    result.add(
                        ParsedHtmlContent.ImageContent(
                            HtmlImage(src, alt, width, height, style)
                        )
                    )
                }
            } else {
                val decodedPreContent = decodePreContent(matchResult.groupValues[2])

                if (decodedPreContent.isNotBlank()) {
                    result.add(ParsedHtmlContent.PreCodeContent(decodedPreContent))
                }
            }

            // range.last is inclusive, so adding 1 starts the next gap just after the match.
            lastIndex = matchResult.range.last + 1
        }

        if (lastIndex < html.length) {
            val textAfter = html.substring(lastIndex)
            if (!textAfter.isBlank()) {
                result.add(ParsedHtmlContent.TextContent(textAfter))
            }
        }

        // If nothing non-blank was found, for example on whitespace-only input or input that is
        // only an img tag without src, the original string is returned as one TextContent. Callers
        // therefore always receive at least one item.
        if (result.isEmpty()) {
            result.add(ParsedHtmlContent.TextContent(html))
        }

        return result
    }
}
