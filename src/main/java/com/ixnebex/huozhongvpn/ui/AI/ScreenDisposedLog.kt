/*
 * Supplies a fixed log message when called as a no-argument function.
 */
package com.ixnebex.huozhongvpn.ui.AI

object ScreenDisposedLog : () -> String {
    override fun invoke() = "[HuoAI] Screen disposed, memory cleared"
}
