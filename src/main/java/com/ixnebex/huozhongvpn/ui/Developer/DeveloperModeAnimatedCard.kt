/*
 * Draws a full-width error banner: a rounded card filled with errorBackgroundColor and edged with
 * a faded errorColor, holding an alert icon beside the current passkey status text. Colors, a
 * scale factor and two state holders are fixed at construction, and invoke reads the two state
 * values during composition, so Compose redraws the banner whenever the status or the locale
 * changes. Every padding, icon size, gap and font size is multiplied by scale, so one factor
 * resizes the whole banner.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.R
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * The status string is read from passkeyStatusDelegate and the font is chosen from the value of
 * currentLocaleDelegate; this class only reads both holders.
 */
internal class DeveloperModeAnimatedCard(
    private val errorBackgroundColor: Color,
    private val errorColor: Color,
    private val scale: Float,
    private val passkeyStatusDelegate: MutableState<String>,
    private val currentLocaleDelegate: State<String>
) {
    /**
     * Being an operator invoke, an instance is called like a composable function, for example
     * card(scope).
     */
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        // The border uses errorColor at 30% opacity, so the outline is fainter than the icon and
        // text, which use errorColor at full strength.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = errorBackgroundColor),
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(
                width = 1.dp,
                color = errorColor.copy(alpha = 0.3f)
            ),
            content = {
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.padding(12.dp * scale),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) { 
                    // contentDescription is null, so accessibility services skip the icon and the
                    // status text next to it carries the message.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_alert_circle),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp * scale),
                        tint = errorColor
                    )
                    // The gap scales with the rest of the banner: with scale 1.5 it is 8 × 1.5 =
                    // 12dp.
                    Spacer(modifier = Modifier.width(8.dp * scale))
                    // Both state reads sit inside the Row content, so a status or locale change
                    // recomposes this part of the card.
                    val passkeyStatus = passkeyStatusDelegate.value
                    val fontFamily = getFontForLocale(currentLocaleDelegate.value)
                    // The font size is 13 × scale sp; for example, scale 1.25 gives 16.25sp.
                    Text(
                        text = passkeyStatus,
                        style = TextStyle(
                            color = errorColor,
                            fontSize = TextUnit(13.0f*scale, TextUnitType.Sp),
                            fontWeight = FontWeight.Medium,
                            fontFamily = fontFamily
                        )
                    )
                }
            }
        )
    }
}
