/*
 * Draws a pager for a ticket list: a previous arrow, a window of up to five numbered circles, and
 * a next arrow, with shortcuts to the first and last pages plus "..." markers when the window
 * doesn't reach them. Page indexes are zero-based internally but shown one-based. Each tap passes
 * the chosen zero-based index to onPageSelected, so the caller owns currentPage and must pass the
 * new value back to move the window. Every size is multiplied by scale, and the label font follows
 * the locale from the injected LocaleManager.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.left_arrow
import huozhongvpn.composeapp.generated.resources.right_arrow

@Composable
fun PaginationControls(
    currentPage: Int,
    pageCount: Int,
    onPageSelected: (Int) -> Unit,
    enabled: Boolean,
    scale: Float,
    showControls: Boolean
) {
    val localeManager: LocaleManager = koinInject()
    // Collecting the locale as state makes a locale change recompose the labels with the matching
    // font. This call sits before the early return below.
    val currentLocale = localeManager.currentLocale.collectAsState().value
    
    // A pageCount of 0 or 1, or showControls being false, draws nothing at all.
    if (pageCount <= 1 || !showControls) return
    
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = (16 * scale).dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button is disabled on index 0, and the click lambda repeats the same guard. The
        // enabled parameter is not applied to the arrows.
        IconButton(
            onClick = { if (currentPage > 0) onPageSelected(currentPage - 1) },
            enabled = currentPage > 0,
            modifier = Modifier.size(32.dp * scale)
        ) {
            // With no previous page, the same orange is drawn at half alpha to look inactive.
            Icon(
                painter = painterResource(Res.drawable.left_arrow),
                contentDescription = "Previous",
                tint = if (currentPage > 0) Color(0xFFFF9900) else Color(0xFFFF9900).copy(alpha = 0.5f),
                modifier = Modifier.size(16.dp * scale)
            )
        }
        
        Spacer(modifier = Modifier.width(8.dp * scale))
        
        // Show a window of up to five pages, keeping the current page near the middle
        val maxVisiblePages = 5
        // The window is centred on currentPage, then clamped so it neither starts below 0 nor runs
        // past the end. With pageCount 10: currentPage 0 gives min(-2, 5) = -2, clamped to 0;
        // currentPage 5 gives 3; currentPage 9 gives min(7, 5) = 5, showing indexes 5..9. With
        // pageCount 3, pageCount - 5 is -2, so the start clamps to 0.
        val startPage = maxOf(0, minOf(currentPage - maxVisiblePages / 2, pageCount - maxVisiblePages))
        // endPage is exclusive and never exceeds pageCount. For example, start 5 gives 10, and
        // pageCount 3 gives 3.
        val endPage = minOf(startPage + maxVisiblePages, pageCount)
        
        // The window starts past index 0, so a separate "1" circle is added that jumps straight to
        // the first page.
        if (startPage > 0) {
            Box(
                modifier = Modifier
                    .size(32.dp * scale)
                    .clip(CircleShape)
                    .clickable { onPageSelected(0) }
                    .padding(horizontal = 4.dp * scale),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "1",
                    style = TextStyle(
                        color = if (enabled) Color.White.copy(alpha = 0.8f) else Color(0xFF333333),
                        fontSize = 14.sp * scale,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
            // The ellipsis appears only if at least one page lies between index 0 and the window.
            // With startPage 1, the window's first label is "2", which directly follows "1". The
            // ellipsis is not clickable.
            if (startPage > 1) {
                Box(
                    modifier = Modifier
                        .size(32.dp * scale)
                        .padding(horizontal = 4.dp * scale),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "...",
                        style = TextStyle(
                            color = if (enabled) Color.White.copy(alpha = 0.8f) else Color(0xFF333333),
                            fontSize = 14.sp * scale,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }
        
        for (page in startPage until endPage) {
            // The selected page gets an orange filled circle with full white text.
            val isSelected = page == currentPage
            Box(
                modifier = Modifier
                    .size(32.dp * scale)
                    .clip(CircleShape)
                    .background(if (isSelected) Color(0xFFFF9900) else Color.Transparent)
                    .clickable { onPageSelected(page) }
                    .padding(horizontal = 4.dp * scale),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = (page + 1).toString(),
                    style = TextStyle(
                        color = if (isSelected) Color.White else if (enabled) Color.White.copy(alpha = 0.8f) else Color(0xFF333333),
                        fontSize = 14.sp * scale,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
        
        // Because endPage is exclusive, endPage < pageCount means the last index lies outside the
        // window and gets its own circle.
        if (endPage < pageCount) {
            // This mirrors the leading ellipsis. For example, with pageCount 10 and endPage 8,
            // index 8 is hidden, so "..." is shown before "10".
            if (endPage < pageCount - 1) {
                Box(
                    modifier = Modifier
                        .size(32.dp * scale)
                        .padding(horizontal = 4.dp * scale),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "...",
                        style = TextStyle(
                            color = if (enabled) Color.White.copy(alpha = 0.8f) else Color(0xFF333333),
                            fontSize = 14.sp * scale,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
            // The label shows pageCount, while the tap selects the last zero-based index,
            // pageCount - 1.
            Box(
                modifier = Modifier
                    .size(32.dp * scale)
                    .clip(CircleShape)
                    .clickable { onPageSelected(pageCount - 1) }
                    .padding(horizontal = 4.dp * scale),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = pageCount.toString(),
                    style = TextStyle(
                        color = if (enabled) Color.White.copy(alpha = 0.8f) else Color(0xFF333333),
                        fontSize = 14.sp * scale,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
        
        Spacer(modifier = Modifier.width(8.dp * scale))
        
        // The button is disabled on the last index, pageCount - 1. As with the previous button,
        // the click lambda repeats the guard.
        IconButton(
            onClick = { if (currentPage < pageCount - 1) onPageSelected(currentPage + 1) },
            enabled = currentPage < pageCount - 1,
            modifier = Modifier.size(32.dp * scale)
        ) {
            Icon(
                painter = painterResource(Res.drawable.right_arrow),
                contentDescription = "Next",
                tint = if (currentPage < pageCount - 1) Color(0xFFFF9900) else Color(0xFFFF9900).copy(alpha = 0.5f),
                modifier = Modifier.size(16.dp * scale)
            )
        }
    }
}
