/*
 * Reports web view readiness; isWebViewReady returns true unconditionally.
 */
package com.ixnebex.huozhongvpn.ui.Payment

object WebViewHelper {

    fun isWebViewReady(): Boolean {
        return true
    }
}
