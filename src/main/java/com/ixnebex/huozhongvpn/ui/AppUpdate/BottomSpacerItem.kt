/*
 * Draws a blank vertical gap as a lazy list item, its height scaled by the factor given at
 * construction.
 */
package com.ixnebex.huozhongvpn.ui.AppUpdate

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 底部间距项
 */
class BottomSpacerItem(private val scale: Float) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        // A scale of 1.5 gives 24 dp.
        Spacer(modifier = Modifier.height(16.dp * scale))
    }
}
