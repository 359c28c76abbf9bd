/*
 * Returns null for every argument, including null itself.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

/**
 * 任意列表项的内容类型均为 null
 */
internal object NullItemKey : Function1<Any?, Any?> {
    override operator fun invoke(item: Any?): Any? = null
}
