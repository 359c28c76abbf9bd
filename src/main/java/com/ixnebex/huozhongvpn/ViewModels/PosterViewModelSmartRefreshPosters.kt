/*
 * Four wrappers each reload one PosterFilter through loadPostersByFilterIndividually. They differ
 * only in the filter they pass: English, Chinese and the tablet variant of each.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Share.PosterFilter

// 分别刷新各类型封面的方法
fun PosterViewModel.smartRefreshEnglish() {
    loadPostersByFilterIndividually(PosterFilter.ENGLISH)
}

fun PosterViewModel.smartRefreshChinese() {
    loadPostersByFilterIndividually(PosterFilter.CHINESE)
}

fun PosterViewModel.smartRefreshEnglishTablet() {
    loadPostersByFilterIndividually(PosterFilter.ENGLISH_TABLET)
}

fun PosterViewModel.smartRefreshChineseTablet() {
    loadPostersByFilterIndividually(PosterFilter.CHINESE_TABLET)
}
