/*
 * Checks whether a URL answers a HEAD request through the update repository's HTTP client,
 * counting any 2xx or 3xx status as reachable.
 */
package com.ixnebex.huozhongvpn.Repository

import io.github.aakira.napier.Napier
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.head

class LinkReachabilityCheck (
    private val repository: AppUpdateRepository,
    private val url: String
) {
    suspend operator fun invoke(): Boolean {
        return try {
            val response = repository.client.head(url) { configureTimeouts() }
            response.status.value in 200..399
        } catch (e: Exception) {
            Napier.w("isLinkReachable: $url — ${e.message}", tag = "[AppUpdateRepo]")
            false
        }
    }

    private fun HttpRequestBuilder.configureTimeouts() {
        timeout {
            // Request and connect limits share the same five-second value.
            val ms = 5_000L
            requestTimeoutMillis = ms
            connectTimeoutMillis = ms
        }
    }
}
