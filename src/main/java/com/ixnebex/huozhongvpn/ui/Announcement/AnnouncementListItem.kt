/*
 * Renders one clickable announcement row. It picks the locale's title and content, strips HTML
 * from the content to make a one-line summary, and shows the formatted creation time, an optional
 * category tag and an expand hint with an arrow. Most sizes are multiplied by ms, so the item
 * scales with that one factor, while outerPad is added unscaled. The caller owns selection and
 * click handling. isSelected only switches the title, the expand text and the arrow between white
 * and near-black.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.Announcement
import com.ixnebex.huozhongvpn.ui.HtmlParser
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.rightArrow

/**
 * 公告列表项：可点击的整行 + 内边距内容
 * （标题 / 摘要 / 时间 + 品牌色标签 + 「展开」+ 右箭头）。
 * 时间/标签在 Row 头部，「展开」+ 箭头用 Spacer(weight=1f) 推到 Row 末尾。
 * HTML 摘要用 stripHtmlTags 去除标签。
 */
@Composable
internal fun AnnouncementListItem(
    announcement: Announcement,
    isSelected: Boolean,
    ms: Float,
    currentLocale: String,
    onClick: () -> Unit,
    outerPad: Dp,
) {
    // Keyed on createdTime and currentLocale, so passing midnight does not refresh this text
    // while the item stays composed.
    val formattedTime = remember(announcement.createdTime, currentLocale) {
        announcementFormatTimestamp(announcement.createdTime, currentLocale)
    }
    // English reads the base field. Otherwise a null or empty Chinese title falls back to the
    // English title.
    val titleText = if (currentLocale == "en") {
        announcement.announcementTitle ?: ""
    } else {
        val zhTitle = announcement.announcementTitleZh
        when {
            zhTitle == null -> announcement.announcementTitle ?: ""
            zhTitle.isEmpty() -> announcement.announcementTitle ?: ""
            else -> zhTitle
        }
    }
    // Same rule as the title: null or empty Chinese content falls back to English.
    val contentText = if (currentLocale == "en") {
        announcement.announcementContent ?: ""
    } else {
        val zhContent = announcement.announcementContentZh
        when {
            zhContent == null -> announcement.announcementContent ?: ""
            zhContent.isEmpty() -> announcement.announcementContent ?: ""
            else -> zhContent
        }
    }
    // Stripping reruns only when the chosen content string changes, for example after a locale
    // switch or new content. It does not rerun on recompositions caused only by selection changes.
    val summary = remember(contentText) {
        HtmlParser.stripHtmlTags(contentText)
    }
    // The title, expand label and arrow share this color, while the summary and time keep their
    // own fixed greys.
    val textColor = if (isSelected) Color.White else Color(0xFF1A1A1A)
    // This orange is shared by the category tag's border and its label text.
    val secondaryColor = Color(0xFFFF6F00)
    // Because clickable comes before padding, the padded area is part of the tap target.
    // Horizontal padding is outerPad plus a scaled 10dp: outerPad 16dp with ms 1.5 gives 31dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = outerPad + 10.dp * ms, vertical = 26.dp * ms),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is limited to a single line with an ellipsis and uses the font that
            // getFontForLocale returns for the current locale.
            Text(
                text = titleText,
                style = TextStyle(
                    color = textColor,
                    fontSize = 18.sp * ms,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale),
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(8.dp * ms))
            // The summary is capped at 70% of the item's width and cut to one line, so long plain
            // text ends in an ellipsis.
            Text(
                text = summary,
                modifier = Modifier.fillMaxWidth(0.7f),
                style = TextStyle(
                    color = Color(0xFFAEAEAE),
                    fontSize = 16.sp * ms,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale),
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(18.dp * ms))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Row 头部时间 + 标签 紧凑摆放，「展开」+ 箭头由 Spacer 推到末尾
                Text(
                    text = formattedTime,
                    style = TextStyle(
                        color = Color(0xFF9C9C9C),
                        fontSize = 16.sp * ms,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                    ),
                )
                // This gap is kept even when no tag follows, so the weighted spacer begins 14dp
                // times ms after the time text.
                Spacer(modifier = Modifier.width(14.dp * ms))
                // category 非空显示品牌色标签
                val cat = announcement.category
                // Visibility depends only on categoryName being non-empty, and this check applies
                // to both locales.
                if (cat != null && !cat.categoryName.isNullOrEmpty()) {
                    // In English the label is the name just checked. In other locales
                    // categoryChineseName is shown as it is.
                    val labelText = if (currentLocale == "en") {
                        cat.categoryName
                    } else {
                        cat.categoryChineseName
                    }
                    // The border uses a fixed 1dp width and 5dp corner radius that do not scale
                    // with ms, while the inner padding does.
                    Box(
                        modifier = Modifier
                            .border(1.dp, secondaryColor, RoundedCornerShape(5.dp))
                            .padding(horizontal = 6.dp * ms, vertical = 4.dp * ms),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            text = labelText,
                            style = TextStyle(
                                color = secondaryColor,
                                fontSize = 14.sp * ms,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale),
                            ),
                        )
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
                // 「展开」+ 右箭头
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The expand label is fixed localized text with no click handler of its own,
                    // so a tap on it goes to the row's clickable.
                    Text(
                        text = Strings.expand(currentLocale),
                        style = TextStyle(
                            color = textColor,
                            fontSize = 16.sp * ms,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale),
                        ),
                    )
                    Spacer(modifier = Modifier.width(4.dp * ms))
                    // The arrow uses textColor as its tint, so it follows the selection state, and
                    // its size scales with ms: 14dp at ms 1, 21dp at ms 1.5.
                    Icon(
                        painter = painterResource(Res.drawable.rightArrow),
                        contentDescription = "Right Arrow",
                        modifier = Modifier.size(14.dp * ms),
                        tint = textColor,
                    )
                }
            }
        }
    }
}
