/*
 * Fixed Android platform flags plus a name carrying the device's SDK level.
 */
package com.ixnebex.huozhongvpn

import android.os.Build

object Platform {
    val name: String = "Android ${Build.VERSION.SDK_INT}"
    val isAndroid: Boolean = true
    val isIOS: Boolean = false
    val isDesktop: Boolean = false
}
