/*
 * Holds two nullable proxy strings, keycloakProxy and backendProxy, as one value with equality and
 * copy.
 */
package com.ixnebex.huozhongvpn.Core

data class ProxyConfig(
    val keycloakProxy: String?,
    val backendProxy: String?
)
