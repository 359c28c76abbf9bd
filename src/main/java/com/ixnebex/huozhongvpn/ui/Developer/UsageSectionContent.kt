package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.R
import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings

/**
 * UI component that renders account usage as a Material3-styled section.
 *
 * Behavior / purpose:
 * - Displays locale-aware usage text (e.g., used / total, percent used / remaining) using Strings helpers.
 * - Shows a LinearProgressIndicator whose color changes based on usagePercentage thresholds:
 *   - < 0.5 -> green (low usage)
 *   - 0.5–0.8 -> amber (moderate)
 *   - >= 0.8 -> red (high usage)
 * - Provides a refresh action (Reload icon) wired to onRefresh.
 * - Adapts the progress track color for dark/light themes.
 *
 * Parameters (name -> purpose):
 *
 * - scale: Float
 *     Multiplier applied to dp-based dimensions and text sizes for responsive scaling.
 *
 * - textColor: Color
 *     Color used for primary text (titles, label values).
 *
 * - subtitleColor: Color
 *     Color used for subtitle/descriptor text (e.g., "Used", "Total", percentage text).
 *
 * - isDarkTheme: Boolean
 *     Indicates whether the UI is using a dark theme; used to choose the track color.
 *
 * - usagePercentage: Float
 *     A fraction in 0f..1f representing the ratio used / limit. Controls progress value and percentage text.
 *
 * - dataUsage: Long
 *     Current used data. Formatted by viewModel.formatBytes for display.
 *
 * - serverLimit: Long
 *     Total server quota/limit. Formatted similarly to dataUsage.
 *
 * - currentLocale: State<String>
 *     Composable-observable state holding the current UI locale. Passed to Strings.* calls to localize text.
 *
 * - onRefresh: () -> Unit
 *     Callback invoked when the refresh icon is tapped.
 *
 * - viewModel: DeveloperViewModel
 *     View model used for byte formatting helpers (formatBytes).
 *
 * How the UI behaves / layout:
 * - Top row:
 *     - Localized title using Strings.accountUsage(currentLocale).
 *     - Refresh icon (clickable) that calls onRefresh.
 * - Values row:
 *     - Left column: used label (Strings.usedLabel) and formatted used bytes (MB).
 *     - Right column: total label (Strings.totalLabel) and formatted server limit (MB).
 * - Progress section:
 *     - A LinearProgressIndicator showing usagePercentage (0f..1f). Color depends on thresholds described above.
 *       Track color adapts: 0xFF374151 in dark mode and 0xFFE5E7EB in light mode.
 *     - Row with two labels: percentage used (localized percent text) and percentage remaining (localized).
 *
 * Implementation notes / interop:
 * - Uses Strings.* localized helpers (accountUsage, usedLabel, totalLabel, percentUsed, percentRemaining) that accept the current locale string.
 * - Numeric formatting delegated to viewModel.formatBytes(...).
 * - Uses dp * scale and sp * scale to respect provided scaling factor.
 * - Icon sizes are scaled for responsiveness; clicking the refresh icon triggers onRefresh.
 * - Uses Compose components (Column, Row, LinearProgressIndicator, Icon) and standard modifiers (clickable, clip, height).
 *
 * Accessibility / UX:
 * - Icon has contentDescription "Refresh".
 * - This composable does not set semantics for progress; screen-reader users rely on the visible text strings.
 */
@Composable
fun ColumnScope.UsageSectionContent(
    scale: Float,
    textColor: Color,
    subtitleColor: Color,
    isDarkTheme: Boolean,
    usagePercentage: Float,
    dataUsage: Long,
    serverLimit: Long,
    currentLocale: State<String>,
    onRefresh: () -> Unit,
    viewModel: DeveloperViewModel
) {
    // Every dp and sp size below is multiplied by scale; only the progress bar's corner radius is
    // not.
    Column(
        modifier = Modifier.padding(24.dp * scale),
        verticalArrangement = Arrangement.spacedBy(16.dp * scale),
        horizontalAlignment = Alignment.Start
    ) {
        // Section Title with Refresh Icon
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reading currentLocale.value here makes this composable recompose when the locale
            // state changes, so all labels switch language together.
            Text(
                text = Strings.accountUsage(currentLocale.value),
                style = TextStyle(
                    color = textColor,
                    fontSize = (18 * scale).sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
            // The row is Start-arranged, so this weighted spacer takes the leftover width and
            // pushes the refresh icon to the far end.
            Spacer(modifier = Modifier.weight(1f))
            // Only the icon itself, 18dp * scale, is the tap target for onRefresh.
            Icon(
                painter = painterResource(id = R.drawable.ic_reload),
                contentDescription = "Refresh",
                modifier = Modifier
                    .size(18.dp * scale)
                    .clickable { onRefresh() },
                tint = Color(0xFFFF6F00)
            )
        }

        // Usage Values
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // With SpaceBetween and Bottom alignment, the used and total columns sit at opposite
            // edges with their value lines sharing a baseline row.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = Strings.usedLabel(currentLocale.value),
                    style = TextStyle(
                        color = subtitleColor,
                        fontSize = (12 * scale).sp,
                        fontWeight = FontWeight.Normal
                    )
                )
                // The " MB" suffix is a fixed, unlocalized literal appended to whatever
                // formatBytes returns.
                Text(
                    text = "${viewModel.formatBytes(dataUsage)} MB",
                    style = TextStyle(
                        color = textColor,
                        fontSize = (20 * scale).sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = Strings.totalLabel(currentLocale.value),
                    style = TextStyle(
                        color = subtitleColor,
                        fontSize = (12 * scale).sp,
                        fontWeight = FontWeight.Normal
                    )
                )
                // Same fixed " MB" suffix as the used value, so both sides show the same unit
                // text.
                Text(
                    text = "${viewModel.formatBytes(serverLimit)} MB",
                    style = TextStyle(
                        color = textColor,
                        fontSize = (20 * scale).sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }

        // Progress Bar
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp * scale),
            horizontalAlignment = Alignment.Start
        ) {
            // usagePercentage is passed through unclamped. The radius stays 4.dp while the height
            // scales, so at scale 2 the bar is 16dp tall with 4dp corners.
            LinearProgressIndicator(
                progress = usagePercentage,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp * scale)
                    .clip(RoundedCornerShape(4.dp)),
                color = when {
                    // Branches are checked in order, so exactly 0.5 is amber and exactly 0.8 is
                    // red. NaN fails both comparisons and falls through to red.
                    usagePercentage < 0.5f -> Color(0xFF10B981)
                    usagePercentage < 0.8f -> Color(0xFFF59E0B)
                    else -> Color(0xFFEF4444)
                },
                trackColor = Color(
                    if (isDarkTheme) 0xFF374151 else 0xFFE5E7EB
                )
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // toInt() truncates toward zero, so 0.456 shows 45, not 46. A value of 1.2 would
                // show 120.
                Text(
                    text = Strings.percentUsed(currentLocale.value, (usagePercentage * 100).toInt()),
                    style = TextStyle(
                        color = subtitleColor,
                        fontSize = (12 * scale).sp,
                        fontWeight = FontWeight.Medium
                    )
                )
                // Derived from the truncated used figure, so the pair sums to 100. For example,
                // 0.456 gives 45 used and 55 remaining. A value above 1 gives a remaining of 0.
                Text(
                    text = Strings.percentRemaining(currentLocale.value, (100 - (usagePercentage * 100).toInt()).coerceAtLeast(0)),
                    style = TextStyle(
                        color = subtitleColor,
                        fontSize = (12 * scale).sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
    }
}
