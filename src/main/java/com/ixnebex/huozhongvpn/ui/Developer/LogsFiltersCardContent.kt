/*
 * Builds the body of the logs filter card as a ColumnScope lambda: one row with a weighted tag
 * text field and a FilterChip for auto-scroll. Every size and spacing is multiplied by scale. The
 * filter text and the auto-scroll flag come in as plain values, and edits go back only through
 * onTagFilterChange and onToggleAutoScroll, so the caller owns that state and must supply new
 * values for the row to change.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

// Card body: tag filter field and the auto-scroll toggle in one row.
internal fun LogsFiltersCardContent(
    scale: Float,
    tagFilterText: String,
    onTagFilterChange: (String) -> Unit,
    isDarkTheme: Boolean,
    keyboardController: SoftwareKeyboardController?,
    autoScroll: Boolean,
    onToggleAutoScroll: () -> Unit,
    currentLocale: State<String>,
): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp * scale),
        horizontalArrangement = Arrangement.spacedBy(16.dp * scale),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the field all the width the chip leaves. Clip comes before background
        // so the fill follows the rounded corners, and padding comes last so it insets the text
        // inside that fill. The Search IME action only hides the keyboard, since each value change
        // already reaches onTagFilterChange.
        BasicTextField(
            value = tagFilterText,
            onValueChange = onTagFilterChange,
            modifier = Modifier
                .weight(1.0F)
                .clip(RoundedCornerShape(12.dp * scale))
                .background(Color(if (isDarkTheme) 4281811281L else 4294572795L))
                .padding(horizontal = 16.dp * scale, vertical = 12.dp * scale),
            textStyle = TextStyle(color = Color(if (isDarkTheme) 4293257195L else 4279310375L), fontSize = 14.sp * scale, fontFamily = getFontForLocale(currentLocale.value)),
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { keyboardController?.hide() }),
            decorationBox = LogsFilterTextField(tagFilterText, scale, isDarkTheme, currentLocale),
        )
        // The label reads ON or OFF from autoScroll. The chip also receives the flag itself and
        // the toggle callback.
        FilterChip("Auto-scroll: ${if (autoScroll) "ON" else "OFF"}", isDarkTheme, scale, autoScroll, onToggleAutoScroll)
    }
}
