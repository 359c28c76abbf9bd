/*
 * Draws the decoration around the backend URL text field: a fixed example URL in light grey while
 * the field is empty, with the real input composable drawn in the same top-start, full-width box.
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
internal fun BackendUrlPlaceholderField(
    state: ChangeURLState,
    scale: Float,
    currentLocale: State<String>,
    innerTextField: @Composable () -> Unit
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.fillMaxWidth()
    ) {
        // The hint depends only on state.customBackendUrl, so it disappears once that value has a
        // single character and returns when it is cleared.
        if (state.customBackendUrl.isEmpty()) {
            Text(
                text = "https://backend-url.com",
                style = TextStyle(
                    color = Color(0xFFCBCCCE),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )
        }
        // This runs after the hint so the input draws above it; without this call the field's own
        // text would not appear.
        innerTextField()
    }
}
