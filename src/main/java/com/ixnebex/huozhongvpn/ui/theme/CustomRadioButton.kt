/*
 * Wraps Material 3's RadioButton with fixed selected and unselected colours, passing the
 * selection, tap handler and modifier straight through.
 */
package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A radio button in the app's orange; [onClick] runs on every tap. */
@Composable
fun CustomRadioButton(selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Keeps no state: the caller must change selected inside onClick, or the button keeps showing
    // its old state.
    RadioButton(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        colors = RadioButtonDefaults.colors(selectedColor = Color(0xFFFF6F00), unselectedColor = Color(0xFFAEAEAE))
    )
}
