/*
 * Draws the white label for the view-all-announcements button, taking both its text and its font
 * from the current locale; as a RowScope extension it can only be placed inside a Row.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun RowScope.AnnouncementButtonLabel(
    scale: Float,
    currentLocale: State<String>
) {
    // Reading currentLocale.value here makes the label recompose with new text and font when the
    // locale changes; the size scales from 16sp, so a scale of 1.5 gives 24sp.
    Text(
        text = Strings.viewAllAnouncement(currentLocale.value),
        style = TextStyle(
            fontSize = (16 * scale).sp,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(currentLocale.value),
            color = Color.White
        )
    )
}
