/*
 * Holds stateless helpers for the subscription plan screens: a grid column count from the
 * available width, a card icon and height for a role string, a renew or upgrade badge from a rank
 * table, day counts turned into labels, label text matched to an icon, cents formatted as a price,
 * and light or dark text and card colours. formatDuration and getDurationIcon work as a pair: an
 * icon is found only if the day, month and year words passed to formatDuration contain "Day",
 * "Month" or "Year" (any case) or the matching Chinese word.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.ixnebex.huozhongvpn.ui.LayoutModifiers
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.day_icon
import huozhongvpn.composeapp.generated.resources.default_card
import huozhongvpn.composeapp.generated.resources.month_icon
import huozhongvpn.composeapp.generated.resources.svip_card_small
import huozhongvpn.composeapp.generated.resources.vip_card_small
import huozhongvpn.composeapp.generated.resources.year_icon
import org.jetbrains.compose.resources.DrawableResource

fun calculateGridColumns(availableWidth: Dp, minCardWidth: Dp, cardSpacing: Dp): Int {
    // Adding one spacing to the width covers n cards having only n-1 gaps; for example (360 + 10)
    // / (100 + 10) = 3.36 truncates to 3 columns.
    val columns = ((availableWidth + cardSpacing) / (minCardWidth + cardSpacing)).toInt()
    // Widths narrower than a single card, including zero, still give one column.
    return if (columns < 1) 1 else columns
}

/**
 * Null and any role other than VIP or SVIP fall back to the default card.
 */
fun getRoleIcon(userRole: String?): DrawableResource {
    return when (userRole) {
        "VIP" -> Res.drawable.vip_card_small
        "SVIP" -> Res.drawable.svip_card_small
        else -> Res.drawable.default_card
    }
}

/**
 * VIP and SVIP icons are drawn at 24 before scaling, and all other roles, including null, at 30.
 */
fun getRoleIconHeight(userRole: String?, scale: Float): Float {
    return when (userRole) {
        "VIP", "SVIP" -> LayoutModifiers.scaledDp(24f, scale)
        else -> LayoutModifiers.scaledDp(30f, scale)
    }
}

fun getSubscriptionBadgeText(
    userRole: String?,
    targetRole: String,
    renewText: String,
    upgradeText: String
): String? {
    // FREE users get no badge, even for a higher plan; a null role is not FREE and carries on to
    // the rank check.
    if (userRole == "FREE") return null

    val roleHierarchy = mapOf(
        "FREE" to 0,
        "VIP" to 1,
        "SVIP" to 2
    )
    // Unknown or null roles rank 0, the same as FREE.
    val currentLevel = roleHierarchy[userRole] ?: 0
    val targetLevel = roleHierarchy[targetRole] ?: 0

    // A VIP user sees renewText on the VIP card, upgradeText on the SVIP card (1 < 2), and null on
    // the FREE card.
    return when {
        userRole == targetRole -> renewText
        currentLevel < targetLevel -> upgradeText
        else -> null
    }
}

fun formatDuration(
    duration: Int,
    dayText: String,
    monthText: String,
    yearText: String
): String {
    // duration is a day count, and the common plan lengths are mapped directly.
    return when (duration) {
        3 -> "3-$dayText"
        7 -> "7-$dayText"
        30 -> "1-$monthText"
        90 -> "3-$monthText"
        180 -> "6-$monthText"
        365 -> "1-$yearText"
        730 -> "2-$yearText"
        else -> when {
            // Years are tested before months, so 1460 gives "4-year" and 60 gives "2-month"; 360
            // is not a multiple of 365 and becomes "12-month", 45 stays "45-day", and 0 gives
            // "0-year".
            duration % 365 == 0 -> "${duration / 365}-$yearText"
            duration % 30 == 0 -> "${duration / 30}-$monthText"
            else -> "$duration-$dayText"
        }
    }
}

fun getDurationIcon(
    displayDuration: String
): DrawableResource? {
    // The first match wins, in the order day, month, year; text matching none of them gives null,
    // so there is no icon.
    return when {
        displayDuration.contains("Day", ignoreCase = true) ||
                displayDuration.contains("天") -> Res.drawable.day_icon
        displayDuration.contains("Month", ignoreCase = true) ||
                displayDuration.contains("个月") -> Res.drawable.month_icon
        displayDuration.contains("Year", ignoreCase = true) ||
                displayDuration.contains("年") -> Res.drawable.year_icon
        else -> null
    }
}

// Formats an amount given in cents
fun Long.toCurrencyString(): String {
    // Integer division splits the cents: 1999 becomes "19.99", 500 becomes "5", and 1905 is padded
    // to "19.05".
    val dollars = this / 100
    val cents = this % 100
    return if (cents == 0L) {
        "$dollars"
    } else {
        "$dollars.${cents.toString().padStart(2, '0')}"
    }
}

/**
 * The dark card background at 112 and the border colours at 118 are the same values as
 * SupportCentreColors.cardBackground and cardBorder.
 */
fun getThemedTextColor(isDarkTheme: Boolean): Color =
    if (isDarkTheme) Color.White else Color(0xFF1A1A1A)

fun getThemedSecondaryTextColor(isDarkTheme: Boolean): Color =
    if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF989898)

fun getThemedCardBackground(isDarkTheme: Boolean): Color =
    if (isDarkTheme) Color(0xFF3F342E) else Color.White

fun getThemedDividerColor(isDarkTheme: Boolean): Color =
    if (isDarkTheme) Color(0xFF6C5C54) else Color(0xFFE6E2E2)

fun getThemedBorderColor(isDarkTheme: Boolean): Color =
    if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2)
