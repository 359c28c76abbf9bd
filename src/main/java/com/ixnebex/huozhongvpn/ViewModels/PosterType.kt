/*
 * Poster variants split by language and by phone or tablet layout.
 */
package com.ixnebex.huozhongvpn.ViewModels

/**
 * 海报类型枚举
 */
enum class PosterType {
    ENGLISH, CHINESE, ENGLISH_TABLET, CHINESE_TABLET
}
