/*
 * Renders the inner label of the backup-domain resolve button, choosing a busy or idle form from
 * two flags on ChangeURLState. When either isResolving or isLoading is true, it draws a small
 * white spinner and a gap, then the "resolving" text. Otherwise it shows only the idle text. Sizes
 * are multiplied by scale. Both the string and the font come from currentLocale.value, so reading
 * that Compose State here makes the label recompose when the locale changes.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Content of the "resolve backup domains" button: a spinner while resolving or
 * refreshing, followed by the localized label.
 */
internal class ResolveDomainsButtonLabel(
    private val state: ChangeURLState,
    private val scale: Float,
    private val currentLocale: State<String>
) {
    /**
     * The operator invoke lets a button's content lambda call
     * ResolveDomainsButtonLabel(...)(this); buttonScope is not used.
     */
    @Composable
    operator fun invoke(buttonScope: RowScope) {
        // This matches the condition at 41, so the spinner and the busy text always appear
        // together.
        if (state.isResolving || state.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp * scale),
                color = Color.White
            )
            // The gap scales with the label, e.g. scale 1.5 gives 18 dp.
            Spacer(Modifier.width(12.dp * scale))
        }
        val text = if (state.isResolving || state.isLoading) {
            Strings.resolvingDomains(currentLocale.value)
        } else {
            Strings.resolveBackupDomains(currentLocale.value)
        }
        // The font is looked up for the same locale as the string, so the glyphs match the
        // language.
        Text(
            text = text,
            style = TextStyle(
                color = Color.White,
                fontSize = 18.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale.value),
                textAlign = TextAlign.Center
            )
        )
    }
}
