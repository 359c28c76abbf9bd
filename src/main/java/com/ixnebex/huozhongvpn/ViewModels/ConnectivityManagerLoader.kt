/*
 * Returns the shared HybridConnectivityManager from getInstance, which may yield null.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Core.HybridConnectivityManager

suspend fun ChangeURLViewModel.loadConnectivityManager(): HybridConnectivityManager? {
        return HybridConnectivityManager.getInstance()
    }
