/*
 * Draws one terms section as a list item: a bold title, optional body text, then each subsection's
 * semibold title and body. Every size, gap and padding is multiplied by scale, so at scale 1.5 the
 * 18sp title becomes 27sp and the 22dp bottom padding becomes 33dp. The theme flag picks the text
 * colour, and the current locale string picks the font family.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.TermsSection
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
fun LazyItemScope.TermSectionItem(
    items: List<TermsSection>,
    index: Int,
    scale: Float,
    isDarkTheme: Boolean,
    localeState: State<String>
) {
    // Throws if index is outside items, so the caller must pass an index from this same list.
    val section = items[index]
    val textColor =
        if (isDarkTheme) {
            Color.White
        } else {
            Color(0xFF1A1A1A)
        }
    // Reading localeState.value during composition makes this item recompose with the matching
    // font when the locale changes.
    val font = getFontForLocale(localeState.value)
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = 22.dp * scale),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        androidx.compose.material3.Text(
            text = section.title,
            style =
                TextStyle(
                    color = textColor,
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.Bold,
                    fontFamily = font
                )
        )
        // A section with no content skips the body text and also the 12dp and 4dp spacers around
        // it.
        section.content?.let {
            Spacer(modifier = Modifier.height(12.dp * scale))
            androidx.compose.material3.Text(
                text = it,
                style =
                    TextStyle(
                        color = textColor,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = font,
                        lineHeight = 24.sp * scale
                    )
            )
            Spacer(modifier = Modifier.height(4.dp * scale))
        }
        // An empty subsection list adds nothing. Each subsection adds 12dp before its title, 8dp
        // between title and body, and 12dp of padding after the body, all scaled.
        section.subsections.forEach { subSection ->
            Spacer(modifier = Modifier.height(12.dp * scale))
            androidx.compose.material3.Text(
                text = subSection.title,
                style =
                    TextStyle(
                        color = textColor,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = font
                    )
            )
            Spacer(modifier = Modifier.height(8.dp * scale))
            androidx.compose.material3.Text(
                text = subSection.content,
                modifier = Modifier.padding(bottom = 12.dp * scale),
                style =
                    TextStyle(
                        color = textColor,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = font,
                        lineHeight = 24.sp * scale
                    )
            )
        }
    }
}
