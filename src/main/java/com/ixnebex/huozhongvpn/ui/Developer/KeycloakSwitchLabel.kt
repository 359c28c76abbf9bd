/*
 * Picks one of three localized labels for the Keycloak layer switch from ChangeURLState, drawn at
 * 16.sp times scale in medium weight.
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

@Composable
internal fun RowScope.KeycloakSwitchLabel(state: ChangeURLState, scale: Float, currentLocale: State<String>) {
    Text(
        text = when {
            // Order matters: isKeycloakLayer2 wins even when a layer 2 message exists. A message
            // without the flag offers the switch to layer 2, and neither case shows the
            // not-available text.
            state.isKeycloakLayer2 -> Strings.switchKeycloakToLayer1(currentLocale.value)
            state.layer2KeycloakMessage != null -> Strings.switchKeycloakToLayer2(currentLocale.value)
            else -> Strings.keycloakLayer2NotAvailable(currentLocale.value)
        },
        fontSize = 16.sp * scale,
        fontWeight = FontWeight.Medium
    )
}
