/*
 * Draws a developer panel for layer-2 URL messages from a ChangeURLState snapshot: a header row
 * with a Hide button, an optional Keycloak section, an optional backend section and an optional
 * download status line. The class has no state of its own. It is built with all its inputs and
 * drawn by calling it as a composable. The locale comes from a State and the status from a
 * MutableState, so changes to either recompose it. Button and link taps go through the companion's
 * static helpers, which forward to the view model or to the downloadImage callback with a fixed
 * label.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * scale multiplies the paddings, spacer and button heights, and font sizes. isDarkTheme picks the
 * colour of the message body text, and primaryOrange is the status colour used when neither mark
 * is found.
 */
internal class Layer2IndividualControlsColumnContent(private val scale: Float, private val state: ChangeURLState, private val isDarkTheme: Boolean, private val downloadImage: (String?, String) -> Unit, private val primaryOrange: Color, private val viewModel: ChangeURLViewModel, private val currentLocaleState: State<String>, private val downloadStatus: MutableState<String?>) {
    companion object {
        @JvmStatic
        fun hideLayer2Message(viewModel: ChangeURLViewModel) {
            viewModel.hideLayer2Message()
        }

        @JvmStatic
        fun downloadKeycloakImage(downloadImage: (String?, String) -> Unit, state: ChangeURLState) {
            downloadImage(state.keycloakImageUrl, "Keycloak")
        }

        @JvmStatic
        fun downloadBackendImage(downloadImage: (String?, String) -> Unit, state: ChangeURLState) {
            downloadImage(state.backendImageUrl, "Backend")
        }
    }

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Delegated read of the locale state, so a locale change recomposes the panel and every
        // localised heading and font is chosen again.
        val currentLocale by currentLocaleState
        // Padding scales with scale, for example 12 dp at 1.0 and 18 dp at 1.5.
        Column(modifier = Modifier.padding(12.dp * scale)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the heading the remaining row width, so a long heading wraps
                // instead of pushing the Hide button off the right edge.
                Text(
                    text = Strings.layer2UrlsAvailable(currentLocale),
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = Color.Red,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                // Only the height follows scale, for example 32 dp at 1.0 and 48 dp at 1.5; the 8
                // dp corner radius is fixed.
                Button(
                    onClick = { hideLayer2Message(viewModel) },
                    modifier = Modifier.height(32.dp * scale),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Red.copy(alpha = 0.8f),
                        contentColor = Color.White
                    )
                ) {
                    Text(
                        text = "Hide",
                        style = TextStyle(
                            fontSize = 12.sp * scale,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
            Spacer(Modifier.height(8.dp * scale))
            // Each section appears only when its message is non-null. When both messages are null,
            // only the header row, this spacer and any status line show.
            if (state.layer2KeycloakMessage != null) {
                Text(
                    text = Strings.keycloakLayer2Url(currentLocale),
                    style = TextStyle(
                        color = Color.Red,
                        fontSize = 14.sp * scale,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                Spacer(Modifier.height(4.dp * scale))
                // The message body is the only text here whose colour follows the theme; headings
                // and URLs stay red.
                Text(
                    text = state.layer2KeycloakMessage,
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = 13.sp * scale,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                // The image URL block is nested inside the message block, so a Keycloak image URL
                // with no Keycloak message is never shown.
                if (state.keycloakImageUrl != null) {
                    Spacer(Modifier.height(6.dp * scale))
                    Text(
                        text = Strings.keycloakImageUrl(currentLocale),
                        style = TextStyle(
                            color = Color.Red,
                            fontSize = 12.sp * scale,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                    Spacer(Modifier.height(2.dp * scale))
                    // Tapping the URL downloads the image
                    Text(
                        text = state.keycloakImageUrl,
                        modifier = Modifier.clickable { downloadKeycloakImage(downloadImage, state) },
                        style = TextStyle(
                            color = Color.Red,
                            fontSize = 11.sp * scale,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
                // This trailing 12 dp spacer separates the Keycloak section from whatever follows.
                // The backend section has no such spacer, and the status line adds its own 8 dp.
                Spacer(Modifier.height(12.dp * scale))
            }
            // Same layout as the Keycloak section: heading, message, then an optional tappable
            // image URL.
            if (state.layer2BackendMessage != null) {
                Text(
                    text = Strings.backendLayer2Url(currentLocale),
                    style = TextStyle(
                        color = Color.Red,
                        fontSize = 14.sp * scale,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                Spacer(Modifier.height(4.dp * scale))
                Text(
                    text = state.layer2BackendMessage,
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = 13.sp * scale,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                // As with Keycloak, the backend image URL shows only together with a backend
                // message.
                if (state.backendImageUrl != null) {
                    Spacer(Modifier.height(6.dp * scale))
                    Text(
                        text = Strings.backendImageUrl(currentLocale),
                        style = TextStyle(
                            color = Color.Red,
                            fontSize = 12.sp * scale,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                    Spacer(Modifier.height(2.dp * scale))
                    Text(
                        text = state.backendImageUrl,
                        modifier = Modifier.clickable { downloadBackendImage(downloadImage, state) },
                        style = TextStyle(
                            color = Color.Red,
                            fontSize = 11.sp * scale,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
            // The status line is drawn only while the shared status is non-null. Setting it back
            // to null from outside removes the line on the next recomposition.
            if (downloadStatus.value != null) {
                Spacer(Modifier.height(8.dp * scale))
                val statusText = downloadStatus.value!!
                val fontFamily = getFontForLocale(currentLocale)
                // Green for a success mark, red for a failure mark, otherwise the accent colour
                val statusColor = if (downloadStatus.value!!.contains("✓", false)) {
                    Color.Green
                } else {
                    if (downloadStatus.value!!.contains("✗", false)) Color.Red else primaryOrange
                }
                Text(
                    text = statusText,
                    style = TextStyle(
                        color = statusColor,
                        fontSize = 12.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = fontFamily
                    )
                )
            }
        }
    }
}
