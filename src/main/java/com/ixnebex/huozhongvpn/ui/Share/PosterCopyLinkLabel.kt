/*
 * Draws one orange, localized line of text for copying the referral link, placed in a row and
 * sized by a scale factor. The locale state supplies both the string and the font family, so
 * changing the locale redraws the label.
 */
package com.ixnebex.huozhongvpn.ui.Share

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
internal fun RowScope.PosterCopyLinkLabel(scale: Float, currentLocale: State<String>) {

    // The font size is 16 sp times the scale, so a scale of 1.5 gives 24 sp.
    Text(
        text = Strings.copyReferralLink(currentLocale.value),
        style = TextStyle(
            color = Color(0xFFFF6F00),
            fontSize = (16 * scale).sp,
            fontWeight = FontWeight.Normal,
            fontFamily = currentLocale.value.getFontForLocale(),
        )
    )
}
