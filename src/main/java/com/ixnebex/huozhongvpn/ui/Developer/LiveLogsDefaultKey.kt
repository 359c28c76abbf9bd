package com.ixnebex.huozhongvpn.ui.Developer

import kotlin.jvm.internal.Lambda

// Default selector for lazy items: yields no value for any item.
object LiveLogsDefaultKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    /**
     * A null key leaves the lazy list to key each item by its position.
     */
    override fun invoke(item: Any?): Nothing? = null
}
