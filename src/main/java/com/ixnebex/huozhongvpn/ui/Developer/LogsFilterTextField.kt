/*
 * Supplies the decoration lambda for the tag filter text field, adding a hint only when the
 * current filter text is empty.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

// Decoration box of the tag filter field: shows a placeholder while the filter is empty.
internal fun LogsFilterTextField(
    tagFilterText: String,
    scale: Float,
    isDarkTheme: Boolean,
    currentLocale: State<String>,
): @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
    if (tagFilterText.length == 0) {
        // The hint's size follows scale and its font comes from currentLocale. Reading
        // currentLocale.value here ties the hint to that state. Its colour depends only on
        // isDarkTheme.
        Text(text = "Filter by tag...", style = TextStyle(color = Color(if (isDarkTheme) 4288455599L else 4285231744L), fontSize = 14.sp * scale, fontFamily = getFontForLocale(currentLocale.value)))
    }

    innerTextField()
}
