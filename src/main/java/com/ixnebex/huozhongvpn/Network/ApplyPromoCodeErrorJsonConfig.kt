/*
 * Turns on ignoreUnknownKeys for a kotlinx JSON builder, so decoding skips fields the target type
 * lacks.
 */
package com.ixnebex.huozhongvpn.Network

import kotlin.jvm.functions.Function1
import kotlinx.serialization.json.JsonBuilder

internal object ApplyPromoCodeErrorJsonConfig : Function1<JsonBuilder, Unit> {
    override fun invoke(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
    }
}
