/*
 * Maps the current theme flag to fixed support centre colours, with a search icon colour and an
 * accent colour that are the same in both themes. The functions hold no state, so callers pass the
 * theme on every call. Some values repeat the subscription helpers: the dark card background, both
 * card border colours and the primary text colours.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.ui.graphics.Color

/**
 * SupportCentre页面使用的颜色定义
 * 区分暗黑和明亮模式
 */
object SupportCentreColors {
    /**
     * 背景色
     */
    fun backgroundColor(isDarkTheme: Boolean): Color {
        return if (isDarkTheme) {
            Color(0xFF24201B)
        } else {
            Color(0xFFF5F5F5)
        }
    }

    /**
     * 主要文本色
     */
    fun textPrimary(isDarkTheme: Boolean): Color {
        return if (isDarkTheme) {
            Color.White
        } else {
            Color(0xFF1A1A1A)
        }
    }

    /**
     * 次要文本色
     */
    fun textSecondary(isDarkTheme: Boolean): Color {
        return if (isDarkTheme) {
            Color(0xFFA5A5A5)
        } else {
            // The light secondary text is lighter than the 0xFF989898 returned by
            // getThemedSecondaryTextColor.
            Color(0xFFB8B8B8)
        }
    }

    /**
     * 搜索图标颜色
     */
    val searchIconColor = Color(0xFFA5A5A5)

    /**
     * 消息气泡背景色
     */
    fun bubbleBackground(isDarkTheme: Boolean): Color {
        return if (isDarkTheme) {
            Color(0xFF483930)  // 消息气泡暗黑背景
        } else {
            Color.White  // 消息气泡亮模式背景
        }
    }

    /**
     * 消息气泡边框色
     */
    fun bubbleBorder(isDarkTheme: Boolean): Color {
        return if (isDarkTheme) {
            Color(0xFF635147)  // 消息气泡暗黑边框
        } else {
            Color(0xFFE6E2E2)  // 消息气泡亮模式边框
        }
    }

    /**
     * 强调色
     */
    val accentColor = Color(0xFFFF6F00)

    /**
     * 卡片背景色
     */
    fun cardBackground(isDarkTheme: Boolean): Color {
        return if (isDarkTheme) {
            Color(0xFF3F342E) // 卡片暗黑背景
        } else {
            // 明亮模式 - 纯白色卡片
            Color.White
        }
    }

    /**
     * 按钮文字色
     */
    fun buttonTextColor(isDarkTheme: Boolean): Color {
        return if (isDarkTheme) {
            // The dark button text uses the same colour as the dark page background.
            Color(0xFF24201B)
        } else {
            Color(0xFF868686)
        }
    }

    /**
     * 按钮图标色
     */
    fun buttonIconColor(isDarkTheme: Boolean): Color {
        return if (isDarkTheme) {
            Color(0xFF352B23)
        } else {
            // In the light theme the icon is white, while the button text stays grey.
            Color.White // 白色
        }
    }

    fun cardBorder(isDarkTheme: Boolean): Color {
        // Uses the same values as getThemedBorderColor in the subscription helpers.
        return if (isDarkTheme) {
            Color(0xFF483D37) // 卡片暗黑边框
        } else {
            Color(0xFFE6E2E2) // 卡片亮模式边框
        }
    }

    fun dividerColor(isDarkTheme: Boolean): Color {
        // Differs from getThemedDividerColor in both themes.
        return if (isDarkTheme) {
            Color(0xFF4F443E) // 分割线暗黑
        } else {
            Color(0xFFEAEAEA) // 分割线亮模式
        }
    }

    /**
     * Ticket card background
     */
    fun ticketCardBackground(isDarkTheme: Boolean): Color {
        return if (isDarkTheme) {
            // The dark ticket card is darker than the regular card background 0xFF3F342E.
            Color(0xFF2E2723)
        } else {
            Color.White
        }
    }

    /**
     * 顶部渐变颜色（带透明度）
     */
    fun gradientTop(isDarkTheme: Boolean): Color {
        return if (isDarkTheme) {
            // copy keeps the RGB values and sets 30% opacity, and both themes use the same alpha.
            Color(0xFFC35B00).copy(alpha = 0.3f) // 透明度 0.3
        } else {
            Color(0xFFFFBD2D).copy(alpha = 0.3f) // 透明度 0.3
        }
    }
}
