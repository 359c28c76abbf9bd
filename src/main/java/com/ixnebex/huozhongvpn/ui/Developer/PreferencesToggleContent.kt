/*
 * Draws the inner content of a show/hide toggle for the saved preferences. Two separate flags
 * drive it: state.showingPreferences from the view model picks between a spinner and the normal
 * content, while the caller-owned showPreferences picks the icon and the label. This composable
 * only reads showPreferences and never writes it, so the caller must flip it. All sizes are
 * multiplied by scale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ui.theme.Strings
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_hide_password
import huozhongvpn.composeapp.generated.resources.ic_show_password
import org.jetbrains.compose.resources.painterResource

@Composable
internal fun PreferencesToggleContent(
    state: ChangeURLState,
    scale: Float,
    showPreferences: MutableState<Boolean>,
    currentLocale: State<String>
) {
    // The view-model flag is checked first, so while it is true the showPreferences value has no
    // effect on what is drawn.
    if (state.showingPreferences) {
        // At 14 dp times scale the spinner is slightly smaller than the 16 dp icon, and its 2 dp
        // stroke does not scale.
        CircularProgressIndicator(
            modifier = Modifier.size(14.dp * scale),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        // Icon and label reflect whether the saved preferences are currently expanded
        Icon(
            painter = painterResource(if (showPreferences.value) Res.drawable.ic_hide_password else Res.drawable.ic_show_password),
            contentDescription = null,
            modifier = Modifier.size(16.dp * scale)
        )
        // The gap scales with the rest, so at scale 2 it is 8 dp.
        Spacer(modifier = Modifier.width(4.dp * scale))
        // This uses the same flag as the icon, so when showPreferences is true the label reads the
        // localized Hide text next to the hide icon.
        Text(
            text = if (showPreferences.value) Strings.hide(currentLocale.value) else Strings.show(currentLocale.value),
            fontSize = 14.sp * scale,
            fontWeight = FontWeight.Medium
        )
    }
}
