/*
 * Shows a developer card whose button deliberately crashes the app. A header row holds an orange
 * icon and a title, and below it a full-width button throws a RuntimeException when clicked. Sizes
 * are the base value times scale, so scale 1.5 gives 36dp padding, a 30dp icon and 27sp title
 * text.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.R

/**
 * textColor is used only for the title, while the icon and button use a fixed orange.
 */
@Composable
internal fun ColumnScope.CrashActionColumnContent(
    scale: Float,
    textColor: Color,
) {
    // The 16dp-times-scale spacing separates the header row from the button row.
    Column(
        modifier = Modifier.padding(24.dp * scale),
        verticalArrangement = Arrangement.spacedBy(16.dp * scale),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_crash),
                contentDescription = "Make Crash",
                modifier = Modifier.size((20 * scale).dp),
                tint = Color(0xFFFF6F00)
            )
            // Adds a gap of 12dp times scale between the icon and the title, for example 9dp at
            // scale 0.75.
            Spacer(modifier = Modifier.width((12 * scale).dp))
            Text(
                text = "Crash Action",
                style = TextStyle(
                    color = textColor,
                    fontSize = (18 * scale).sp,
                    fontWeight = FontWeight.SemiBold,
                )
            )
            // Takes up the leftover width so the icon and title stay at the start of the row.
            Spacer(modifier = Modifier.weight(1f))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy((12 * scale).dp),
            verticalAlignment = Alignment.Top
        ) {
            // Modifier.weight(1f) makes this only child fill the row's width.
            Button(
                // 触发一次崩溃
                onClick = { throw RuntimeException("Test crush!") },
                modifier =  Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFF6F00)
                )
            ) {
                // The label is whatever CrashLogsButtonContent(scale) returns, invoked here as the
                // button's content.
                CrashLogsButtonContent(scale).run { invoke() }
            }
        }
    }
}
