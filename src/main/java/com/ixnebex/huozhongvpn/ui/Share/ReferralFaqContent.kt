/*
 * Draws the expanded answer of the referral FAQ as a full-width column: a thin divider on top,
 * then the localized answer text, on a panel where only the bottom corners are rounded. Every size
 * except the divider thickness is multiplied by the scale given at construction. Colors switch on
 * isDarkTheme, and the text and its font come from the current locale.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.foundation.layout.padding

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.DarkC2C2C2
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

class ReferralFaqContent(
    private val scale: Float,
    private val isDarkTheme: Boolean,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope
    ) {
        // clip comes before background so the fill takes the rounded shape; at scale 1.5 the
        // bottom corner radius is 18dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        bottomStart = 12.dp * scale,
                        bottomEnd = 12.dp * scale
                    )
                )
                .background(if (isDarkTheme) Color(0xFF3F342E) else Color(0xFFFAFAFA)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The divider stays 1dp at any scale, and in dark theme its color is drawn at 30%
            // alpha.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = if (isDarkTheme) Color(0xFF7C7171).copy(alpha = 0.3f)
                else Color(0xFFD2D2D2)
            )
            // Reading currentLocale.value inside this composable ties it to the State, so a locale
            // change recomposes it with the new text and font.
            val faqContent = Strings.referralFAQContent(currentLocale.value)
            val suggestionsFontFamily = getFontForLocale(currentLocale.value)
            // Font size and line height scale together, keeping the 24/16 line spacing ratio;
            // padding is 12dp times scale on every side, so scale 2 gives 24dp.
            Text(
                text = faqContent,
                style = TextStyle(
                    color = if (isDarkTheme) DarkC2C2C2 else Color(0xFF6E6A6A),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = suggestionsFontFamily,
                    lineHeight = 24.sp * scale
                ),
                modifier = Modifier.fillMaxWidth().padding((12f * scale).dp)
            )
        }
    }

}
