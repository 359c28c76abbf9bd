package com.ixnebex.huozhongvpn.ui.AppUpdate

import com.ixnebex.huozhongvpn.getCurrentAppVersion

/**
 * The installed app's version, which the update screens show beside the offered one.
 */
object AppConfig {
    val CURRENT_VERSION: String
        get() = getCurrentAppVersion()
}
