/*
 * A single shared instance stands for a one-argument function. Callers get null back, typed as
 * Void?, whatever they pass.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Returns null for any argument.
 */
object CreditPlanDefaultContentType : Lambda<Void?>(1), Function1<Any?, Void?> {
    override fun invoke(it: Any?): Void? {
        return null
    }
}
