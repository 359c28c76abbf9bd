/*
 * Renders the body of the custom URL card as one column that reads everything from the given
 * ChangeURLState and sends every edit back to the view model. When the state reports custom URLs
 * in use, the active URLs come first, followed by a button that flips the caller-owned
 * showCustomURLs flag. While that flag is true, two single-line fields and a row of actions
 * appear. The fields never hold text of their own: each keystroke becomes an UpdateCustomUrls
 * event, and the new text shows only once the view model publishes a new state and this composable
 * recomposes.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLEvent
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings

/**
 * Body of the custom URL card: the active custom URLs, a show/hide toggle and, when shown, the
 * backend and Keycloak fields with fill-in-current, apply and clear buttons.
 */
@Composable
internal fun CustomURLInputSectionContent(
    scale: Float,
    state: ChangeURLState,
    frontColor: Color,
    viewModel: ChangeURLViewModel,
    currentLocale: State<String>,
    showCustomURLs: MutableState<Boolean>,
    isDarkMode: Boolean
) {
    // One style serves both fields, with near-white text on dark and dark grey on light. At scale
    // 1.25 the 16.sp base becomes 20.sp.
    val fieldStyle = TextStyle(color = if (isDarkMode) Color.White else Color(0xFF1F2937), fontSize = 16.sp * scale)
    Column(
        modifier = Modifier.padding(12.dp * scale),
        verticalArrangement = Arrangement.spacedBy(8.dp * scale)
    ) {
        // This depends only on the state flag, so the active custom URLs stay listed even while
        // the editor is hidden.
        if (state.isUsingCustomUrls) CustomURLInputSectionCardBody(scale, state, currentLocale)
        // The flag belongs to the caller, so this toggle changes nothing in the view model.
        TextButton(onClick = { showCustomURLs.value = !showCustomURLs.value }) {
            CustomURLInputSectionTrailingIcon(scale, showCustomURLs, currentLocale)
        }
        if (showCustomURLs.value) {
            // Every event carries both URLs, and the untouched one is taken from the current
            // state, so editing the backend keeps the Keycloak value. Input is trimmed before it
            // is sent, so typing " https" stores "https".
            BasicTextField(
                value = state.customBackendUrl,
                onValueChange = { viewModel.onEvent(ChangeURLEvent.UpdateCustomUrls(it.trim(), state.customKeycloakUrl)) },
                singleLine = true,
                textStyle = fieldStyle,
                decorationBox = { BackendUrlPlaceholderField(state, scale, currentLocale, it) }
            )
            // This field mirrors the backend field, with the two arguments swapped.
            BasicTextField(
                value = state.customKeycloakUrl,
                onValueChange = { viewModel.onEvent(ChangeURLEvent.UpdateCustomUrls(state.customBackendUrl, it.trim())) },
                singleLine = true,
                textStyle = fieldStyle,
                decorationBox = { KeycloakUrlPlaceholderField(state, scale, currentLocale, it) }
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp * scale)) {
                // This button copies the URLs now in use into the custom fields but does not apply
                // them; only the apply button does that.
                OutlinedButton(onClick = {
                    viewModel.onEvent(ChangeURLEvent.UpdateCustomUrls(state.currentBackendUrl, state.currentKeycloakUrl))
                }) {
                    CustomURLInputSectionOutlinedLabel(scale, currentLocale)
                }
                // Apply uses whatever custom URLs the view model currently holds, as last set by
                // the events above.
                Button(
                    onClick = { viewModel.applyCustomUrls() },
                    colors = ButtonDefaults.buttonColors(containerColor = frontColor)
                ) {
                    Text(Strings.apply(currentLocale.value), fontSize = 14.sp * scale)
                }
                TextButton(onClick = { viewModel.clearCustomUrls() }) {
                    ClearUrlsButtonContent(scale, currentLocale)
                }
            }
        }
    }
}
