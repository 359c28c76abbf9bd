package com.ixnebex.huozhongvpn

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.EntryProviderScope
import org.koin.core.module.Module

/**
 * Holds developer-only content (routes, dialogs, koin modules).
 *
 * By default all values are null.
 */
object DeveloperMode {
    /**
     * Nothing here assigns these, so callers must null-check each before use.
     */
    var routeBuilder: (@Composable EntryProviderScope<Route>.() -> Unit)? = null
    var dialogContent: (@Composable () -> Unit)? = null
    var koinModule: Module? = null
}
