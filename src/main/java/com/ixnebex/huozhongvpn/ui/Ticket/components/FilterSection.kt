/*
 * Draws a horizontal row of ticket status filter chips, sized by a scale factor and coloured for
 * light or dark theme. FilterSection builds the chip list from the tickets it is given through
 * getAvailableFilters, then draws one FilterChip per entry and highlights the one equal to
 * selectedFilter. No selection is stored here: a tap only calls onFilterChange, so the caller must
 * keep the selected filter and pass the new value back in for the highlight to move.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.ui.Ticket.TicketFilter
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun FilterSection(
    selectedFilter: TicketFilter,
    onFilterChange: (TicketFilter) -> Unit,
    isDarkTheme: Boolean,
    scale: Float,
    currentLocale: String,
    tickets: List<Ticket> = emptyList()
) {
    // The spacer is emitted even when there are no chips, so the top gap stays the same size.
    Spacer(modifier = Modifier.height((24 * scale).dp))

    // 根据实际工单状态动态生成筛选器
    val availableFilters = getAvailableFilters(tickets)

    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = (24 * scale).dp),
        horizontalArrangement = Arrangement.spacedBy((10 * scale).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With an empty ticket list this row has no items, even if selectedFilter still names a
        // filter.
        items(availableFilters) { filter ->
            val isSelected = selectedFilter == filter
            FilterChip(
                filter = filter,
                isSelected = isSelected,
                onClick = { onFilterChange(filter) },
                isDarkTheme = isDarkTheme,
                scale = scale,
                currentLocale = currentLocale
            )
        }
    }
}

/**
 * 根据工单列表获取可用的筛选器
 * 动态生成,根据实际存在的工单状态显示筛选器
 */
private fun getAvailableFilters(tickets: List<Ticket>): List<TicketFilter> {
    // No tickets means no chips at all, not even ALL.
    if (tickets.isEmpty()) {
        return emptyList()
    }

    // A set keeps each filter once, however many tickets share a status.
    val filters = mutableSetOf<TicketFilter>()

    // 如果有工单,添加"全部"筛选器
    filters.add(TicketFilter.ALL)

    // 根据工单的 replyStatus 添加相应的筛选器
    for (ticket in tickets) {
        // Matching is exact and case-sensitive, and unknown statuses add nothing. For example,
        // statuses "CLOSED", "REPLIED", "REPLIED" and "closed" give [ALL, REPLIED, CLOSED],
        // ordered by the enum's declaration rather than by ticket order.
        when (ticket.replyStatus) {
            "UNREPLIED" -> filters.add(TicketFilter.UNREPLIED)
            "REPLIED" -> filters.add(TicketFilter.REPLIED)
            "CANCELLED" -> filters.add(TicketFilter.CANCELLED)
            "CLOSED" -> filters.add(TicketFilter.CLOSED)
        }
    }

    // 按预定义顺序排序筛选器
    return TicketFilter.entries.filter { it in filters }
}

@Composable
private fun FilterChip(
    filter: TicketFilter,
    isSelected: Boolean,
    onClick: () -> Unit,
    isDarkTheme: Boolean,
    scale: Float,
    currentLocale: String
) {
    // Selection takes priority over theme, so a selected chip is the same orange in both themes.
    val backgroundColor = when {
        isSelected -> Color(0xFFFF6F00)
        isDarkTheme -> Color(0xFFEFF3F5).copy(alpha = 0.2f)
        else -> Color(0xFFEFF3F5)
    }

    // The unselected border is white at 20% alpha. A selected chip keeps a transparent border of
    // the same width, so its size does not change when selected.
    val borderColor = if (isSelected) {
        Color.Transparent
    } else {
        Color.White.copy(alpha = 0.2f)
    }

    val textColor = if (isSelected) {
        Color.White
    } else {
        Color(0xFFBABABA)
    }

    // Clipping before clickable keeps the touch ripple inside the rounded corners.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(5.dp))
            .clickable(onClick = onClick)
            .background(backgroundColor, RoundedCornerShape(5.dp))
            .border(1.dp * scale, borderColor, RoundedCornerShape(5.dp))
            .padding(vertical = (10 * scale).dp)
    ) {
        Text(
            text = getFilterText(filter, currentLocale),
            modifier = Modifier.padding(horizontal = (5 * scale).dp),
            style = TextStyle(
                color = textColor,
                fontSize = (16 * scale).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale)
            )
        )
    }
}

/**
 * The when has no else branch, so adding a TicketFilter entry stops compilation until it is given
 * a label here.
 */
private fun getFilterText(filter: TicketFilter, currentLocale: String): String {
    return when (filter) {
        TicketFilter.ALL -> Strings.all(currentLocale)
        TicketFilter.UNREPLIED -> Strings.unreplied(currentLocale)
        TicketFilter.REPLIED -> Strings.replied(currentLocale)
        TicketFilter.CANCELLED -> Strings.cancelled(currentLocale)
        TicketFilter.CLOSED -> Strings.closed(currentLocale)
    }
}
