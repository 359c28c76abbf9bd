/*
 * Builds filter labels from announcements: an all-label first, then each distinct category's name
 * in the requested language.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Announcement

private class CategoryListBuilder {
    suspend operator fun invoke(activeAnnouncements: List<Announcement>, language: String): List<String> {
        val allLabel = if (language == "en") "All" else "\u5168\u90e8"
        // Null categories are skipped, and repeated ids keep only their first occurrence, so input
        // order is preserved.
        val uniqueCategories = activeAnnouncements
            .mapNotNull { it.category }
            .distinctBy { it.categoryId }
        val categoryNames = uniqueCategories.map { cat ->
            if (language == "en") cat.categoryName else cat.categoryChineseName
        }
        return listOf(allLabel) + categoryNames
    }
}
