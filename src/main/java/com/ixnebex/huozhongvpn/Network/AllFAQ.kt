/*
 * Holds one FAQ entry with bilingual category, title and content text, decoded through kotlinx
 * serialization.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any field is absent from the input.
 */
@Serializable
data class AllFAQ(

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
