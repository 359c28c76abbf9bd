/*
 * Does the same index mapping for keys: invoke returns key(items[index]), so index must be within
 * items.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class CreditPlanItemKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
