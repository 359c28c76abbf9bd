/*
 * Holds two process-wide flags that gate ApiBlockingPlugin. Until markInitialized runs, requests
 * pass and header-test responses are ignored. Once it has run, requests suspend until
 * markInitialCheckComplete sets the second flag. reset clears both.
 */
package com.ixnebex.huozhongvpn.Network.Blocking

import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object ApiBlockingPluginState {
    private val _isInitialized = MutableStateFlow(false)
    val isInitialized = _isInitialized.asStateFlow()

    private val _isInitialCheckComplete = MutableStateFlow(false)
    val isInitialCheckComplete: StateFlow<Boolean> = _isInitialCheckComplete.asStateFlow()

    // Also read as a call
    @JvmName("isInitialCheckCompleteFlow")
    fun isInitialCheckComplete(): StateFlow<Boolean> = isInitialCheckComplete

    /**
     * Resumes every request suspended in the plugin on isInitialCheckComplete.first { it }.
     */
    fun markInitialCheckComplete() {
        _isInitialCheckComplete.value = true
        Napier.i("Initial blocking check completed", tag = "API_BLOCKING")
    }

    fun markInitialized() {
        _isInitialized.value = true
        Napier.i("Plugin marked as initialized", tag = "API_BLOCKING")
    }

    /**
     * Requests already suspended on the check flag stay suspended until markInitialCheckComplete
     * runs again.
     */
    fun reset() {
        _isInitialized.value = false
        _isInitialCheckComplete.value = false
        Napier.i("Plugin reset to uninitialized state", tag = "API_BLOCKING")
    }
}
