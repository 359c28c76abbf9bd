/*
 * Shows a localized share label next to a copy icon, centered in a row, with the text size, the
 * gap and the icon size all multiplied by the caller's scale. In dark theme both the text and the
 * icon are dark grey. In light theme the text is white and the icon keeps its own colors. The
 * locale state is read during composition, so a locale change recomposes this content.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.copy
import org.jetbrains.compose.resources.painterResource


@Composable
fun RowScope.CopyButtonContent(
    scale: Float,
    isDarkTheme: Boolean,
    currentLocale: State<String>
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One locale value picks both the string and the font family, so text and typeface change
        // together; at scale 1.5 the size is 24sp.
        Text(
            text = Strings.share(currentLocale.value),
            style = TextStyle(
                color = if (isDarkTheme) Color(0xFF464448) else Color.White,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Normal,
                fontFamily = getFontForLocale(currentLocale.value)
            ),
        )
        // The gap grows with scale: 1.0 gives 5dp and 2.0 gives 10dp.
        Spacer(Modifier.width((5 * scale).dp))
        // A tint of Color.Unspecified leaves the drawable's own colors in light theme, while dark
        // theme recolors it to match the text.
        Icon(
            painter = painterResource(Res.drawable.copy),
            contentDescription = "Copy",
            modifier = Modifier.size((16 * scale).dp),
            tint = if (isDarkTheme) Color(0xFF464448) else Color.Unspecified
        )
    }
}
