/*
 * Suspending callable that returns the given Boolean unchanged.
 */
package com.ixnebex.huozhongvpn.ViewModels

private class EnabledPassThrough {
    suspend operator fun invoke(value: Boolean): Boolean = value
}
