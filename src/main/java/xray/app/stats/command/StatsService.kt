package xray.app.stats.command

import com.squareup.wire.GrpcCall
import com.squareup.wire.Service

/**
 * Xray's stats API (xray.app.stats.command.StatsService), as far as the app calls it.
 */
interface StatsService : Service {
  fun QueryStats(): GrpcCall<QueryStatsRequest, QueryStatsResponse>
}
