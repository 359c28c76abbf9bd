/*
 * When invoked, appends an Authorization header to a Ktor headers builder, carrying the stored
 * redirect token as "Bearer <token>".
 */
package com.ixnebex.huozhongvpn.Network

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import kotlin.jvm.functions.Function1

internal class GetAllTicketsRedirectHeaders(private val redirectToken: String): Function1<HeadersBuilder, Unit> {
    override fun invoke(headers: HeadersBuilder) {
        headers.append(HttpHeaders.Authorization, "Bearer $redirectToken")
    }
}
