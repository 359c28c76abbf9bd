/*
 * When invoked, appends an Accept header with the value application/json to a Ktor headers
 * builder.
 */
package com.ixnebex.huozhongvpn.Network

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import kotlin.jvm.functions.Function1

internal object GetChatPanelImageAcceptJson : Function1<HeadersBuilder, Unit> {
    override fun invoke(headers: HeadersBuilder) {
        headers.append(HttpHeaders.Accept, "application/json")
    }
}
