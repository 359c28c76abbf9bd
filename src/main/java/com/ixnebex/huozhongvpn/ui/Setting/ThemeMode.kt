package com.ixnebex.huozhongvpn.ui.Setting

/**
 * The declaration order fixes each ordinal, so reordering changes ordinal values.
 */
enum class ThemeMode {
    LIGHT,   // 亮色模式
    DARK,    // 暗色模式
    SYSTEM   // 跟随系统
}
