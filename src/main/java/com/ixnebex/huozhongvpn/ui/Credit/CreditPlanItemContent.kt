package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel

import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

/**
 * Lazy list item content for credit plans. The captured states are passed through to each card's
 * CreditPlanItemDetail.
 */
class CreditPlanItemContent(
    private val items: List<CreditPlans>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val creditViewModel: CreditViewModel,
    private val currentLocale: State<*>,
    private val creditPoint: State<*>,
    private val selectedPlan: MutableState<*>,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty: Int = changed
        // Bits 2 and 4 record whether scope changed: 4 means changed, 2 means unchanged. They are
        // filled in only when the caller left them unset.
        if ((changed and 6) == 0) {
            dirty =
                changed or (if (composer.changed(scope)) 4 else 2)
        }
        // Bits 16 and 32 record the same for index.
        if ((changed and 48) == 0) {
            dirty =
                dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip the item when neither the scope nor the index changed
        if (!composer.shouldExecute(
                (dirty and 147) != 146,
                dirty and 1
            )
        ) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -632812321,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
            )
        }
        // index comes from the lazy list and must lie within items, or get throws.
        val item = items.get(index)
        // Both groups opened here must be closed below on every path, including when no card is
        // drawn.
        composer.startReplaceGroup(1206471109)
        composer.startReplaceGroup(-792365570)
        // Any value other than true draws nothing for this slot.
        if (item.isEnabled() == true) {
            // The corner radius follows scale, so 5 × 2.0 gives 10 dp. The dark theme uses white
            // at 10% alpha.
            CardKt.Card(
                SizeKt.fillMaxWidth(Modifier, 1.0f),
                RoundedCornerShapeKt.RoundedCornerShape(Dp.`constructor-impl`((5 * scale).toFloat())),
                CardDefaults.INSTANCE.cardColors(
                    if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.White,
                    0L,
                    0L, 0L, composer, CardDefaults.`$stable` shl 12, 14
                ),
                null,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    -758358079,
                    true,
                    CreditPlanItemDetail(
                        scale,
                        item,
                        creditViewModel,
                        isDarkTheme,
                        currentLocale,
                        creditPoint,
                        selectedPlan
                    ),
                    composer,
                    54
                ),
                composer, 196614, 24
            )
        }
        composer.endReplaceGroup()
        composer.endReplaceGroup()
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
