/*
 * Represents a leaderboard statistics request as idle, loading, success holding a list of
 * statistics, or error holding a message string.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.LeaderboardStatistics

/**
 * 排行榜统计状态
 */
sealed class LeaderboardStatisticsState {
    object Idle : LeaderboardStatisticsState()
    object Loading : LeaderboardStatisticsState()
    data class Success(val list: List<LeaderboardStatistics>) : LeaderboardStatisticsState()
    data class Error(val message: String) : LeaderboardStatisticsState()
}
