package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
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

/**
 * Renders the same grey update-later text as UpdateLaterLabel, sized 16sp times scale. For
 * example, scale 1.25 gives 20sp.
 */
class UpdateLaterLabel18(private val scale: Float, private val currentLocaleDelegate: State<String>) :
    Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        complexRecomposition: Int
    ) {
        // Nothing changed and skipping is allowed: reuse the previous composition
        if ((complexRecomposition and 0x11) == 0x10) {
            // The skip flags alone are not enough. When the composer is not skipping, the text is
            // rebuilt anyway.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Every traceEventStart must be matched by the traceEventEnd below. The skip path returns
        // before tracing starts.
        if (isTraceInProgress()) {
            traceEventStart(
                1324989406,
                complexRecomposition,
                -1,
                "com.ixnebex.huozhongvpn.ui.AppUpdate.OptionalUpdatePopUp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OptionalUpdatePopUp.kt:561)"
            )
        }
        // Reading the State's value ties the text and font to the current locale. A change
        // recomposes this label.
        val message = Strings.updateLater2(currentLocaleDelegate.value)
        Text(
            message,
            style = TextStyle(
                color = Color(0xFFA7A2A2),
                fontSize = 16.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocaleDelegate.value),
            ),
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
