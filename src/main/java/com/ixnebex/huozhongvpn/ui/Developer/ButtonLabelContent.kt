/*
 * Returns the composable content for the backend-switch button: it picks a localized label from
 * the state's backend flags and scales the 16sp base font by scale, so a scale of 1.25 gives 20sp.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ui.theme.Strings

// Label of the button that switches the backend between layer 1 and layer 2.
internal fun buttonLabelContent(
    state: ChangeURLState,
    scale: Float,
    currentLocale: State<String>
): @Composable RowScope.() -> Unit = {
    val label = when {
        // Checked first, so being on layer 2 always offers a switch back to layer 1, even when a
        // layer 2 message exists.
        state.isBackendLayer2 -> Strings.switchBackendToLayer1(currentLocale.value)
        // A non-null layer 2 message enables the switch-to-layer-2 label; null falls through to
        // the not-available text.
        state.layer2BackendMessage != null -> Strings.switchBackendToLayer2(currentLocale.value)
        else -> Strings.backendLayer2NotAvailable(currentLocale.value)
    }
    Text(
        text = label,
        fontSize = 16.sp * scale,
        fontWeight = FontWeight.Medium
    )
}
