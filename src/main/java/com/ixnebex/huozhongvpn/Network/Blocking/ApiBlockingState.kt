/*
 * Records whether API calls are blocked. The plugin sets this from /api/header-test responses: a
 * 403 calls block, and any 2xx calls unblock. Writes and the suspending read share one Mutex, and
 * the isBlocked property exposes the same value as a StateFlow for observers.
 */
package com.ixnebex.huozhongvpn.Network.Blocking

import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object ApiBlockingState {
    private val mutex = Mutex()
    private val _isBlocked = MutableStateFlow(false)
    val isBlocked = _isBlocked.asStateFlow()

    suspend fun block() {
        mutex.withLock {
            // The guard only stops a repeated log line, because a StateFlow does not emit when it
            // is set to an equal value.
            if (!_isBlocked.value) {
                Napier.w("⛔ API blocking ACTIVATED", tag = "API_BLOCKING")
                _isBlocked.value = true
            }
        }
    }

    suspend fun unblock() {
        mutex.withLock {
            if (_isBlocked.value) {
                Napier.i("✅ API blocking DEACTIVATED", tag = "API_BLOCKING")
                _isBlocked.value = false
            }
        }
    }

    suspend fun isBlocked(): Boolean {
        return mutex.withLock {
            _isBlocked.value
        }
    }

    // Reads the state without taking the lock
    fun isBlockedUnsafe(): Boolean {
        return _isBlocked.value
    }

    // Clears the blocked state unconditionally
    suspend fun reset() {
        mutex.withLock {
            Napier.d("🔄 API blocking state RESET", tag = "API_BLOCKING")
            _isBlocked.value = false
        }
    }
}
