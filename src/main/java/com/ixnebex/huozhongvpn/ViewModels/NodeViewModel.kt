/*
 * Holds the node screen's state as StateFlows: all nodes, favourites, regions, the selected node,
 * expanded region names, latency results and several busy flags. The loaders check the login
 * snapshot, launch in viewModelScope and replace a flow's whole value, falling back to an empty
 * list on a null reply or an exception. An auth observer started in init wipes this state on
 * logout, and a post-auth-init event triggers manualRefresh. Latency probing runs as one
 * cancellable job tagged with a generation number, so a superseded job cannot reset the flags of a
 * newer one. Results less than two minutes old are reused.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.Network.FavNodes
import com.ixnebex.huozhongvpn.Network.NodesRegion
import com.ixnebex.huozhongvpn.Network.probeAllNodeLatencies
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlin.time.TimeSource

/**
 * ispViewModel supplies the ISP details behind userISPType, and the node loaders refresh it before
 * they fetch nodes.
 */
class NodeViewModel(
    private val apiService: APIService,
    private val authService: AuthenticationService,
    private val ispViewModel: ISPViewModel
) : ViewModel() {
    
    private val _allNodes = MutableStateFlow<List<AllNodes>>(emptyList())
    val allNodes: StateFlow<List<AllNodes>> = _allNodes

    /**
     * Holds region names rather than node ids, and toggleExpand adds or removes them.
     */
    private val _expandedNodes = MutableStateFlow<Set<String>>(emptySet())
    val expandedNodes: StateFlow<Set<String>> = _expandedNodes

    private val _favNodes = MutableStateFlow<List<FavNodes>>(emptyList())
    val favNodes: StateFlow<List<FavNodes>> = _favNodes

    /**
     * Null means no node is selected; logout and clearSelectedNodeAfterImmediateTerminateNode both
     * reset it.
     */
    private val _selectedNodeId = MutableStateFlow<Long?>(null)
    val selectedNodeId: StateFlow<Long?> = _selectedNodeId.asStateFlow()

    /**
     * Negative latencies are counted as unreachable when the probe logs its summary.
     */
    private val _latencyResults = MutableStateFlow<Map<String, Long>>(emptyMap())
    val latencyResults: StateFlow<Map<String, Long>> = _latencyResults

    private val _isPingingNodes = MutableStateFlow(false)
    val isPingingNodes: StateFlow<Boolean> = _isPingingNodes.asStateFlow()

    /**
     * Becomes true once a current probe finishes, fails or is cancelled, or is skipped as fresh.
     * It returns to false only through cancelLatencyProbe or logout.
     */
    private val _hasProbeAttempted = MutableStateFlow(false)
    val hasProbeAttempted: StateFlow<Boolean> = _hasProbeAttempted.asStateFlow()

    private var probeJob: Job? = null
    /**
     * Incremented by every start, pause and logout clear; a probe job compares the value it
     * captured before it touches the busy flags.
     */
    private var probeGeneration = 0
    /**
     * Set only after a probe succeeds, and read against probeFreshness to decide whether a new
     * probe can be skipped.
     */
    private var lastProbeMark: TimeSource.Monotonic.ValueTimeMark? = null
    private val probeFreshness = 2.minutes

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _isFavoriteProcessing = MutableStateFlow(false)
    val isFavoriteProcessing: StateFlow<Boolean> = _isFavoriteProcessing.asStateFlow()

    private val _regionList = MutableStateFlow<List<NodesRegion>>(emptyList())
    val regionList: StateFlow<List<NodesRegion>> = _regionList.asStateFlow()

    private val _showUnauthorizedDialog = MutableStateFlow(false)
    val showUnauthorizedDialog: StateFlow<Boolean> = _showUnauthorizedDialog.asStateFlow()

    /**
     * The org text is re-mapped on each ispDetails emission. The upstream stays subscribed for 5 s
     * after the last collector leaves, and the value reads UNKNOWN until the first mapping.
     */
    val userISPType: StateFlow<ISPType> = ispViewModel.ispDetails.map { details -> 
        detectISPDetails(details?.org) 
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = ISPType.UNKNOWN
    )

    private var authStateObserverJob: Job? = null

    init {
        startAuthStateObserver()
        
        // Listen for authentication initialization completion events
        AppInitializationEvents.postAuthInitCompleted
            .onEach { authenticated ->
                if (authenticated) {
                    // manualRefresh checks the login snapshot again, so a stale event while logged
                    // out does nothing.
                    manualRefresh()
                }
            }
            .launchIn(viewModelScope)
    }

    private fun clearNodeData() {
        Napier.i("[NodeViewModel] - Clearing node data due to logout")
        // The generation is bumped before cancelling, so the cancelled job's handler sees a
        // mismatch and does not set hasProbeAttempted back to true after it is reset below.
        probeGeneration++
        probeJob?.cancel()
        probeJob = null
        lastProbeMark = null
        _allNodes.value = emptyList()
        _favNodes.value = emptyList()
        _selectedNodeId.value = null
        _latencyResults.value = emptyMap()
        _isPingingNodes.value = false
        _hasProbeAttempted.value = false
        _expandedNodes.value = emptySet()
        _isFavoriteProcessing.value = false
    }

    private fun getFavoriteNode() {
        if (!authService.isLoggedIn().value) {
            Napier.i("[NodeViewModel] - Cannot get favorite nodes: User not logged in")
            return
        }
        
        viewModelScope.launch {
            try {
                val list = apiService.retrieveFavoriteNode()
                // A null reply is stored as an empty list, so collectors never see null.
                _favNodes.value = list ?: emptyList()
            } catch (e: Exception) {
                Napier.e("[NodeViewModel] - Error retrieving favorite nodes: ${e.message}")
                _favNodes.value = emptyList()
            }
        }
    }

    private fun startAuthStateObserver() {
        authStateObserverJob = viewModelScope.launch {
            authService.isLoggedIn().collect { isLoggedIn ->
                Napier.i("[NodeViewModel] Auth state changed: isLoggedIn=$isLoggedIn")
                if (!isLoggedIn) clearNodeData()
            }
        }
    }

    /**
     * Cancels any in-flight latency probe and clears cached results.
     */
    fun cancelLatencyProbe() {
        // Pausing bumps the generation, so the cancelled job leaves the flags alone. Clearing the
        // results and the mark then makes the next startLatencyProbe run a real probe.
        pauseLatencyProbe()
        _hasProbeAttempted.value = false
        _latencyResults.value = emptyMap()
        lastProbeMark = null
    }

    fun clearLatencyResults() {
        _latencyResults.value = emptyMap()
    }

    fun clearSelectedNodeAfterImmediateTerminateNode() {
        _selectedNodeId.value = null
    }

    /**
     * The checks run in order and the first match wins: "China Mobile Ltd" gives CHINA_MOBILE,
     * while text containing both "unicom" and "mobile" gives CHINA_UNICOM. Null or blank text
     * gives UNKNOWN.
     */
    fun detectISPDetails(details: String?): ISPType {
        return when {
            details.isNullOrBlank() -> ISPType.UNKNOWN
            details.contains("unicom", ignoreCase = true) -> ISPType.CHINA_UNICOM
            details.contains("mobile", ignoreCase = true) -> ISPType.CHINA_MOBILE
            details.contains("telecom", ignoreCase = true) -> ISPType.CHINA_TELECOM
            else -> ISPType.OTHERS
        }
    }

    fun getAllNode() {
        if (!authService.isLoggedIn().value) {
            Napier.i("[NodeViewModel] - Cannot get all nodes: User not logged in")
            return
        }
        
        viewModelScope.launch {
            try {
                // ISP details are fetched first, and an exception from either call lands in the
                // catch and empties the node list.
                ispViewModel.retrieveISPDetails()
                val list = apiService.retrieveAllNodes()
                _allNodes.value = list ?: emptyList()
            } catch (e: Exception) {
                Napier.e("[NodeViewModel] - Error retrieving all nodes: ${e.message}")
                _allNodes.value = emptyList()
            }
        }
    }

    fun hideUnauthorizedDialog() {
        _showUnauthorizedDialog.value = false
    }

    fun manualRefresh() {
        if (!authService.isLoggedIn().value) {
            Napier.i("[NodeViewModel] - Cannot refresh: User not logged in")
            return
        }

        viewModelScope.launch {
            // getAllNode, getFavoriteNode and fetchRegionList each launch their own coroutine and
            // return at once. This block therefore completes without waiting for their replies,
            // and their errors are handled inside them.
            try {
                _isRefreshing.value = true
                getAllNode()
                getFavoriteNode()
                fetchRegionList()
                Napier.i("[NodeViewModel] - Manual refresh completed")
            } catch (e: Exception) {
                Napier.e("[NodeViewModel] - Manual refresh error: ${e.message}")
            } finally {
                _isRefreshing.value = false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        authStateObserverJob?.cancel()
        probeJob?.cancel()
    }

    /** Cancels the current probe but preserves results and attempt state. */
    fun pauseLatencyProbe() {
        // Results and hasProbeAttempted are kept, so a startLatencyProbe within the freshness
        // window skips probing.
        probeGeneration++
        probeJob?.cancel()
        probeJob = null
        _isPingingNodes.value = false
    }

    fun refreshAllNodes() {
        viewModelScope.launch {
            refreshAllNodesSuspend()
        }
    }

    /**
     * Unlike getAllNode, this suspends until the node list arrives, so _isRefreshing covers the
     * fetch. The favourites reload is launched separately and is not awaited.
     */
    suspend fun refreshAllNodesSuspend() {
        if (!authService.isLoggedIn().value) {
            Napier.i("[NodeViewModel] - Cannot refresh nodes: User not logged in")
            return
        }
        
        try {
            _isRefreshing.value = true
            ispViewModel.retrieveISPDetails()
            
            val list = withContext(Dispatchers.IO) {
                apiService.retrieveAllNodes()
            }
            _allNodes.value = list ?: emptyList()
            getFavoriteNode()
            Napier.i("[NodeViewModel] - Successfully refreshed all nodes")
        } catch (e: Exception) {
            Napier.e("[NodeViewModel] - Error refreshing nodes: ${e.message}")
            // A failure empties only the node list; favourites and regions keep their values.
            _allNodes.value = emptyList()
        } finally {
            _isRefreshing.value = false
        }
    }

    fun removeFavoriteNode(nodeId: Long) {
        if (!authService.isLoggedIn().value) {
            Napier.i("[NodeViewModel] - Cannot remove favorite: User not logged in")
            return
        }
        
        // A second request made while one is in progress is dropped, not queued.
        if (_isFavoriteProcessing.value) {
            Napier.i("[NodeViewModel] - Favorite removal already in progress, ignoring request")
            return
        }
        
        viewModelScope.launch {
            try {
                _isFavoriteProcessing.value = true
                
                apiService.removeFavoriteNode(nodeId)
                
                getFavoriteNode()
                Napier.i("[NodeViewModel] - Successfully removed favorite for node: $nodeId")
                
                // Keeps isFavoriteProcessing true for 300 ms more, so repeated taps in that window
                // are ignored.
                kotlinx.coroutines.delay(300)
            } catch (e: Exception) {
                Napier.e("[NodeViewModel] - Error removing favorite: ${e.message}")
            } finally {
                _isFavoriteProcessing.value = false
            }
        }
    }

    fun selectNode(nodeId: Long) {
        _selectedNodeId.value = nodeId
    }

    fun showUnauthorizedDialog() {
        _showUnauthorizedDialog.value = true
    }

    /**
     * Starts a bounded-staleness latency probe. Cancels any active probe first.
     *
     * @param nodes the snapshot of nodes to probe.
     */
    fun startLatencyProbe(nodes: List<AllNodes>) {
        probeJob?.cancel()
        // The new generation is captured before launch; pause, a later start or logout raises
        // probeGeneration and makes this job's flag updates no-ops.
        val generation = ++probeGeneration
        probeJob = viewModelScope.launch {
            // An empty snapshot turns the pinging flag off but leaves hasProbeAttempted unchanged.
            if (nodes.isEmpty()) {
                _isPingingNodes.value = false
                return@launch
            }
            val last = lastProbeMark
            // The probe is skipped only when results exist and are younger than two minutes.
            // Results from 90 s ago are reused, while results from 150 s ago, or an empty map,
            // trigger a new probe.
            if (_latencyResults.value.isNotEmpty() && last != null
                && last.elapsedNow() < probeFreshness
            ) {
                Napier.d("[NodeViewModel] Latency probe skipped — results are ${last.elapsedNow().toString(DurationUnit.SECONDS)}s old")
                _hasProbeAttempted.value = true
                return@launch
            }
            _isPingingNodes.value = true
            // Old values are cleared first, so readers see no results while the probe runs.
            _latencyResults.value = emptyMap()
            try {
                val results = probeAllNodeLatencies(nodes)
                // Results and the timestamp are stored whether or not the generation is still
                // current; only the busy flags are guarded.
                _latencyResults.value = results
                lastProbeMark = TimeSource.Monotonic.markNow()
                // For example, {a=42, b=-1} logs "1/2 reachable".
                val reachable = results.values.count { it >= 0 }
                Napier.i("[NodeViewModel] Latency probe completed: $reachable/${results.size} reachable")
                if (generation == probeGeneration) {
                    _isPingingNodes.value = false
                    _hasProbeAttempted.value = true
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                if (generation == probeGeneration) {
                    _isPingingNodes.value = false
                    _hasProbeAttempted.value = true
                }
                throw e
            } catch (e: Exception) {
                Napier.e("[NodeViewModel] Latency probe failed: ${e.message}")
                if (generation == probeGeneration) {
                    _isPingingNodes.value = false
                    _hasProbeAttempted.value = true
                }
            }
        }
    }

    fun toggleExpand(regionName: String) {
        // A new set is built each time, so the StateFlow emits. For example, {"Asia"} toggled with
        // "Asia" gives {}, and toggled with "EU" gives {"Asia","EU"}.
        _expandedNodes.value = if (_expandedNodes.value.contains(regionName)) {
            _expandedNodes.value - regionName
        } else {
            _expandedNodes.value + regionName
        }
    }

    fun toggleNodeFavorite(nodeId: Long) {
        if (!authService.isLoggedIn().value) {
            Napier.i("[NodeViewModel] - Cannot toggle favorite: User not logged in")
            return
        }
        
        if (_isFavoriteProcessing.value) {
            Napier.i("[NodeViewModel] - Favorite toggle already in progress, ignoring request")
            return
        }
        
        viewModelScope.launch {
            try {
                _isFavoriteProcessing.value = true
                
                val result = apiService.updateFavoriteNode(nodeId)
                
                // A null reply counts as failure and skips the reload. On success, both the
                // favourites and the full node list are fetched again.
                if (result != null) {
                    getFavoriteNode()
                    getAllNode()
                    Napier.i("[NodeViewModel] - Successfully toggled favorite for node: $nodeId")
                } else {
                    Napier.i("[NodeViewModel] - Failed to toggle favorite for node: $nodeId")
                }
                
                kotlinx.coroutines.delay(300)
            } catch (e: Exception) {
                Napier.e("[NodeViewModel] - Error toggling favorite: ${e.message}")
            } finally {
                _isFavoriteProcessing.value = false
            }
        }
    }

    /**
     * Replaces the map without touching lastProbeMark, so later freshness checks still measure
     * from the last completed probe.
     */
    fun updateLatencyResults(results: Map<String, Long>) {
        _latencyResults.value = results
    }

    fun fetchRegionList() {
        if (!authService.isLoggedIn().value) {
            Napier.i("[NodeViewModel] - Cannot get region list: User not logged in")
            return
        }

        viewModelScope.launch {
            try {
                // A null reply or an exception both leave an empty region list.
                _regionList.value = apiService.retrieveNodesRegion() ?: emptyList()
            } catch (e: Exception) {
                Napier.e("[NodeViewModel] - Error retrieving nodes region: ${e.message}")
                _regionList.value = emptyList()
            }
        }
    }
}
