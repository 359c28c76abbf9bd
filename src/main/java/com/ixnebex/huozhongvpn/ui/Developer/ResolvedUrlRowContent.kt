/*
 * Lays out one card entry for a resolved domain. A header row shows the source domain and a
 * pass/fail mark, and a full-width button below it shows the resolved URL. Pressing the button
 * hands urlInfo.resolvedUrl to viewModel.setKeycloakUrl through the companion helper. The entry
 * holds no state of its own and redraws from whatever urlInfo it was built with. The testPassed
 * flag drives both the mark and the button color. A failed domain still gets a clickable button,
 * only tinted red. Sizes are multiplied by scale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import com.ixnebex.huozhongvpn.ViewModels.ResolvedUrlInfo
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Card content for one resolved domain: source domain with its test result,
 * and a button that applies the resolved URL as the Keycloak URL.
 */
internal class ResolvedUrlRowContent(
    private val scale: Float,
    private val urlInfo: ResolvedUrlInfo,
    private val primaryOrange: Color,
    private val viewModel: ChangeURLViewModel,
    private val currentLocale: State<String>
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(12.dp * scale)
        ) {
            // SpaceBetween pushes the domain text to the left edge and the mark to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No separator is inserted, so any space between the prefix and the domain must
                // come from the localized prefix itself.
                Text(
                    text = Strings.fromSource(currentLocale.value) + urlInfo.originalDomain,
                    style = TextStyle(
                        color = Color.Gray,
                        fontSize = 14.sp * scale,
                        fontFamily = getFontForLocale(currentLocale.value)
                    ),
                    fontWeight = FontWeight.Medium
                )
                // A check mark or a cross, colored green or red by the same flag that tints the
                // button below.
                Text(
                    text = if (urlInfo.testPassed) "\u2713" else "\u2717",
                    style = TextStyle(
                        color = if (urlInfo.testPassed) Color.Green else Color.Red,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
            // Keeps a small scaled gap between the header row and the button, e.g. 4 dp at scale
            // 1.
            Spacer(Modifier.height(4.dp * scale))
            // Height scales with scale but the 8 dp corner radius does not. The label is a
            // ResolvedUrlTextLabel invoked with the button's RowScope.
            Button(
                onClick = { applyResolvedUrl(viewModel, urlInfo) },
                modifier = Modifier.fillMaxWidth().height(40.dp * scale),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (urlInfo.testPassed) primaryOrange else Color.Red,
                    contentColor = Color.White
                ),
                content = { ResolvedUrlTextLabel(urlInfo, scale)(this) }
            )
        }
    }

    companion object {
        /**
         * The helper takes the view model as an argument rather than reading the instance field.
         * It does nothing beyond forwarding resolvedUrl.
         */
        private fun applyResolvedUrl(viewModel: ChangeURLViewModel, urlInfo: ResolvedUrlInfo) {
            viewModel.setKeycloakUrl(urlInfo.resolvedUrl)
        }
    }
}
