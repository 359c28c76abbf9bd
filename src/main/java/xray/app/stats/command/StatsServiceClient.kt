/*
 * Implements StatsService by asking the shared GrpcClient for a call whose Wire adapters encode
 * the request and decode the response.
 */
package xray.app.stats.command

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcClient
import com.squareup.wire.GrpcMethod

/**
 * Calls StatsService over the given client's HTTP/2 gRPC transport.
 */
class StatsServiceClient(
  private val client: GrpcClient
) : StatsService {
  /**
   * Builds a new call on every invocation; the path must match the server's package, service and
   * method names exactly.
   */
  override fun QueryStats(): GrpcCall<QueryStatsRequest, QueryStatsResponse> = client.newCall(
    GrpcMethod(
      path = "/xray.app.stats.command.StatsService/QueryStats",
      requestAdapter = QueryStatsRequest.ADAPTER,
      responseAdapter = QueryStatsResponse.ADAPTER
    )
  )
}
