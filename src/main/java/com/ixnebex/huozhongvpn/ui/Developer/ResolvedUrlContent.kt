/*
 * Draws the inside of one resolved-URL card. A row shows the source domain on the left and a pass
 * or fail mark on the right, and below it a full-width button shows the resolved URL and hands it
 * to viewModel.setBackendUrl when tapped. urlInfo.testPassed picks the mark, its colour and the
 * button colour, and nothing else. Sizes grow with scale, and the domain prefix and its font
 * follow currentLocaleDelegate.value.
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
 * Wraps exactly one ResolvedUrlInfo. ResolveDomainsCardContent builds a new instance for each
 * entry and invokes it inside that entry's Card, for the Keycloak and backend lists alike.
 */
internal class ResolvedUrlContent(
    private val scale: Float,
    private val urlInfo: ResolvedUrlInfo,
    private val primaryOrange: Color,
    private val viewModel: ChangeURLViewModel,
    private val currentLocaleDelegate: State<String>,
) {
    /**
     * Called with the card's ColumnScope through the invoke operator, as
     * ResolvedUrlContent(...)(this).
     */
    @Composable
    operator fun invoke(thisCard: ColumnScope) {
        // 12dp*scale inset inside the card; the row uses SpaceBetween, so the domain text is
        // pushed left and the mark right.
        Column(
            modifier = Modifier.padding(12.dp * scale),
            content = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Text(
                            text =
                                Strings.fromSource(currentLocaleDelegate.value) + urlInfo.originalDomain,
                            fontWeight = FontWeight.Medium,
                            style =
                                TextStyle(
                                    color = Color.Gray,
                                    fontSize = 14.sp * scale,
                                    fontFamily = getFontForLocale(currentLocaleDelegate.value),
                                ),
                        )
                        Text(
                            text = if (urlInfo.testPassed) "✓" else "✗",
                            style =
                                TextStyle(
                                    color =
                                        if (urlInfo.testPassed) {
                                            // ✓ in green when the test passed.
                                            Color.Green
                                        } else {
                                            // ✗ in red otherwise; the mark's font does not follow
                                            // the locale.
                                            Color.Red
                                        },
                                    fontSize = 16.sp * scale,
                                    fontWeight = FontWeight.Bold,
                                ),
                        )
                    },
                )
                Spacer(modifier = Modifier.height(4.dp * scale))
                // Applies this resolved address as the backend URL
                Button(
                    onClick = { viewModel.setBackendUrl(urlInfo.resolvedUrl) },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(40.dp * scale),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor =
                                if (urlInfo.testPassed) {
                                    // Orange button for a passed entry.
                                    primaryOrange
                                } else {
                                    // Red button for a failed entry. The button has no enabled
                                    // flag, so a failed address can still be applied with
                                    // setBackendUrl.
                                    Color.Red
                                },
                            contentColor = Color.White,
                        ),
                    shape = RoundedCornerShape(8.dp),
                    content = {
                        Text(
                            text = urlInfo.resolvedUrl,
                            fontSize = 14.sp * scale,
                        )
                    },
                )
            },
        )
    }
}
