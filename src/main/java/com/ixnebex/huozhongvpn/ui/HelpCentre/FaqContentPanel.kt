/*
 * Draws the body of an FAQ answer as a rounded, bordered card that holds a divider above the HTML
 * content. Colours come from SupportCentreColors and depend on the dark-theme flag. Padding is
 * multiplied by scale, so a scale of 1.5 turns the divider's 20 into 30 dp. HtmlContentWithImages
 * renders the HTML and its images, using the view model and the current locale.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ui.HtmlContentWithImages
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreColors

class FaqContentPanel(
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val contents: String,
    private val faqViewModel: FAQViewModel,
    private val currentLocale: State<String>
) {

    /**
     * Declared as an AnimatedVisibilityScope extension, so it can only be called inside such a
     * scope, for example an AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        val colors = SupportCentreColors
        // Clipping comes before the background so the fill stays inside the rounded corners, and
        // the border uses the same 14 dp shape.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(colors.cardBackground(isDarkTheme))
                .border(
                    width = 0.5.dp,
                    color = colors.cardBorder(isDarkTheme),
                    shape = RoundedCornerShape(14.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = (20 * scale).dp),
                color = if (isDarkTheme) Color(0xFFEBEBEB)
                    .copy(alpha = 0.1f) else Color(0xFFEBEBEB)
            )

            Box(
                modifier = Modifier.padding((16 * scale).dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Reading currentLocale.value here makes a locale change recompose the content.
                HtmlContentWithImages(
                    contents,
                    faqViewModel,
                    isDarkTheme,
                    currentLocale.value
                )
            }
        }
    }
}
