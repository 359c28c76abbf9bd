package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Announcement

// Filters by the selected category (index 0 keeps all), then by a case-insensitive
// match of the query in the title or content of the current language.
internal fun AnnouncementListViewModel.filterAnnouncements(
    source: List<Announcement>,
    filterIndex: Int,
    searchQuery: String,
    categoryNames: List<String>,
    language: String
): List<Announcement> {
    // An index of 0, a negative index or one past the category list applies no category filter.
    val withCategory = if (filterIndex > 0 && filterIndex < categoryNames.size) {
        val selected = categoryNames[filterIndex]
        source.filter {
            // Any language other than "en" compares against the Chinese category name.
            if (language == "en") {
                it.category?.categoryName == selected
            } else {
                it.category?.categoryChineseName == selected
            }
        }
    } else {
        source
    }

    // A query of only spaces applies no text filter.
    return if (!searchQuery.isBlank()) {
        withCategory.filter {
            val title = if (language == "en") it.announcementTitle else it.announcementTitleZh
            val content = if (language == "en") it.announcementContent else it.announcementContentZh
            // A null title or content never matches.
            title?.contains(searchQuery, ignoreCase = true) == true ||
                    content?.contains(searchQuery, ignoreCase = true) == true
        }
    } else {
        withCategory
    }
}
