/*
 * Builds Ktor HttpClient instances. create passes configureClient as the setup block, and that
 * block installs ApiBlockingPlugin first, then JSON content negotiation, timeouts and retries,
 * each set up by its own private function. Every call to create returns a new client.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Network.Blocking.ApiBlockingPlugin
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object HttpClientFactory {

    private fun configureJson(config: ContentNegotiationConfig) {
        // The Json instance built through configureJsonBuilder skips unknown response keys,
        // accepts loosely formatted JSON and writes default values when encoding.
        config.json(Json(builderAction = ::configureJsonBuilder))
    }

    private fun configureJsonBuilder(builder: kotlinx.serialization.json.JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
        builder.prettyPrint = true
        builder.encodeDefaults = true
    }

    private fun configureTimeout(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = 30_000
        config.connectTimeoutMillis = 30_000
        config.socketTimeoutMillis = 30_000
    }

    private fun configureRetry(config: HttpRequestRetryConfig) {
        // Only 5xx responses are retried, up to 2 times, so a request is sent at most three times,
        // with growing delays between attempts.
        config.retryOnServerErrors(maxRetries = 2)
        config.exponentialDelay()
    }

    private fun configureClient(config: HttpClientConfig<*>) {
        config.install(plugin = ApiBlockingPlugin)

        config.install(ContentNegotiation, ::configureJson)
        config.install(HttpTimeout, ::configureTimeout)
        config.install(HttpRequestRetry, ::configureRetry)

        // Non-2xx responses come back as normal responses instead of throwing, so callers must
        // check the status themselves.
        config.expectSuccess = false
    }

    fun create(): HttpClient = HttpClient(::configureClient)
}
