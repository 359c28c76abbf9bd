/*
 * Keeps the application context; call initialize before reading packageName or isDebugBuild, or
 * the lateinit access throws.
 */
package com.ixnebex.huozhongvpn

import android.content.Context

object PlatformInfo {
    private lateinit var context: Context

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    val packageName: String
        get() = context.packageName

    val isDebugBuild: Boolean
        get() = packageName.endsWith(".debug")
}
