/*
 * Holds the number of trial days left for the UI to observe. The number is fetched once in the
 * background when API initialisation runs, and null stands for not yet loaded or failed.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.APIService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TrialViewModel(
    apiService: APIService
) : BaseApiViewModel(apiService) {

    private val _daysRemaining = MutableStateFlow<Int?>(null)

    val daysRemaining: StateFlow<Int?> = _daysRemaining

    /**
     * Launches the request and returns at once, so callers never wait for the result; any
     * exception resets the value to null.
     */
    private fun retrieveTrialStatus() {
        viewModelScope.launch {
            try {
                _daysRemaining.value = apiService.getTrialStatus()
                Napier.i("[TrialViewModel] - Trial Days Remaining: ${_daysRemaining.value}")
            } catch (e: Exception) {
                Napier.e("[TrialViewModel] - Error retrieving trial status: ${_daysRemaining.value}")
                _daysRemaining.value = null
            }
        }
    }

    override suspend fun initializeWithApi() {
        Napier.i("initializeWithApi [TrialViewModel] - CALLED")
        // Errors from the request are handled inside the launched coroutine, so this catch only
        // sees failures raised while the request is being started.
        try {

            retrieveTrialStatus()

            Napier.i("initializeWithApi [TrialViewModel] - COMPLETED")
        } catch (e: Exception) {
            Napier.e("Error during API initialization: ${e.message}")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope also stops a trial-status request that is still running.
        viewModelScope.cancel()
    }
}
