/*
 * This is the label ResolvedUrlRowContent puts in its apply button. It shows the resolved URL on
 * one line at 16 sp times scale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.ResolvedUrlInfo

/** Button content showing the resolved URL on a single line. */
internal class ResolvedUrlTextLabel(
    private val urlInfo: ResolvedUrlInfo,
    private val scale: Float
) {
    @Composable
    operator fun invoke(buttonScope: RowScope) {
        // With maxLines 1 and Text's default clip overflow, a URL wider than the button is cut
        // off.
        Text(
            text = urlInfo.resolvedUrl,
            fontSize = 16.sp * scale,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
    }
}
