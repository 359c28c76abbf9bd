/*
 * Draws the localized cancel label as white, medium-weight text whose size is scaled from 16sp and
 * whose font depends on the locale.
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
 * The RowScope receiver means it is placed as a child of a Row.
 */
@Composable
private fun RowScope.OptionalUpdatePopUpCancelUpdateText(
    scale: Float,
    currentLocale: State<String>
) {
    // The label comes from Strings.cancel2 for the current locale, with a font from
    // getFontForLocale for that same locale; scale 1.5 renders it at 24sp.
    Text(
        text = Strings.cancel2(currentLocale.value),
        style = TextStyle(
            fontSize = (16).sp * scale,
            fontWeight = FontWeight.Medium,
            color = Color.White,
            fontFamily = getFontForLocale(currentLocale.value)
        )
    )

}
