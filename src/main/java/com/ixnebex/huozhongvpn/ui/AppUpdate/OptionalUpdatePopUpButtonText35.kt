/*
 * Draws the localized "update now" label as white, medium-weight text whose size and typeface
 * follow the caller's scale and locale.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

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

/**
 * Being a RowScope extension, it can only be called inside a Row's content lambda.
 */
@Composable
private fun RowScope.OptionalUpdatePopUpButtonText35(
    scale: Float,
    currentLocale: State<String>
) {
    // Size is 16sp times scale, so scale 1.5 gives 24sp; reading currentLocale.value here makes
    // the text and font recompose together when the locale state changes.
    Text(
        text = Strings.updateNow2(currentLocale.value),
        style = TextStyle(
            fontSize = (16).sp * scale,
            fontWeight = FontWeight.Medium,
            color = Color.White,
            fontFamily = getFontForLocale(currentLocale.value)
        )
    )

}
