package com.ixnebex.huozhongvpn.Core

import android.content.Context
import io.ktor.http.Url
import org.koin.core.context.GlobalContext

/**
 * Setting for the fixed outside hosts the code names (DNS-over-HTTPS, connectivity probes,
 * public-IP lookup): the `app_prefs` key `fixed_hosts_url`, e.g. "http://127.0.0.1:8080".
 * When it is set, such a URL keeps its path and query but is sent to that base instead, so runs
 * and tests stay on this machine. When it is not set the URLs are used as written.
 */
object FixedHosts {
    const val PREF_KEY = "fixed_hosts_url"

    fun url(fixedUrl: String): String {
        val base = overrideBase() ?: return fixedUrl
        return base.trimEnd('/') + Url(fixedUrl).encodedPathAndQuery
    }

    private fun overrideBase(): String? = runCatching {
        GlobalContext.getOrNull()?.getOrNull<Context>()
            ?.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            ?.getString(PREF_KEY, null)
    }.getOrNull()?.takeIf { it.isNotBlank() }
}
