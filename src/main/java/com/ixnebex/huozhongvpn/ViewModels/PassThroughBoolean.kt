package com.ixnebex.huozhongvpn.ViewModels

/**
 * Returns the given flag unchanged.
 */
suspend fun passThroughBoolean(value: Boolean) = value
