/*
 * Draws the one-line title at the top of the subscription screen. The text comes from Strings.buy
 * and the font from getFontForLocale, both for currentLocale. The colour comes from
 * getThemedTextColor for the dark-mode flag. The font size and the vertical padding both grow with
 * scale.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.ixnebex.huozhongvpn.ui.scaledDp

/**
 * The font size is 24sp times scale, so a scale of 1.5 gives 36sp text; the vertical padding above
 * and below also comes from scaledDp(20, scale).
 */
@Composable
fun SubscriptionHeader(
    isDarkmode: Boolean,
    currentLocale: String,
    scale: Float
) {
    // statusBarsPadding comes before the vertical padding, so the scaled gap starts below the
    // status bar inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(vertical = scaledDp(20, scale)),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With maxLines 1 and Ellipsis, a long translated title is cut off with an ellipsis
            // instead of wrapping onto a second line.
            Text(
                text = Strings.buy(currentLocale),
                style = TextStyle(
                    color = getThemedTextColor(isDarkmode),
                    fontSize = 24.sp * scale,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
