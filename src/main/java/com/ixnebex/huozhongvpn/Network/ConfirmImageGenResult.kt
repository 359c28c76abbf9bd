/*
 * The four outcomes a confirmation check can report: ready, not ready, no balance, or error.
 */
package com.ixnebex.huozhongvpn.Network

enum class ConfirmImageGenResult {
    READY,
    NOT_READY,
    NO_BALANCE,
    ERROR
}
