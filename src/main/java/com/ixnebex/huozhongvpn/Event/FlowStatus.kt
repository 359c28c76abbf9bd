/*
 * The two outcomes a tracked flow can end with: completed or abandoned.
 */
package com.ixnebex.huozhongvpn.Event

enum class FlowStatus {
    COMPLETED,
    ABANDONED,
}
