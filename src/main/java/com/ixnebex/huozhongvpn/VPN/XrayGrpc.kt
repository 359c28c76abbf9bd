package com.ixnebex.huozhongvpn.VPN

import com.squareup.wire.GrpcClient
import okio.ByteString
import xray.app.stats.command.QueryStatsRequest
import xray.app.stats.command.StatsService
import xray.app.stats.command.StatsServiceClient
import java.io.IOException

class XrayGrpc {
    private var channel: XrayGrpcClient? = null
    private var grpcClient: GrpcClient? = null
    private var statsService: StatsService? = null

    /**
     * This is a no-op while a channel exists. After close() it builds a fresh client and stats
     * service.
     */
    fun initialize() {
        // Create channel
        if(channel == null) {
            channel = XrayGrpcClient()

            // Create gRPC client
            grpcClient = channel!!.createGrpcClient()

            // Create StatsService client
            statsService = grpcClient?.let { StatsServiceClient(it) }
        }

    }

    /**
     * The fields are cleared, so queryTraffic returns an IllegalStateException failure until
     * initialize is called again.
     */
    fun close() {
        // Close channel and clean up
        channel?.close()
        grpcClient = null
        statsService = null
        channel = null
    }


    /**
     * Query traffic statistics
     * @param pattern Name pattern of the stats to query
     * @param reset Whether to reset the statistics counter
     */
    suspend fun queryTraffic(
        pattern: String,
        reset: Boolean = false
    ): Result<Long> {
        // Check if StatsService is initialized
        val service = statsService ?: return Result.failure(IllegalStateException("StatsService not initialized"))

        // Only IOException becomes a failed Result. Other exception types propagate to the caller.
        return try {
            // Prepare the QueryStats request
            val request = QueryStatsRequest(
                pattern = pattern,
                reset = reset,
                unknownFields = ByteString.EMPTY
            )

            // Execute the gRPC call
            val response = service.QueryStats().execute(request)

            // Extract stats, return -1 if no stats found
            val stats = response.stat.firstOrNull()
            // Return stat.value if stats found, otherwise return -1
            val value = stats?.value ?: -1L

            // -1 lets callers tell a counter that matched nothing from one whose value is 0.
            Result.success(value)

        } catch (e: IOException) {
            Result.failure(e)
        }
    }
}
