/*
 * Shows the saved preferences text from ChangeURLState as one black, start-aligned block inside a
 * column padded by 12 dp times scale. The font family follows the current locale, and the font
 * size and line height scale together.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
internal fun SavedPreferencesBody(
    scale: Float,
    state: ChangeURLState,
    currentLocale: State<String>
) {
    Column(
        modifier = Modifier
            .padding(12.dp * scale),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null savedPreferences becomes an empty string, so the padded column is still laid out.
        // At scale 1 the text is 16 sp on 20 sp lines, a 4 sp gap that grows in proportion to
        // scale.
        Text(
            text = state.savedPreferences ?: "",
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp * scale,
                fontFamily = getFontForLocale(currentLocale.value),
                lineHeight = 20.sp * scale
            )
        )
    }
}
