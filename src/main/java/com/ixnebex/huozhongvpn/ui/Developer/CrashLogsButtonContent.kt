/*
 * Fills a button's row with a crash icon, an 8-unit gap and the label "Make APP Crash", each sized
 * by scale. It draws only the icon and text and has no click handling of its own.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.R

internal class CrashLogsButtonContent(private val scale: Float) {
    @Composable
    fun RowScope.invoke() {
        // The icon is 16 × scale dp, so at a scale of 1.5 it is 24 dp.
        Icon(
            painter = painterResource(R.drawable.ic_crash),
            contentDescription = "Crash",
            modifier = Modifier.size((16 * scale).dp)
        )
        Spacer(modifier = Modifier.width((8 * scale).dp))
        Text(
            text = "Make APP Crash",
            fontSize = 14.sp * scale,
            fontWeight = FontWeight.Medium
        )
    }
}
