/*
 * Adapts a per-item content-type selector into a lookup by list index for lazy lists.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import kotlin.jvm.internal.Lambda

class LiveLogsContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) :
    Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
