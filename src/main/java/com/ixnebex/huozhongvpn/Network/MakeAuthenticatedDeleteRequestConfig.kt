/*
 * A request-builder callback whose invoke leaves the Ktor request builder exactly as it receives
 * it.
 */
package com.ixnebex.huozhongvpn.Network

import io.ktor.client.request.HttpRequestBuilder
import kotlin.jvm.functions.Function1

object MakeAuthenticatedDeleteRequestConfig : Function1<HttpRequestBuilder, Unit> {
    override fun invoke(builder: HttpRequestBuilder) {
        // No extra request configuration
    }
}
