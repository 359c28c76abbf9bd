package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Spacer item in the live logs list, its height scaled by the UI scale.
internal fun LiveLogsSpacerItem(scale: Float): @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp * scale))
}
