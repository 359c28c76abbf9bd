package com.ixnebex.huozhongvpn.Core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Each flag stays set until a caller sets it back. StateFlow skips a write equal to the current
 * value, so setting true twice emits once.
 */
object AppInitializationEvents {
    // Emits true when post-authentication initialization is complete.
    private val _postAuthInitCompleted = MutableStateFlow(false)
    val postAuthInitCompleted: StateFlow<Boolean> = _postAuthInitCompleted.asStateFlow()

    // Emits true when the user has just logged in.
    private val _userJustLoggedIn = MutableStateFlow(false)
    val userJustLoggedIn: StateFlow<Boolean> = _userJustLoggedIn.asStateFlow()

    // Emits true when the user logs out.
    private val _userLoggedOut = MutableStateFlow(false)
    val userLoggedOut: StateFlow<Boolean> = _userLoggedOut.asStateFlow()

    fun setPostAuthInitCompleted(completed: Boolean) {
        _postAuthInitCompleted.value = completed
    }

    fun setUserJustLoggedIn(loggedIn: Boolean) {
        _userJustLoggedIn.value = loggedIn
    }

    /**
     * A collector that subscribes late still sees the latest value.
     */
    fun setUserLoggedOut(loggedOut: Boolean) {
        _userLoggedOut.value = loggedOut
    }
}
