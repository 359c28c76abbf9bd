/*
 * Converts between the network model AllFAQ and the cached CachedFAQEntity by copying the same
 * nine fields one to one in each direction. Adding or renaming a field in either class means
 * updating both functions, or the value is silently lost on the round trip through the cache.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.AllFAQ

// Extension functions for conversion
fun CachedFAQEntity.toAllFAQ(): AllFAQ {
    return AllFAQ(
        faqId = this.faqId,
        categoryId = this.categoryId,
        englishCategory = this.englishCategory,
        chineseCategory = this.chineseCategory,
        englishTitle = this.englishTitle,
        englishContent = this.englishContent,
        chineseTitle = this.chineseTitle,
        chineseContent = this.chineseContent,
        order = this.order
    )
}

fun AllFAQ.toCachedEntity(): CachedFAQEntity {
    return CachedFAQEntity(
        faqId = this.faqId,
        categoryId = this.categoryId,
        englishCategory = this.englishCategory,
        chineseCategory = this.chineseCategory,
        englishTitle = this.englishTitle,
        englishContent = this.englishContent,
        chineseTitle = this.chineseTitle,
        chineseContent = this.chineseContent,
        order = this.order
    )
}
