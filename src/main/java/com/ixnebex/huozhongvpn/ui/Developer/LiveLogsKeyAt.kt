/*
 * Turns a per-item key selector into a key lookup by list index; indexes outside items throw.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import kotlin.jvm.internal.Lambda

class LiveLogsKeyAt(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) :
    Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
