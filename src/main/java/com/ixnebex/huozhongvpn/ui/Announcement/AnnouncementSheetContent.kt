/*
 * Builds the body of the announcement detail sheet: a fixed header with the localised title and
 * creation time, then the localised HTML content in a scrolling column. Text choice, colours and
 * sizes are worked out once at the top, then passed into the layout. Every dimension and font size
 * is multiplied by scale, so a scale of 1.2 turns the 22 sp title into 26.4 sp. The view model and
 * theme are only passed on to HtmlContentWithImages, which draws the content.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.Network.Announcement
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel
import com.ixnebex.huozhongvpn.ui.HtmlContentWithImages
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun AnnouncementSheetContent(
    announcement: Announcement,
    scale: Float,
    isDarkTheme: Boolean,
    currentLocale: String,
    announcementListViewModel: AnnouncementListViewModel
) {
    // Non-English locales use the Chinese text, falling back to the English one when it is missing.
    val title =
        (if (currentLocale == "en") announcement.announcementTitle
        else announcement.announcementTitleZh?.takeIf { it.isNotEmpty() }
            ?: announcement.announcementTitle) ?: ""
    // Content follows the same rule as the title: with locale "zh" and an empty
    // announcementContentZh, takeIf yields null so announcementContent is used, and if that is
    // null too the sheet shows an empty string.
    val content =
        (if (currentLocale == "en") announcement.announcementContent
        else announcement.announcementContentZh?.takeIf { it.isNotEmpty() }
            ?: announcement.announcementContent) ?: ""

    val appFontFamily = getFontForLocale(currentLocale)
    val titleFontSize = 22.sp * scale
    val titleColor = Color(0xFFFF6F00)
    val formattedTimestamp = announcementFormatTimestamp(announcement.createdTime, currentLocale)
    val metaFontSize = 14.sp * scale
    val metaColor = Color(0xFFA1A1A1)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header row sits outside the scrolling column, so the title and time stay in place
        // while the content below scrolls.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 20.dp * scale,
                    vertical = 16.dp * scale
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this text column all the row width that is left, so a long title
            // wraps within the row instead of pushing past it.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = titleColor,
                        fontSize = titleFontSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = appFontFamily
                    )
                )
                Spacer(modifier = Modifier.height(4.dp * scale))
                Text(
                    text = formattedTimestamp,
                    style = TextStyle(
                        color = metaColor,
                        fontSize = metaFontSize,
                        fontWeight = FontWeight.Medium,
                        fontFamily = appFontFamily
                    )
                )
            }
        }

        // The padding comes after verticalScroll, so it lies inside the scrolled content: the 20
        // dp bottom gap scrolls along with the text rather than reserving a fixed margin below the
        // viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp * scale)
                .padding(
                    top = 10.dp * scale,
                    bottom = 20.dp * scale
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HtmlContentWithImages(
                content,
                announcementListViewModel,
                isDarkTheme,
                currentLocale
            )
        }
    }
}
