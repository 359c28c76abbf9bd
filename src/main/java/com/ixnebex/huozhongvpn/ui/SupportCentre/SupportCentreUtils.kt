/*
 * Support centre helpers turn FAQ entries into localized category tabs and filter them by search
 * text or selected tab. They also choose localized FAQ fields and map ticket reply statuses to a
 * label and colors. Tabs begin with the locale's "all" label, which filterFAQItems reads as no
 * category filter. The same categories and locale must therefore reach both functions.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.ui.graphics.Color

import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.ui.theme.Strings

/**
 * No FAQs gives no tabs at all. Otherwise the "all" label comes first, then each category once in
 * first-seen order: categories A, B, A give [all, A, B].
 */
fun buildCategories(allFAQ: List<AllFAQ>, currentLocale: String): List<String> {
    if (allFAQ.isEmpty()) return emptyList()
    Strings.all(currentLocale).let {
        val orN = allFAQ.map { FAQ -> FAQ.getCategory(currentLocale) }.distinct()
        return listOf(it) + orN
    }
}

fun filterFAQItems(
    allFAQ: List<AllFAQ>,
    selectedCategoryIndex: Int,
    searchQuery: String,
    categories: List<String>,
    currentLocale: String
): List<AllFAQ> {
    // Any non-empty search ignores the selected tab and matches either title case-insensitively,
    // whatever the locale.
    if (searchQuery.length > 0) {
        return allFAQ.filter { FAQ ->
            FAQ.englishTitle.contains(searchQuery, ignoreCase = true) ||
                FAQ.chineseTitle.contains(searchQuery, ignoreCase = true)
        }
    }

    if (!categories.isEmpty()) {
        // An index outside the tabs yields a null name, which is not the "all" label, so the
        // category filter runs against null.
        categories.getOrNull(selectedCategoryIndex).let {
            val categoryName: String? = it
            return if (categoryName != Strings.all(currentLocale)) {
                allFAQ.filter { FAQ ->
                    if (currentLocale == "en") {
                        FAQ.englishCategory == categoryName
                    } else {
                        FAQ.chineseCategory == categoryName
                    }
                }
            } else {
                allFAQ
            }
        }
    }
    // With no tabs and no search text, nothing is shown.
    return emptyList()
}

fun AllFAQ.getCategory(locale: String): String {
    return if (locale == "en") englishCategory else chineseCategory
}

fun getTicketStatusInfo(
    replyStatus: String?,
    isDarkTheme: Boolean,
    currentLocale: String
): TicketStatusInfo {
    // A null status and an unrecognized status both yield the "unknown" label in white on dark
    // gray.
    return if (replyStatus != null) {
        // CANCELLED and CLOSED share their colors and differ only in the label.
        when (replyStatus) {
            "UNREPLIED" -> TicketStatusInfo(
                text = Strings.unreplied(currentLocale),
                textColor = if (isDarkTheme) Color(0xFFD70000) else Color(0xFFF00000),
                backgroundColor = if (isDarkTheme) Color(0xFFE2B4AE) else Color(0xFFFFE5E1))
            "REPLIED" -> TicketStatusInfo(
                text = Strings.replied(currentLocale),
                textColor = Color(0xFF00983F),
                backgroundColor = if (isDarkTheme) Color(0xFFDBE2AE) else Color(0xFFEEFFCF))
            "AI_REPLIED" -> TicketStatusInfo(
                text = Strings.aiReplied(currentLocale),
                textColor = Color(0xFFFF6F00),
                backgroundColor = if (isDarkTheme) Color(0xFFFDFBC0) else Color(0xFFFFF1DF))
            "AI_UNREPLIED" -> TicketStatusInfo(
                text = Strings.aiUnreplied(currentLocale),
                textColor = Color(0xFFBB1900),
                backgroundColor = Color(0xFFFFBCB1))
            "CANCELLED", "CLOSED" -> TicketStatusInfo(
                text = if (replyStatus == "CANCELLED") Strings.cancelled(currentLocale) else Strings.closed(currentLocale),
                textColor = if (isDarkTheme) Color(0xFF6A6A6A) else Color(0xFFA6A6A6),
                backgroundColor = if (isDarkTheme) Color(0xFFC1C0C1) else Color(0xFFE5E4E4))
            else -> TicketStatusInfo(text = Strings.unknown(currentLocale), textColor = Color.White, backgroundColor = Color.DarkGray)
        }
    } else {
        TicketStatusInfo(text = Strings.unknown(currentLocale), textColor = Color.White, backgroundColor = Color.DarkGray)
    }
}

/**
 * As with categories, only "en" selects English; every other locale gets the Chinese title, and
 * getContent below does the same.
 */
fun AllFAQ.getTitle(locale: String): String {
    return if (locale == "en") englishTitle else chineseTitle
}

fun AllFAQ.getContent(locale: String): String {
    return if (locale == "en") englishContent else chineseContent
}
