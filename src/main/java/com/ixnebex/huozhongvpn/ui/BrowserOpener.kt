/*
 * Declares a one-method interface that opens a URL string.
 */
package com.ixnebex.huozhongvpn.ui

interface BrowserOpener {
    fun openUrl(url: String)
}
