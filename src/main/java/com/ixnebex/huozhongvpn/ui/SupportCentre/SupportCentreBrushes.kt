/*
 * Builds the support centre Compose gradients as light and dark pairs for the page background,
 * card border, ticket border and button. Each call returns a new Brush and nothing is stored. End
 * points of Float.POSITIVE_INFINITY are resolved by Compose to the size of the drawn area, so
 * vertical brushes span the full height and diagonal ones run from the top-left to the
 * bottom-right corner.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * SupportCentre等页面的渐变定义
 */
object SupportCentreBrushes {
    /**
     * supportCentreNormal: 背景渐变（正常态）
     */
    fun supportCentreNormal(): Brush {
        return Brush.linearGradient(
            0.0f to Color(0xFFF7F7F7),
            1.0f to Color.White,
            start = Offset.Zero,
            end = Offset(0f, Float.POSITIVE_INFINITY) // 纵向渐变
        )
    }

    /**
     * supportCentreNormalBorder: 边框渐变（正常态）
     */
    fun supportCentreNormalBorder(): Brush {
        // The same colour at both ends with a light stop at 0.5 makes the border pale in the
        // middle and darker at opposite corners.
        return Brush.linearGradient(
            0.0f to Color(0xFFCAC8C8),
            0.5f to Color(0xFFF9F9F9),
            1.0f to Color(0xFFCAC8C8),
            start = Offset.Zero,
            end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
        )
    }

    /**
     * supportCentreNormal for dark mode
     */
    fun supportCentreNormalDark(): Brush {
        // Goes from a dark top to a lighter brown bottom, the opposite direction to the light
        // version, which goes from grey to white.
        return Brush.linearGradient(
            0.0f to Color(0xFF39302B),
            1.0f to Color(0xFF726055),
            start = Offset.Zero,
            end = Offset(0f, Float.POSITIVE_INFINITY) // 纵向渐变
        )
    }

    /**
     * supportCentreNormalBorder for dark mode
     */
    fun supportCentreNormalDarkBorder(): Brush {
        // Mirrors the light border, with the lighter colour at the corners and the darker one in
        // the middle.
        return Brush.linearGradient(
            0.0f to Color(0xFFAE9385),
            0.5f to Color(0xFF483D37),
            1.0f to Color(0xFFAE9385),
            start = Offset.Zero,
            end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
        )
    }

    /**
     * supportCentreTicketBorder: 边框渐变
     */
    fun supportCentreTicketBorder(): Brush {
        // The last stop is at 0.5, so the lower half is solid 0xFFDDDDDD and only the upper half
        // fades in from transparent.
        return Brush.linearGradient(
            0.0f to Color.Transparent, // 完全透明
            0.5f to Color(0xFFDDDDDD),
            start = Offset.Zero,
            end = Offset(0f, Float.POSITIVE_INFINITY) // 纵向渐变
        )
    }

    /**
     * supportCentreTicketBorder for dark mode
     */
    fun supportCentreTicketDarkBorder(): Brush {
        // Unlike the light version, the fade from transparent runs over the full height.
        return Brush.linearGradient(
            0.0f to Color.Transparent, // 完全透明
            1.0f to Color(0xFF5C4F48),
            start = Offset.Zero,
            end = Offset(0f, Float.POSITIVE_INFINITY) // 纵向渐变
        )
    }

    /**
     * supportCentreButton: 按钮渐变（正常态）
     */
    fun supportCentreButton(): Brush {
        // Runs diagonally from amber to a deeper orange.
        return Brush.linearGradient(
            0.0f to Color(0xFFFFAE00),
            1.0f to Color(0xFFFF8C00),
            start = Offset.Zero,
            end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
        )
    }

    /**
     * supportCentreButton for dark mode - 实际上是纯色
     */
    fun supportCentreButtonDark(): Brush {
        // Two equal stops give a solid colour as a Brush, so it can be used in place of the
        // gradient variants; start and end are left at their defaults.
        return Brush.linearGradient(
            0.0f to Color(0xFF72645C),
            1.0f to Color(0xFF72645C)
        )
    }

    // ========== 明亮模式版本 ==========

    /**
     * supportCentreButton for light mode - 实际上是纯色
     */
    fun supportCentreButtonLight(): Brush {
        // Uses the same solid-colour pattern as the dark button.
        return Brush.linearGradient(
            0.0f to Color(0xFFEBEBEB),
            1.0f to Color(0xFFEBEBEB)
        )
    }
}
