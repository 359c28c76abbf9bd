/*
 * Defers API-dependent setup until app URLs are ready: construction starts a collector on the
 * shared readiness flow, and the first true value runs the overridable initializeWithApi once,
 * logging any exception. Everything runs on this class's own IO scope, and onCleared cancels only
 * the collector job.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Network.APIService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class BaseApiViewModel(private val apiServiceInstance: APIService) : ViewModel() {

    open suspend fun initializeWithApi() {
        // Subclasses can override this to perform API-dependent initialization.
    }

    /**
     * This property hides the androidx viewModelScope extension, so clearing the view model does
     * not cancel this scope; SupervisorJob keeps one failing child from cancelling the others.
     */
    val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val apiService: APIService
        get() = apiServiceInstance

    private var hasInitialized = false

    private var urlsReadyJob: Job? = null

    init {
        Napier.i("[BaseApiVM] Initializing - waiting for URLs to be ready")
        urlsReadyJob = viewModelScope.launch {
            AppInitializationState.isUrlsReady.collect { ready ->
                if (ready && !hasInitialized) {
                    // The flag is set before the call, so a later true emission never re-runs
                    // initialization, even if this attempt threw.
                    hasInitialized = true
                    try {
                        Napier.i("[BaseApiVM] URLs ready, calling initializeWithApi()")
                        initializeWithApi()
                        Napier.i("[BaseApiVM] initializeWithApi() completed successfully")
                    } catch (e: Exception) {
                        Napier.e("[BaseApiVM] Error during API initialization: ${e.message}", e)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Only the collector is cancelled; subclasses still launch their cleanup on this scope.
        urlsReadyJob?.cancel()
    }
}
