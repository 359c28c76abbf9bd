/*
 * Turns a per-log key function into an index-based key lookup; the index must lie within items.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.logging.DeveloperLog

class XrayLogsKeyAt(
    private val key: Function1<DeveloperLog, Any>,
    private val items: List<DeveloperLog>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
