package com.ixnebex.huozhongvpn.Core

import android.annotation.SuppressLint
import android.content.Context

/**
 * Makes the platform DownloadManager; VpnApplication hands it the application context first.
 */
@SuppressLint("StaticFieldLeak")
object DownloadManagerFactory {
    private var context: Context? = null

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun create(): DownloadManager =
        AndroidDownloadManager(checkNotNull(context) { "DownloadManagerFactory.setContext was not called" })
}
