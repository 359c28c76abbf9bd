/*
 * Turns a chat message into a styled AnnotatedString for Compose. Four regexes find markdown
 * links, ##headings##, **bold** spans and bare URLs. Their matches are merged, sorted by start and
 * stripped of overlaps. The result is walked left to right: plain text between matches is copied,
 * and each match becomes a styled span or a clickable link whose colors depend on isUser and
 * isDarkTheme.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

/**
 * Font sizes scale from 16sp for body spans and 20sp for headings; the delimiters of each match
 * are dropped and only the captured text is shown.
 */
fun parseMarkdownAndLinks(
    text: String,
    scale: Float,
    isDarkTheme: Boolean,
    isUser: Boolean
): AnnotatedString {
    return buildAnnotatedString {
        // Index in text just past the last emitted match; text from here to the next match start
        // is copied unchanged.
        var lastEnd = 0

        val boldPattern = Regex("\\*\\*(.+?)\\*\\*")
        val headingPattern = Regex("##(.+?)##")
        // Only http or https targets are accepted inside the parentheses; group 1 is the label and
        // group 2 the URL.
        val markdownLinkPattern = Regex("\\[([^\\]]+)\\]\\((https?://[^)]+)\\)")

        // Matches an optional scheme or www prefix, then a dotted host name ending in a TLD of two
        // or more letters or a dotted IPv4 address, then an optional port of two to five digits
        // and an optional path.
        val urlPattern = Regex(
            // 协议/www/裸域三选一
            "(?:https?://(?:www\\.)?|www\\.)?" +
                    // 匹配主机名或IP
                    "(?:(?:[a-zA-Z0-9](?:[a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?)*\\.[a-zA-Z]{2,})" +
                    "|(?:(?:25[0-5]|2[0-4]\\d|[01]?\\d\\d?)\\.){3}(?:25[0-5]|2[0-4]\\d|[01]?\\d\\d?))" +
                    "(?::\\d{2,5})?" +
                    "(?:/[a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]*)?",
            RegexOption.IGNORE_CASE
        )

        val allMatches = mutableListOf<MatchEntry>()

        markdownLinkPattern.findAll(text).forEach { matchResult ->
            allMatches.add(MatchEntry(matchResult.range, MatchType.MARKDOWN_LINK, matchResult.groupValues[1], matchResult.groupValues[2]))
        }
        headingPattern.findAll(text).forEach { matchResult ->
            allMatches.add(MatchEntry(matchResult.range, MatchType.HEADING, matchResult.groupValues[1]))
        }
        boldPattern.findAll(text).forEach { matchResult ->
            allMatches.add(MatchEntry(matchResult.range, MatchType.BOLD, matchResult.groupValues[1]))
        }
        urlPattern.findAll(text).forEach { matchResult ->
            val finalUrl = if (matchResult.value.startsWith("http")) matchResult.value else "https://${matchResult.value}"
            allMatches.add(MatchEntry(matchResult.range, MatchType.URL, matchResult.value, finalUrl))
        }


        // Sorting by start lets the loop below keep the earliest match; on equal starts, the type
        // with the smaller priority value is kept.
        val sortedMatches = allMatches.sortedWith(compareBy({ it.range.start }, { it.type.priority }))

        val filteredMatches = mutableListOf<MatchEntry>()
        for (match in sortedMatches) {
            // A candidate is dropped if its closed range shares any index with an accepted match,
            // so a URL inside an accepted markdown link, which starts later, is discarded.
            val conflicts = filteredMatches.any { existing ->
                match.range.first <= existing.range.last && existing.range.first <= match.range.last
            }

            if (!conflicts) {
                filteredMatches.add(match)
            }
        }

        val linkColor = Color(if (isUser) 0xFF001F5C else 0xFFFF8C00)
        // Equivalent to isUser || isDarkTheme.
        val textColor = if (isUser || (isDarkTheme && !isUser)) Color.White else Color(0xFF1A1A1A)

        // 遍历过滤后的匹配项，构建 AnnotatedString
        for (matchEntry in filteredMatches) {
            val matchResult = matchEntry.range.start

            // Example: in "see **a** now" the bold match spans 4..8, so "see " is copied, lastEnd
            // becomes 9, and " now" is added after the loop.
            if (matchResult > lastEnd) {
                append(text.substring(lastEnd, matchResult))
            }

            when (matchEntry.type) {
                MatchType.MARKDOWN_LINK -> {
                    val linkText = matchEntry.displayText
                    val url = matchEntry.url!!
                    withLink(LinkAnnotation.Url(url, styles = TextLinkStyles(SpanStyle(color = linkColor, fontSize = 16.sp * scale, textDecoration = TextDecoration.Underline)))) { append(linkText) }
                }

                MatchType.HEADING -> {
                    val title = matchEntry.displayText
                    withStyle(SpanStyle(fontSize = 20.sp * scale, fontWeight = FontWeight.Bold, color = textColor)) {
                        append(title)
                    }
                }

                MatchType.BOLD -> {
                    val boldText = matchEntry.displayText
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold, color = textColor, fontSize = 16.sp * scale)) {
                        append(boldText)
                    }
                }

                MatchType.URL -> {
                    val urlText = matchEntry.displayText
                    val urlToOpen = matchEntry.url!!
                    withLink(LinkAnnotation.Url(urlToOpen, styles = TextLinkStyles(SpanStyle(color = linkColor, fontSize = 16.sp * scale, textDecoration = TextDecoration.Underline)))) { append(urlText) }
                }
            }

            lastEnd = matchEntry.range.last + 1
        }

        if (lastEnd < text.length) { append(text.substring(lastEnd)) }

    }
}
