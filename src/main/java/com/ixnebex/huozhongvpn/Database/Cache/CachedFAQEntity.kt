package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cached FAQ entity
 */
@Entity(tableName = "cached_faqs")
data class CachedFAQEntity(
    @PrimaryKey
    val faqId: String,
    val categoryId: String,
    val englishCategory: String,
    val chineseCategory: String,
    val englishTitle: String,
    val englishContent: String,
    val chineseTitle: String,
    val chineseContent: String,
    val order: Int
)
