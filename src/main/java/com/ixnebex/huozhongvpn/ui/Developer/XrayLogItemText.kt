package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.logging.DeveloperLog

// Monospace text of a single log entry, scaled by the UI scale factor
fun XrayLogItemText(
    log: DeveloperLog,
    scale: Float,
    isDarkTheme: Boolean
): @Composable () -> Unit = {
    Text(
        text = log.message,
        style = TextStyle(
            color = if (isDarkTheme) Color(0xFFE5E7EB) else Color(0xFF111827),
            fontSize = (14f * scale).sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Monospace,
            lineHeight = (20f * scale).sp
        )
    )
}
