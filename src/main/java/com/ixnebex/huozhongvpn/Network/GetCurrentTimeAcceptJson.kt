/*
 * When invoked, appends an Accept header, named by a literal string, with the value
 * application/json.
 */
package com.ixnebex.huozhongvpn.Network

import io.ktor.http.HeadersBuilder
import kotlin.jvm.functions.Function1

internal object GetCurrentTimeAcceptJson : Function1<HeadersBuilder, Unit>{
    override fun invoke(headers: HeadersBuilder) {
        headers.append("Accept", "application/json")
    }
}
