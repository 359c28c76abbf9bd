/*
 * Suspending invoke that returns its Boolean argument unchanged.
 */
package com.ixnebex.huozhongvpn.ViewModels

private class BooleanPassThrough {
    suspend operator fun invoke(value: Boolean): Boolean = value
}
