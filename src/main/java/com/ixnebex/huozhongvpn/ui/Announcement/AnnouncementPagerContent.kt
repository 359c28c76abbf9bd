/*
 * Renders one page of the announcement pager. It takes the announcement at the page index and
 * decodes its content blocks, then lays them out in a centered column that scrolls vertically.
 * Image blocks come first, then the title, then text blocks, and AnnouncementContentView draws
 * each block with the shared view model and theme flag. Blocks whose type is neither IMAGE nor
 * TEXT are not shown.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Database.Cache.AnnouncementTypeConverters
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementViewModel
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun PagerScope.AnnouncementPagerContent(
    page: Int,
    unseenAnnouncements: State<List<ActiveAnnouncements>>,
    scale: Float,
    isDarkTheme: Boolean,
    announcementViewModel: AnnouncementViewModel,
    currentLocale: State<String>
) {

    // page must be a valid index into the current list, or this read throws during composition.
    val announcement = unseenAnnouncements.value[page]

    // The content blocks come as their JSON list in announcementContent; no content gives no blocks.
    val contentBlocks = announcement.announcementContent
        ?.let { AnnouncementTypeConverters().toAnnouncementContentList(it) }.orEmpty()

    // The type match ignores case, so "image" and "Image" both count, and each group keeps the
    // blocks' list order.
    val imageAnnouncements = contentBlocks.filter { it.type.equals("IMAGE", ignoreCase = true) }

    val textAnnouncements = contentBlocks.filter { it.type.equals("TEXT", ignoreCase = true) }

    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()), // Make Column scrollable
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        // The spacer comes only after at least one image, so a text-only page starts with its
        // title at the top.
        if (imageAnnouncements.isNotEmpty()) {
            imageAnnouncements.forEach { imageAnnouncement ->
                AnnouncementContentView(
                    content = imageAnnouncement,
                    isDarkMode = isDarkTheme,
                    viewModel = announcementViewModel
                )
            }

            // At scale 1.5 this gap is 24dp.
            Spacer(modifier = Modifier.height((16 * scale).dp))
        }

        // A missing title draws as empty text rather than failing, and 24sp times a scale of 1.5
        // gives 36sp.
        Text(
            text = announcement.announcementTitle.orEmpty(),
            style = TextStyle(
                fontSize = 24.sp * scale,
                fontWeight = FontWeight.SemiBold,
                fontFamily = getFontForLocale(currentLocale.value),
                color = Color(0xFFFF6F00), // Orange color
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )

        // Text blocks follow the title directly, with no spacer between them.
        textAnnouncements.forEach { textAnnouncement ->
            AnnouncementContentView(
                content = textAnnouncement,
                isDarkMode = isDarkTheme,
                viewModel = announcementViewModel
            )
        }
    }
}
