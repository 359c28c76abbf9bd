/*
 * Holds leaderboard and personal-rank data fetched from the API service and exposes them to
 * observers as read-only state flows. When the app signals that post-auth initialization is
 * complete, both fetches start on their own. refreshAllData instead fetches both together and
 * reports progress through a refreshing flag. Each fetch turns a null response or an exception
 * into an Error state or a cleared rank, so observers see failures as state rather than as thrown
 * errors.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.MyRankStatistics
import io.github.aakira.napier.Napier
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LeaderboardSystemViewModel(private val apiService: APIService): ViewModel() {
    /**
     * Starts as Idle and changes to Loading, Success or Error only through the retrieve and
     * refresh methods below.
     */
    private val _leaderboardStatisticsState = MutableStateFlow<LeaderboardStatisticsState>(LeaderboardStatisticsState.Idle)
    val leaderboardStatisticsState: StateFlow<LeaderboardStatisticsState> = _leaderboardStatisticsState.asStateFlow()

    /**
     * Null both before the first fetch and after any failed or empty rank response, so null alone
     * does not tell those cases apart.
     */
    private val _myRankStatistics = MutableStateFlow<MyRankStatistics?>(null)
    val myRankStatistics: StateFlow<MyRankStatistics?> = _myRankStatistics.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    init {
        viewModelScope.launch {
            // Each true emission starts both fetches again as two separate coroutines that do not
            // wait for each other.
            AppInitializationEvents.postAuthInitCompleted.collect { isCompleted ->
                if (isCompleted) {
                    retrieveLeaderboardStatistics()
                    retrieveMyRankStatistics()
                }
         }
        }
    }

    fun refreshAllData() {
        // Returns at once while an earlier refresh still has the flag set, so overlapping refresh
        // requests are dropped rather than queued.
        if (_isRefreshing.value) {
            Napier.w("[LeaderboardSystemViewModel] - Already refreshing, skipping")
            return
        }

        // Unlike retrieveLeaderboardStatistics, this path posts no Loading state, so observers
        // track progress through isRefreshing instead.
        viewModelScope.launch {
            _isRefreshing.value = true
            try {
                // Both requests run at once. If either throws, coroutineScope cancels the other
                // and rethrows, so the catch below handles a failure from either call.
                val (leaderboardData, myRankData) = coroutineScope {
                    val leaderboardDeferred = async { apiService.retrieveLeaderboardStats() }
                    val myRankDeferred = async { apiService.retrieveMyRankStats() }
                    leaderboardDeferred.await() to myRankDeferred.await()
                }

                _leaderboardStatisticsState.value = if(leaderboardData != null) {
                    LeaderboardStatisticsState.Success(leaderboardData)
                } else {
                    LeaderboardStatisticsState.Error("Failed to retrieve leaderboard data")
                }

                // Takes the rank result as returned, including null, without the separate null
                // handling of retrieveMyRankStatistics.
                _myRankStatistics.value = myRankData
                Napier.i("[LeaderboardSystemViewModel] - Refresh completed successfully")
            } catch (e: Exception) {
                // A failure in either request marks the leaderboard as Error and clears the rank,
                // even if one of the two calls would have succeeded.
                _leaderboardStatisticsState.value = LeaderboardStatisticsState.Error(e.message ?: "Unknown error")
                _myRankStatistics.value = null
                Napier.e("[LeaderboardSystemViewModel] - Error during refresh", e)
            } finally {
                // Runs on success and on failure, so an exception never leaves the flag stuck and
                // blocks later refreshes.
                _isRefreshing.value = false
            }
        }
    }

    fun retrieveLeaderboardStatistics() {
        viewModelScope.launch {
            try {
                // Posts Loading before the request so observers can show progress until Success or
                // Error replaces it.
                _leaderboardStatisticsState.value = LeaderboardStatisticsState.Loading
                val leaderboardData = apiService.retrieveLeaderboardStats()

                if(leaderboardData != null) {
                    _leaderboardStatisticsState.value = LeaderboardStatisticsState.Success(leaderboardData)
                    Napier.i("[LeaderboardSystemViewModel] - Leaderboard Statistics Retrieved: $leaderboardData")
                } else {
                    _leaderboardStatisticsState.value = LeaderboardStatisticsState.Error("Failed to retrieve leaderboard data")
                    Napier.e("[LeaderboardSystemViewModel] - Failed to retrieve leaderboard data - null response")
                }
            } catch(e: Exception) {
                _leaderboardStatisticsState.value = LeaderboardStatisticsState.Error(e.message ?: "Unknown error")
                Napier.e("[LeaderboardSystemViewModel] - Error retrieving leaderboard data", e)
            }
        }
    }

    fun retrieveMyRankStatistics() {
        viewModelScope.launch {
            try {
                val myRankData = apiService.retrieveMyRankStats()

                if(myRankData != null) {
                    _myRankStatistics.value = myRankData
                    Napier.i("[LeaderboardSystemViewModel] - My Rank Statistics Retrieved: $myRankData")
                } else {
                    // Clears any earlier rank so that stale data is not kept after an empty
                    // response.
                    _myRankStatistics.value = null
                    Napier.e("[LeaderboardSystemViewModel] - Failed to retrieve my rank data - null response")
                }
            } catch(e: Exception) {
                _myRankStatistics.value = null
                Napier.e("[LeaderboardSystemViewModel] - Error retrieving my rank data", e)
            }
        }
    }
}
