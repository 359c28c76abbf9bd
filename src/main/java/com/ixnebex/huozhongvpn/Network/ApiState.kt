package com.ixnebex.huozhongvpn.Network

/**
 * State of a one-shot API action shown by a screen.
 */
sealed class ApiState {
    data object Idle : ApiState()

    data object Loading : ApiState()

    data object Success : ApiState()

    data class Error(val message: String) : ApiState()
}
