package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Announcement

/**
 * Every locale other than "en" reads the Chinese fields; an announcement without a category gives "".
 */
fun Announcement.getCategory(locale: String): String =
    (if (locale == "en") category?.categoryName else category?.categoryChineseName).orEmpty()

fun Announcement.getTitle(locale: String): String? = if (locale == "en") announcementTitle else announcementTitleZh
