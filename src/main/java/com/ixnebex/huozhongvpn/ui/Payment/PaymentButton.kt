/*
 * Draws the full-width orange payment button at the bottom of the payment screen, labelled with
 * the localised make-payment string. The bottom gap, the button height and the font size are all
 * scaled by layoutBaseWidth. The button accepts taps only while bottomBarVisible is true, and its
 * text colour switches with isDarkTheme.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.ixnebex.huozhongvpn.ui.scaledDp
import com.ixnebex.huozhongvpn.ui.scaledHeight

@Composable
fun PaymentButton(bottomBarVisible: Boolean, currentLocale: String, layoutBaseWidth: Float, onClick: () -> Unit, isDarkTheme: Boolean, screenWidth: Dp) {
    // 底部间距按 layoutBaseWidth 缩放
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = screenWidth)
        .padding(bottom = 20.scaledDp(layoutBaseWidth))

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // The disabled colours equal the enabled ones, so when bottomBarVisible is false the
        // button looks unchanged but ignores taps.
        val buttonColors = ButtonColors(
            containerColor = Color(0xFFFF6F00),
            contentColor = if (isDarkTheme) Color(0xFF2A2421) else Color.White,
            disabledContainerColor = Color(0xFFFF6F00),
            disabledContentColor = if (isDarkTheme) Color(0xFF2A2421) else Color.White
        )

         val shape = RoundedCornerShape(8.dp)
        // Height 55 goes to scaledHeight with layoutBaseWidth, so it follows the same scaling as
        // the bottom padding.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .scaledHeight(55, layoutBaseWidth),
            enabled = bottomBarVisible,
            shape = shape,
            colors = buttonColors
        ) {
            // The font size is 18.sp times layoutBaseWidth; for example, a factor of 1.2 gives
            // 21.6sp. The font family follows currentLocale.
            Text(
                text = Strings.makePayment(currentLocale),
                style = TextStyle(
                    color = if (isDarkTheme) Color(0xFF2A2421) else Color.White,
                    fontSize = 18.sp * layoutBaseWidth,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )
        }
    }
}
