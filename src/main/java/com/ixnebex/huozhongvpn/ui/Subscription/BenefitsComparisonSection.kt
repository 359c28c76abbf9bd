package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Has no body, so it adds nothing to the enclosing Column.
 */
@Composable
private fun ColumnScope.benefitsCardContent() {
}

@Composable
private fun ColumnScope.benefitsCardAltContent() {
}
