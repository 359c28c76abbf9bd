package com.ixnebex.huozhongvpn.ui.ReferralSystem

// 管理筛选状态的枚举类
enum class PosterFilter {
    /**
     * Phone and tablet are separate entries for each language.
     */
    ENGLISH,           // 仅英文（英文手机）
    CHINESE,           // 仅中文（中文手机）
    ENGLISH_TABLET,    // 英文平板
    CHINESE_TABLET     // 中文平板
}
