/*
 * Renders the white "resume" text inside a row, as a function that takes the row scope, a composer
 * and a change-flags integer. A scale factor and a locale state are fixed at construction, and the
 * stored composable lambda reads the state each time it runs, so the wording and font follow
 * locale changes. On each invoke the code either skips, when the flags and the composer permit it,
 * or runs the lambda once, wrapped in trace events only while tracing is active.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

class ResumeLabel(private val scale: Float, private val currentLocaleDelegate: State<String>) :
    Function3<RowScope, Composer, Int, Unit> {
    /**
     * The text comes from Strings.resume2 and the font from the same locale value; the size is
     * 16sp times scale, so scale 0.8 gives 12.8sp.
     */
    private val label: @Composable () -> Unit = {
        val resume = Strings.resume2(currentLocaleDelegate.value)
        Text(
            resume,
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocaleDelegate.value),
            ),
        )
    }

    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        complexRecomposition: Int
    ) {
        // Nothing changed and skipping is allowed: reuse the previous composition
        if ((complexRecomposition and 0x11) == 0x10) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Both trace calls check isTraceInProgress, so an event started here is ended once the
        // label returns.
        if (isTraceInProgress()) {
            traceEventStart(
                -1962785867,
                complexRecomposition,
                -1,
                "com.ixnebex.huozhongvpn.ui.AppUpdate.OptionalUpdatePopUp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OptionalUpdatePopUp.kt:538)"
            )
        }
        // The label is a composable lambda; it runs on the row's composer.
        @Suppress("UNCHECKED_CAST")
        val drawLabel = label as (Composer, Int) -> Unit
        // Flags 0 pass no change information to the label.
        drawLabel(composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
