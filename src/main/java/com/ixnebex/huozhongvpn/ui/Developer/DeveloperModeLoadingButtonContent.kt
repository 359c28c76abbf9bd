/*
 * Supplies the label for a developer-mode access button. It switches on isLoadingDelegate between
 * a busy row (spinner plus the localized accessing text) and an idle row holding only the
 * localized access text. The state is read during composition, so flipping it recomposes the
 * label. Both branches use 16 × scale sp, semibold weight and the locale's font, so the text size
 * stays the same across the switch.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

internal class DeveloperModeLoadingButtonContent(
    private val isLoadingDelegate: MutableState<Boolean>,
    private val scale: Float,
    private val currentLocaleDelegate: State<String>
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        // Reading the value here subscribes this composable, so writing true or false to the
        // holder swaps the two branches below.
        val isLoading = isLoadingDelegate.value
        if (isLoading) {
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) { 
                // The spinner's diameter scales (18 × scale dp) but its 2.5dp stroke does not, and
                // its color is always white whatever the theme.
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp * scale),
                    color = Color.White,
                    strokeWidth = 2.5.dp
                )
                // A 12 × scale dp gap separates the spinner from the text; scale 1.0 gives 12dp.
                Spacer(modifier = Modifier.width(12.dp * scale))
                // fontSize and fontWeight are passed as separate parameters, which take precedence
                // over matching fields in style, so style contributes only the font family.
                androidx.compose.material3.Text(
                    text = Strings.accessing(currentLocaleDelegate.value),
                    fontSize = TextUnit(16.0f*scale, TextUnitType.Sp),
                    fontWeight = FontWeight.SemiBold,
                    style = TextStyle(fontFamily = getFontForLocale(currentLocaleDelegate.value))
                )
            }
        } else {
            // The idle branch has no spinner, so the row holds only the access text and no leading
            // space.
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) { 
                androidx.compose.material3.Text(
                    text = Strings.accessDeveloperMode(currentLocaleDelegate.value),
                    fontSize = TextUnit(16.0f*scale, TextUnitType.Sp),
                    fontWeight = FontWeight.SemiBold,
                    style = TextStyle(fontFamily = getFontForLocale(currentLocaleDelegate.value))
                )
            }
        }
    }
}
