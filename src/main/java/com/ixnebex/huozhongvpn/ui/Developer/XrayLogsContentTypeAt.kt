/*
 * Turns a per-log content-type function into an index-based one; the index must lie within items.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.logging.DeveloperLog

class XrayLogsContentTypeAt(
    private val contentType: Function1<DeveloperLog, Any?>,
    private val items: List<DeveloperLog>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
