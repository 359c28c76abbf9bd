/*
 * Ranks dialog priorities with integer values from LOW at 0 to CRITICAL at 3.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

enum class DialogPriority(val value: Int) {
    LOW(0),
    NORMAL(1),
    HIGH(2),
    CRITICAL(3)
}
