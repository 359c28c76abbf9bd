/*
 * Defers suspend callbacks until a single process-wide readiness flag is set. Callbacks passed to
 * executeWhenReady before markApiReady are queued, then launched on the IO dispatcher when it
 * runs; later callbacks launch at once. The flag change, the drain and the ready check all hold
 * the same lock, so no callback can be queued after the drain.
 */
package com.ixnebex.huozhongvpn.Network

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object APIReadinessManager {
    private val _isApiReady = MutableStateFlow(false)
    val isApiReady: StateFlow<Boolean> = _isApiReady.asStateFlow()
    
    private val pendingInitCallbacks = mutableListOf<suspend () -> Unit>()
    
    fun markApiReady() {
        Napier.i("Marking API as ready")
        synchronized(pendingInitCallbacks) {
        _isApiReady.value = true
        
        // Execute any pending callbacks
        pendingInitCallbacks.forEach { callback ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    callback()
                } catch (e: Exception) {
                    Napier.i("Error executing pending API callback: ${e.message}")
                }
            }
        }
        pendingInitCallbacks.clear()
        }
    }
    
    fun executeWhenReady(callback: suspend () -> Unit): Unit = synchronized(pendingInitCallbacks) {
        if (_isApiReady.value) {
            CoroutineScope(Dispatchers.IO).launch {
                callback()
            }
        } else {
            Napier.i("API not ready, queuing callback")
            pendingInitCallbacks.add(callback)
        }
    }
}
