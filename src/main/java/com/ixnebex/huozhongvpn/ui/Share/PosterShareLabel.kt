/*
 * Draws a localized share label followed by a share icon in the same row. Both are sized by the
 * same scale factor, so they grow and shrink together. The text reads the locale state for its
 * string and its font, so it redraws when the locale changes, while the icon's description stays
 * fixed.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.size
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_share
import org.jetbrains.compose.resources.painterResource

@Composable
internal fun RowScope.PosterShareLabel(scale: Float, currentLocale: State<String>) {

    Text(
        text = Strings.share(currentLocale.value),
        style = TextStyle(
            color = Color.White,
            fontSize = (16 * scale).sp,
            fontWeight = FontWeight.Normal,
            fontFamily = currentLocale.value.getFontForLocale(),
        )
    )
    // The icon is 32 dp times the scale, so a scale of 0.5 gives 16 dp. No tint is given, so the
    // Icon applies its default tint to the drawable.
    Icon(
        painter = painterResource(Res.drawable.ic_share),
        contentDescription = "Share",
        modifier = Modifier.size(32.dp * scale)
    )
}
