/*
 * Renders a horizontal row of tappable filter chips for a ticket list, one per DisplayFilter
 * entry, each labelled with a localized name and, except for the all-tickets chip, the number of
 * tickets in that status. FilterSection counts the supplied tickets once per composition, then
 * builds a FilterChip per entry, marking the one that matches the caller's selected TicketFilter.
 * Tapping a chip converts its DisplayFilter to the matching TicketFilter and hands it to
 * onFilterChange. The selection itself is not stored here, so the caller must hold it and pass it
 * back for the highlight to move.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Filter chip row with unreplied/replied/closed counts.
 */

@Composable
fun FilterSection(
    selectedFilter: TicketFilter,
    onFilterChange: (TicketFilter) -> Unit,
    isDarkTheme: Boolean,
    scale: Float,
    currentLocale: String,
    tickets: List<CreateTicketResponse> = emptyList(),
    horizontalPadding: Dp
) {
    // 24dp gap above filters (same in both themes)
    Spacer(modifier = Modifier.height((24 * scale).dp))

    // Counts are recomputed from the whole list on every recomposition, so they follow the passed
    // tickets rather than the current selection.
    val filterCounts = getFilterCounts(tickets)

    // Filter options in DisplayFilter enum order
    val filters = DisplayFilter.entries

    // Spacing, padding and later font sizes are multiplied by scale, so a scale of 1.5 turns the
    // 10dp gap into 15dp.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy((10 * scale).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        items(filters) { filter ->
            val count = filterCounts[filter] ?: 0
            val isSelected = isFilterSelected(selectedFilter, filter)
                // The chip gets a ready-made lambda, so it never needs to know TicketFilter.
                FilterChip(
                    filter = filter,
                    count = count,
                    isSelected = isSelected,
                    onClick = { onFilterChange(getTicketFilter(filter)) },
                    isDarkTheme = isDarkTheme,
                    scale = scale,
                    currentLocale = currentLocale
                )
        }
    }
}

@Composable
private fun FilterChip(
    filter: DisplayFilter,
    count: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    isDarkTheme: Boolean,
    scale: Float,
    currentLocale: String
) {
    // The ALL chip shows only its label; any other chip appends the count, for example the replied
    // label followed by " 3".
    val displayText = when (filter) {
        DisplayFilter.ALL -> getDisplayFilterText(filter, currentLocale)
        else -> "${getDisplayFilterText(filter, currentLocale)} $count"
    }

    val chipShape = RoundedCornerShape(5.dp)
    // A selected chip uses the same orange in both themes; only unselected chips differ by theme.
    val bgColor = when (isDarkTheme) {
        true -> if (isSelected) Color(0xFFFF6F00) else Color(0xFF3F342F)
        false -> if (isSelected) Color(0xFFFF6F00) else Color.White
    }
    // Selected chips hide the border so the orange fill has no outline.
    val borderColor = when {
        isSelected -> Color.Transparent
        isDarkTheme -> Color(0xFF483D37)
        else -> Color(0xFFE6E2E2)
    }
    val textColor = when {
        isSelected -> Color(0xFFFFFDF1)
        isDarkTheme -> Color(0xFFAEAEAE)
        else -> Color(0xFF868686)
    }

    // Modifier order matters: clip and clickable come first so the touch ripple is bounded by the
    // rounded shape, and padding comes last so it spaces the text inside the drawn border.
    Box(
        modifier = Modifier
            .clip(chipShape)
            .clickable(onClick = onClick)
            .background(
                color = bgColor,
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                width = 0.5.dp,
                color = borderColor,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = (10 * scale).dp, vertical = (8 * scale).dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = displayText,
            style = TextStyle(
                color = textColor,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale)
            )
        )
    }
}

// Helper functions
private fun getDisplayFilterText(displayFilter: DisplayFilter, currentLocale: String): String {
    // The when is exhaustive, so a new DisplayFilter entry fails to compile until it gets a label
    // here.
    return when (displayFilter) {
        DisplayFilter.ALL -> Strings.all(currentLocale)
        DisplayFilter.AI_UNREPLIED -> Strings.ticketFilterAIUnreplied(currentLocale)
        DisplayFilter.AI_REPLIED -> Strings.ticketFilterAIReplied(currentLocale)
        DisplayFilter.UNREPLIED -> Strings.unreplied(currentLocale)
        DisplayFilter.REPLIED -> Strings.replied(currentLocale)
        DisplayFilter.CLOSED -> Strings.closed(currentLocale)
        DisplayFilter.CANCELLED -> Strings.cancelled(currentLocale)
    }
}

/**
 * Statuses are matched by exact string, so a ticket whose replyStatus fits none of them counts
 * only toward ALL. For REPLIED, REPLIED and CLOSED tickets this yields ALL 3, REPLIED 2, CLOSED 1
 * and 0 for the rest.
 */
private fun getFilterCounts(tickets: List<CreateTicketResponse>): Map<DisplayFilter, Int> {
    return mapOf(
        DisplayFilter.ALL to tickets.size,
        DisplayFilter.AI_UNREPLIED to tickets.count { it.replyStatus == "AI_UNREPLIED" },
        DisplayFilter.AI_REPLIED to tickets.count { it.replyStatus == "AI_REPLIED" },
        DisplayFilter.UNREPLIED to tickets.count { it.replyStatus == "UNREPLIED" },
        DisplayFilter.REPLIED to tickets.count { it.replyStatus == "REPLIED" },
        DisplayFilter.CLOSED to tickets.count { it.replyStatus == "CLOSED" },
        DisplayFilter.CANCELLED to tickets.count { it.replyStatus == "CANCELLED" }
    )
}

private fun getTicketFilter(displayFilter: DisplayFilter): TicketFilter {
    // Each DisplayFilter maps to the TicketFilter of the same name, and exhaustiveness forces any
    // new entry to be mapped.
    return when (displayFilter) {
        DisplayFilter.ALL -> TicketFilter.ALL
        DisplayFilter.AI_UNREPLIED -> TicketFilter.AI_UNREPLIED
        DisplayFilter.AI_REPLIED -> TicketFilter.AI_REPLIED
        DisplayFilter.UNREPLIED -> TicketFilter.UNREPLIED
        DisplayFilter.REPLIED -> TicketFilter.REPLIED
        DisplayFilter.CLOSED -> TicketFilter.CLOSED
        DisplayFilter.CANCELLED -> TicketFilter.CANCELLED
    }
}

private fun isFilterSelected(ticketFilter: TicketFilter, displayFilter: DisplayFilter): Boolean {
    // Gives the same result as comparing getTicketFilter(displayFilter) with ticketFilter, so the
    // two functions must be changed together.
    return when (displayFilter) {
        DisplayFilter.ALL -> ticketFilter == TicketFilter.ALL
        DisplayFilter.AI_UNREPLIED -> ticketFilter == TicketFilter.AI_UNREPLIED
        DisplayFilter.AI_REPLIED -> ticketFilter == TicketFilter.AI_REPLIED
        DisplayFilter.UNREPLIED -> ticketFilter == TicketFilter.UNREPLIED
        DisplayFilter.REPLIED -> ticketFilter == TicketFilter.REPLIED
        DisplayFilter.CLOSED -> ticketFilter == TicketFilter.CLOSED
        DisplayFilter.CANCELLED -> ticketFilter == TicketFilter.CANCELLED
    }
}
