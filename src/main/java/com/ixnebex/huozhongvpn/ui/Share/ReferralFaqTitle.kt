/*
 * Shows the localized FAQ heading as bold 30sp text multiplied by the given scale, white in dark
 * theme and black otherwise, with horizontal padding picked from the device layout flags.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

class ReferralFaqTitle(
    private val scale: Float,
    private val isDarkTheme: Boolean,
    private val isTablet: Boolean,
    private val landScape: Boolean,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // The heading text and its font family are both looked up from the same locale value, so a
        // locale change updates them together.
        val faqTitle = Strings.faq(currentLocale.value)
        val suggestionsFontFamily = getFontForLocale(currentLocale.value)
        // Horizontal padding is 60dp times scale when the tablet, landscape or desktop flag holds,
        // else 20dp times scale, so at scale 1 a portrait phone gets 20dp and a tablet 60dp;
        // vertical padding is 20dp times scale in every case.
        Text(
            text = faqTitle, // FAQ标题
            style = TextStyle(
                color = if (isDarkTheme)Color.White else Color.Black,
                fontSize = 30.sp * scale,
                fontWeight = FontWeight.Bold,
                fontFamily = suggestionsFontFamily
            ),
            modifier = Modifier
                .padding(horizontal = if (isTablet) 60.dp * scale
                else if (landScape) 60.dp * scale
                else if (Platform.isDesktop) 60.dp * scale
                else 20.dp * scale, vertical = 20.dp * scale)
        )
    }

}
