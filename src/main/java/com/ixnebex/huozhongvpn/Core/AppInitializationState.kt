/*
 * Holds four process-wide readiness flags as StateFlows for other code to observe, while only code
 * in this module can change them. The mark calls only ever set the URL, app and API-call flags to
 * true, but the blocked flag can be set either way. The function forms return the same flows under
 * separate JVM names, so they don't clash with the property getters.
 */
package com.ixnebex.huozhongvpn.Core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object AppInitializationState {
    private val _isUrlsReady = MutableStateFlow(false)
    val isUrlsReady: StateFlow<Boolean> = _isUrlsReady.asStateFlow()

    private val _isAppReady = MutableStateFlow(false)
    val isAppReady: StateFlow<Boolean> = _isAppReady.asStateFlow()

    private val _isReadyForApiCalls = MutableStateFlow(false)
    val isReadyForApiCalls: StateFlow<Boolean> = _isReadyForApiCalls.asStateFlow()

    private val _isBlocked = MutableStateFlow(false)
    val isBlocked: StateFlow<Boolean> = _isBlocked.asStateFlow()

    // Also read as calls by some callers
    @JvmName("isUrlsReadyFlow")
    fun isUrlsReady(): StateFlow<Boolean> = isUrlsReady

    @JvmName("isAppReadyFlow")
    fun isAppReady(): StateFlow<Boolean> = isAppReady

    @JvmName("isReadyForApiCallsFlow")
    fun isReadyForApiCalls(): StateFlow<Boolean> = isReadyForApiCalls

    @JvmName("isBlockedFlow")
    fun isBlocked(): StateFlow<Boolean> = isBlocked

    internal fun markUrlsReady() {
        _isUrlsReady.value = true
    }

    internal fun markAppReady() {
        _isAppReady.value = true
    }

    internal fun markReadyForApiCalls() {
        _isReadyForApiCalls.value = true
    }

    internal fun markBlocked(blocked: Boolean) {
        _isBlocked.value = blocked
    }

    /**
     * Returns every flag to its starting false state, so observers again see the app as not ready
     * and not blocked.
     */
    internal fun reset() {
        _isUrlsReady.value = false
        _isAppReady.value = false
        _isReadyForApiCalls.value = false
        _isBlocked.value = false
    }
}
