package com.ixnebex.huozhongvpn.Core

/**
 * url is nullable, so a selection may carry no proxy address.
 */
data class ProxySelection(
    val url: String?,
    val isLayer2: Boolean
)
