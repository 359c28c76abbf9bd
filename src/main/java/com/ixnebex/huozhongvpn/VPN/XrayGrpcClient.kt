package com.ixnebex.huozhongvpn.VPN

import com.squareup.wire.GrpcClient
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol

class XrayGrpcClient {
    private val okHttpClient: OkHttpClient
    private val apiPort = PortManager.apiPort

    init {
        // Initialize OkHttpClient with appropriate timeouts
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.H2_PRIOR_KNOWLEDGE))
            .build()
    }

    /**
     * Close the channel and clean up resources
     */
    fun close() {
        // Shutdown the OkHttpClient's dispatcher
        okHttpClient.dispatcher.executorService.shutdown()

    }

    /**
     * Create GrpcClient instance with configured base URL
     */
    fun createGrpcClient(): GrpcClient {
        // This always targets loopback on the port read at construction. That port must be the one
        // the API inbound listens on.
        return GrpcClient.Builder()
            .client(okHttpClient)
            .baseUrl("http://127.0.0.1:$apiPort")
            // Disables compression of outgoing messages
            .minMessageToCompress(Long.MAX_VALUE)
            .build()
    }
}
