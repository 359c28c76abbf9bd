/*
 * Four values: two languages, each with a plain and a tablet variant.
 */
package com.ixnebex.huozhongvpn.ui.Share

enum class PosterFilter {
    ENGLISH,
    CHINESE,
    ENGLISH_TABLET,
    CHINESE_TABLET
}
