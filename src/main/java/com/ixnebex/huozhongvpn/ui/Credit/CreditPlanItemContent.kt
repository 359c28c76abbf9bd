/*
 * Draws one credit plan per lazy list slot by looking the plan up by index, skipping disabled
 * plans and wrapping enabled ones in a theme-tinted rounded card. The plan list, theme flag, scale
 * and state holders are fixed at construction, so every slot reads the same locale and credit
 * states.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.Network.Credit
import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel

/**
 * Lazy list item content for credit plans. The captured states are passed through to each card's
 * CreditPlanCardContent.
 */
class CreditPlanItemContent(
    private val items: List<CreditPlans>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val creditViewModel: CreditViewModel,
    private val currentLocale: State<String>,
    private val creditPoint: State<Credit?>,
    private val selectedPlan: MutableState<CreditPlans?>,
) {

    /**
     * Call with an index in 0 until items.size; the LazyItemScope parameter lets an instance stand
     * where an item content lambda is expected.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // List.get throws IndexOutOfBoundsException outside the list, so the caller's item count
        // must equal items.size.
        val item = items.get(index)
        // A disabled plan draws nothing for this slot.
        if (item.isEnabled) {
            // Corner radius follows the scale factor, e.g. scale 1.2 gives 6 dp; in dark theme the
            // container is 10% white.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape((5 * scale).dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.White
                )
            ) {
                // Every card receives the same selectedPlan holder, so a write to it from one card
                // is read by all the others.
                CreditPlanCardContent(
                    scale,
                    item,
                    creditViewModel,
                    isDarkTheme,
                    currentLocale,
                    creditPoint,
                    selectedPlan
                )
            }
        }
    }
}
