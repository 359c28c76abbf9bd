/*
 * Two small Compose controls: a bold, white-text button and a chip with three looks. Each one gets
 * a LocaleManager from Koin and collects its current locale as state, so the font family follows
 * locale changes on recomposition. Every corner radius, padding and font size is multiplied by the
 * caller's scale, so one value resizes the whole control.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import org.koin.compose.koinInject

@Composable
fun ActionButton(
    text: String,
    background: Color,
    scale: Float,
    onClick: () -> Unit
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Clickable comes before clip, so the touch area is not cut to the rounded shape. Clip comes
    // before background, so the fill has rounded corners. With scale 1.5 the corners are 12dp and
    // the padding is 21dp by 12dp.
    Box(
        modifier = Modifier
            .clickable { onClick() }
            .clip(RoundedCornerShape(8.dp * scale))
            .background(background)
            .padding(horizontal = 14.dp * scale, vertical = 8.dp * scale),
        contentAlignment = Alignment.Center
    ) {
        // With maxLines set to 1, a long label stays on one line and is cut off.
        Text(text, maxLines = 1, style = TextStyle(fontSize = 13.sp * scale, fontWeight = FontWeight.Bold, fontFamily = getFontForLocale(currentLocale), color = Color.White))
    }
}

@Composable
fun FilterChip(
    text: String,
    selected: Boolean,
    scale: Float,
    active: Boolean = false,
    onClick: () -> Unit
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    Text(
        text,
        modifier = Modifier
            .clickable { onClick() }
            .clip(RoundedCornerShape(8.dp * scale))
            .background(
                when {
                    // Active is checked first, so a chip that is both active and selected is
                    // orange with white text.
                    active -> Color(0xFFFF6F00)
                    // A selected but inactive chip is dark grey with light grey text; otherwise it
                    // is light grey with dark text.
                    selected -> Color(0xFF374151)
                    else -> Color(0xFFF3F4F6)
                }
            )
            .padding(horizontal = 12.dp * scale, vertical = 8.dp * scale),
        style = TextStyle(
            fontSize = 13.sp * scale,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(currentLocale),
            color = if (active) Color.White else if (selected) Color(0xFFD1D5DB) else Color(0xFF374151)
        )
    )
}
