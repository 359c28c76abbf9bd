package com.ixnebex.huozhongvpn.Steganography

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.readRawBytes
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess

/**
 * Fetches the Layer 2 carrier images (PNG with a URL hidden by LSB) over the shared HttpClient.
 */
class SteganographyImageClient(private val client: HttpClient) {

    /**
     * The image bytes, or null on any failure or non-2xx answer.
     */
    suspend fun downloadImage(imageUrl: String): ByteArray? = try {
        val response = client.get(imageUrl) {
            headers(::configureHeaders)
            timeout(::configureTimeout)
        }
        if (response.status.isSuccess()) response.readRawBytes() else {
            Napier.w("Image download failed: ${response.status.value}", tag = "[L2]")
            null
        }
    } catch (e: Exception) {
        Napier.w("Image download error: ${e.message}", tag = "[L2]")
        null
    }

    companion object {
        // A cached or recompressed copy would lose the hidden bits, so ask for the original PNG
        fun configureHeaders(headers: HeadersBuilder) {
            headers.append(HttpHeaders.Accept, "image/png")
            headers.append(HttpHeaders.CacheControl, "no-cache")
        }

        fun configureTimeout(timeout: HttpTimeoutConfig) {
            timeout.requestTimeoutMillis = 15_000
            timeout.connectTimeoutMillis = 10_000
        }
    }
}
