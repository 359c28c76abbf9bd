/*
 * Draws a crash report panel: a tinted header holding a red dot, a "Crash Detected" title, a Clear
 * button and the crash time, above a scrolling list of crash details. The class keeps its inputs
 * as read-only constructor values and exposes its UI as a ColumnScope invoke operator, so a caller
 * draws it from inside a column. The list rows come from a companion function that takes any
 * LazyListScope, so another list can add the same rows. Every size and font size is multiplied by
 * scale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.CrashInfo
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime

class CrashLogsFullScreenCardContent(
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val crashInfo: CrashInfo,
    private val onClear: () -> Unit,
    private val currentLocale: State<String>
) {
    companion object {
        /**
         * Adds two items to the given scope in this order: one from CrashDetailsItem, then one
         * from CrashDetailsSpacer. The scope is a plain parameter rather than a receiver, so any
         * LazyColumn builder can pass itself in, as the content list below does.
         */
        fun buildCrashLogItems(
            crashInfo: CrashInfo,
            isDarkTheme: Boolean,
            scale: Float,
            scope: LazyListScope
        ) {
            scope.item { CrashDetailsItem(crashInfo, isDarkTheme, scale) }
            scope.item { CrashDetailsSpacer(scale) }
        }

    }

    /**
     * Builds the timestamp text and its style first, then lays out the header and the list in one
     * column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The timestamp is read as epoch milliseconds and converted with the system default zone,
        // so the displayed time follows the device's current zone setting.
        val instant = Instant.fromEpochMilliseconds(crashInfo.timestamp)
        val localDateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())
        // The result has the shape "<month> <day>, <year> <hh>:<mm>:<ss>", with the fields
        // zero-padded, so 9:05:07 shows as "09:05:07".
        val formattedTimestamp = localDateTime.format(LocalDateTime.Format { 
            buildDateTimeFormat()
        })

        // With scale 1.5 the 14sp size becomes 21sp. Monospace gives every digit of the time the
        // same width.
        val timestampStyle = TextStyle(
            color = if (isDarkTheme) Color(0xFFD1D5DB) else Color(0xFF6B7280),
            fontSize = 14.sp.times(scale),
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.Monospace,
        )

        // The header is measured first. The LazyColumn's fillMaxSize then gets only the height
        // left below it.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (isDarkTheme) Color(0xFF3A1A1A) else Color(0xFFFCF2F2))
                    .padding(20.dp.times(scale)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // SpaceBetween keeps the dot and title on the left and pushes the Clear button to
                // the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(12.dp.times(scale))
                                .background(Color(0xFFE53E3E), shape = CircleShape)
                        )
                        Spacer(modifier = Modifier.width(12.dp.times(scale)))
                        Text(
                            text = "Crash Detected",
                            style = TextStyle(
                                color = Color(0xFFE53E3E),
                                fontSize = 20.sp.times(scale),
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale.value)
                            )
                        )
                    }

                    // onClear is passed straight through. crashInfo is a read-only value here, so
                    // the caller decides what clearing does.
                    ActionButton(
                        "Clear",
                        Color(0xFFE53E3E),
                        scale,
                        onClear
                    )
                }

                Spacer(modifier = Modifier.height(8.dp.times(scale)))

                // The 24dp start padding equals the 12dp dot plus the 12dp spacer. This lines the
                // time up under the title text at every scale.
                Text(
                    text = formattedTimestamp,
                    style = timestampStyle,
                    modifier = Modifier.padding(start = 24.dp.times(scale))
                )
            }

            // Log content
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(20.dp.times(scale)),
                verticalArrangement = Arrangement.spacedBy(16.dp.times(scale))
            ) {
                // this is the LazyColumn's LazyListScope.
                buildCrashLogItems(crashInfo, isDarkTheme, scale, this)
            }
        }
    }

    /**
     * Hours come without an AM/PM marker, so the time is in 24-hour form. Month names are always
     * English abbreviations, even though the title font follows currentLocale.
     */
    private fun DateTimeFormatBuilder.WithDateTime.buildDateTimeFormat() {
        monthName(MonthNames.ENGLISH_ABBREVIATED)
        char(' ')
        dayOfMonth()
        chars(", ")
        year()
        char(' ')
        hour()
        char(':')
        minute()
        char(':')
        second()
    }
}
