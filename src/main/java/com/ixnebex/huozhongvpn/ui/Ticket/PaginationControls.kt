/*
 * Draws a centred pagination row with a previous arrow, up to five numbered page buttons around
 * the current page, shortcuts to the first and last pages with "..." where pages are skipped, and
 * a next arrow. Pages are zero-based in `currentPage` and `onPageSelected` but shown one-based.
 * Sizes all scale with `scale`. Colours depend on `isRTL`, and the font comes from the locale held
 * by the Koin-injected `LocaleManager`. Nothing is drawn when there is at most one page or when
 * `isEnabled` is false.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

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
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.CircleShape
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.next
import huozhongvpn.composeapp.generated.resources.previous
import kotlin.math.max
import kotlin.math.min

@Composable
fun PaginationControls(
    currentPage: Int,
    totalPages: Int,
    onPageSelected: (Int) -> Unit,
    isRTL: Boolean,
    scale: Float,
    isEnabled: Boolean
) {
    // The locale is collected as state, so a locale change recomposes the row and every label
    // picks up the new font from `getFontForLocale`.
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // This returns after the inject and state collection, so those calls run on every composition
    // even when the row stays hidden. A `totalPages` of 0 or 1 also hides it.
    if (totalPages <= 1 || !isEnabled) return

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = (16 * scale).dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Previous button
        IconButton(
            onClick = { if (currentPage > 0) onPageSelected(currentPage - 1) },
            modifier = Modifier.size((32 * scale).dp),
            enabled = currentPage > 0
        ) {
            // The arrow is tinted orange and drops to half alpha on the first page, matching the
            // disabled state of its button. The click handler also checks `currentPage > 0`, so it
            // never requests page -1.
            Icon(
                painter = painterResource(Res.drawable.previous),
                contentDescription = "Previous",
                modifier = Modifier.size((16 * scale).dp),
                tint = if (currentPage > 0) Color(0xFFFF9800) else Color(0xFFFF9800).copy(alpha = 0.5f)
            )
        }

        Spacer(modifier = Modifier.width((8 * scale).dp))

        // Page numbers
        val startPage = max(0, min(currentPage - 2, totalPages - 5))
        // The window aims to put the current page third of five, then is pulled back so it does
        // not run past the end. For example, with 20 pages and current 7, start = max(0, min(5,
        // 15)) = 5 and end = 10, giving 1 ... 6 7 8 9 10 ... 20. With current 19, start = min(17,
        // 15) = 15. With 3 pages, start = max(0, -2) = 0 and end = 3.
        val endPage = min(startPage + 5, totalPages)

        // First page
        if (startPage > 0) {
            // A shortcut to page 0 appears only when the window does not already begin there. It
            // has no highlight, because the current page is always inside the window.
            Box(
                modifier = Modifier
                    .size((32 * scale).dp)
                    .clip(CircleShape)
                    .clickable { onPageSelected(0) }
                    .padding((4 * scale).dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "1",
                    style = TextStyle(
                        color = if (isRTL) Color.White.copy(alpha = 0.8f) else Color(0xFF333333),
                        fontSize = (14 * scale).sp,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
            // The ellipsis marks a gap only. When the window starts at index 1, page "1" sits
            // right next to it and no dots are drawn.
            if (startPage > 1) {
                Box(
                    modifier = Modifier
                        .size((32 * scale).dp)
                        .padding((4 * scale).dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "...",
                        style = TextStyle(
                            color = if (isRTL) Color.White.copy(alpha = 0.8f) else Color(0xFF333333),
                            fontSize = (14 * scale).sp,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }

        // Middle pages
        for (i in startPage until endPage) {
            val pageNumber = i
            // Only the current page gets the filled orange circle and white text. The others keep
            // a transparent background and the RTL-dependent text colour.
            val isSelected = pageNumber == currentPage
            Box(
                modifier = Modifier
                    .size((32 * scale).dp)
                    .clip(CircleShape)
                    .background(if (isSelected) Color(0xFFFF9800) else Color.Transparent)
                    .clickable { onPageSelected(pageNumber) }
                    .padding(4.dp * scale),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = (pageNumber + 1).toString(),
                    style = TextStyle(
                        color = if (isSelected) Color.White else if (isRTL) Color.White.copy(alpha = 0.8f) else Color(0xFF333333),
                        fontSize = (14 * scale).sp,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }

        // Last page
        if (endPage < totalPages) {
            // This mirrors the leading ellipsis. When the window ends one before the last index,
            // the last page follows it directly and no dots are shown.
            if (endPage < totalPages - 1) {
                Box(
                    modifier = Modifier
                        .size((32 * scale).dp)
                        .padding((4 * scale).dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "...",
                        style = TextStyle(
                            color = if (isRTL) Color.White.copy(alpha = 0.8f) else Color(0xFF333333),
                            fontSize = (14 * scale).sp,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
            // This jumps to the last zero-based index, `totalPages - 1`, while its label shows
            // `totalPages` as the one-based number.
            Box(
                modifier = Modifier
                    .size((32 * scale).dp)
                    .clip(CircleShape)
                    .clickable { onPageSelected(totalPages - 1) }
                    .padding((4 * scale).dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = totalPages.toString(),
                    style = TextStyle(
                        color = if (isRTL) Color.White.copy(alpha = 0.8f) else Color(0xFF333333),
                        fontSize = (14 * scale).sp,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }

        Spacer(modifier = Modifier.width((8 * scale).dp))

        // Next button
        IconButton(
            onClick = { if (currentPage < totalPages - 1) onPageSelected(currentPage + 1) },
            modifier = Modifier.size((32 * scale).dp),
            enabled = currentPage < totalPages - 1
        ) {
            // The tint is dimmed on the last page, in step with `enabled` and the click guard that
            // stops requests past `totalPages - 1`.
            Icon(
                painter = painterResource(Res.drawable.next),
                contentDescription = "Next",
                modifier = Modifier.size((16 * scale).dp),
                tint = if (currentPage < totalPages - 1) Color(0xFFFF9800) else Color(0xFFFF9800).copy(
                    alpha = 0.5f
                )
            )
        }
    }
}
