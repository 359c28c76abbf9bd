/*
 * Shows an eye icon followed by a localized word, and both are chosen from the showCustomURLs
 * flag. When the flag is true, the crossed-out eye and the "hide" text appear. When it is false,
 * the open eye and the "show" text appear. This code only reads the flag and never changes it.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.R
import com.ixnebex.huozhongvpn.ui.theme.Strings


// Content of the button that shows or hides the custom URL fields
@Composable
internal fun RowScope.CustomURLInputSectionTrailingIcon(
    scale: Float,
    showCustomURLs: MutableState<Boolean>,
    currentLocale: State<String>
) {
    // The icon is 16dp times scale with a 4dp times scale gap after it, so at scale 2 that is 32dp
    // and 8dp.
    Icon(
        painter = painterResource(
            id = (if ((showCustomURLs.value == true)) R.drawable.ic_eye_invisible else R.drawable.ic_eye_visible)
        ),
        contentDescription = null,
        modifier = Modifier.size(16.dp * scale)
    )
    Spacer(
        modifier = Modifier.width(width = (4.dp * scale))
    )
    // The text uses the same test as the icon, so the icon and the word always agree.
    Text(
        text = if ((showCustomURLs.value == true)) {
            Strings.hide(currentLocale.value)
        } else {
            Strings.show(currentLocale.value)
        },
        fontSize = (14.sp * scale),
        fontWeight = FontWeight.Medium
    )
}
