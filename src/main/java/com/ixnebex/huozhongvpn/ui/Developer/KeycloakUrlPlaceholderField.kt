/*
 * Draws the decoration around the Keycloak URL text field: a fixed example URL in light grey while
 * the field is empty, with the real input composable placed in the same top-start box that fills
 * the width.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

@Composable
internal fun KeycloakUrlPlaceholderField(
    state: ChangeURLState,
    scale: Float,
    currentLocale: State<String>,
    innerTextField: @Composable () -> Unit
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Only state.customKeycloakUrl decides whether the hint shows, so any non-empty value,
        // even a single space, hides it.
        if (state.customKeycloakUrl.isEmpty()) {
            Text(
                text = "https://keycloak-url.com",
                style = TextStyle(
                    color = Color(0xFFCBCCCE),  // 占位提示灰色
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )
        }
        // This is drawn after the hint so the typed text sits above it; leaving it out would leave
        // the field with no visible text.
        innerTextField()
    }
}
