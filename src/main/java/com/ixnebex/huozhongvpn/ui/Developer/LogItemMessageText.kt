/*
 * Builds the composable that shows one log entry's message in monospace text, with font size and
 * line height multiplied by scale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.logging.DeveloperLog

/**
 * The colour switches on isDarkTheme alone; at scale 1.5 the text is 21sp on a 30sp line height.
 */
internal fun LogItemMessageText(
    log: DeveloperLog,
    scale: Float,
    isDarkTheme: Boolean,
): @Composable () -> Unit = {
    Text(text = log.message, style = TextStyle(color = Color(if (isDarkTheme) 4293257195L else 4279310375L), fontSize = 14.sp * scale, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Monospace, lineHeight = 20.sp * scale))
}
