/*
 * Shows the label for the layer 2 extraction action, switching on state.isExtractingLayer2 between
 * a spinner with a progress message and a plain prompt. Both branches use white, medium-weight,
 * centered text at 18.sp times scale, with text and font taken from the current locale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
internal fun RowScope.ExtractionStatusLabel(state: ChangeURLState, scale: Float, currentLocale: State<String>) {
    // While extraction runs, the spinner and its text sit side by side in the enclosing row. Once
    // the flag is false, the next recomposition drops the spinner.
    if ((state.isExtractingLayer2)){
        // The spinner is 16.dp times scale, so scale 2 gives 32.dp.
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp * scale),
            color = Color.White
        )
        // Gap between the spinner and the text, 12.dp at scale 1.
        Spacer(modifier = Modifier.width(12.dp * scale))
        Text(
            text = Strings.extractingBothServices(currentLocale.value),
            style = TextStyle(
            color = Color.White,
            fontSize = 18.sp * scale,
            fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale.value),
            textAlign = TextAlign.Center))
    }else{
        // The idle branch has no spinner or spacer, so the row holds only this text.
        Text(
            text = Strings.extractLayer2Messages(currentLocale.value),
            style = TextStyle(
                color = Color.White,
                fontSize = 18.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale.value),
                textAlign = TextAlign.Center
            )
        )

    }
}
