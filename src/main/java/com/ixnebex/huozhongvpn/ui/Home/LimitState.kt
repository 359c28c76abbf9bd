/*
 * Lists three limit states: none, limit, and limit when connected.
 */
package com.ixnebex.huozhongvpn.ui.Home

enum class LimitState {
    NONE,
    LIMIT,
    LIMIT_WHEN_CONNECTED
}
