package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ISPDetails
import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ISPViewModel
 *
 * Overview
 * - Works on ISP module coordination between user's ISP details with app life cycle.
 *
 * Responsibilities
 * - Retrieve ISP details (org) for the UI.
 * - Respond to app initialization state and refresh data when API calls are allowed.
 *
 * Startup & Lifecycle Flow
 * - Initialization: Starts monitoring `AppInitializationState.isReadyForApiCalls`. When true, triggers `retrieveISPDetails()`.
 *
 * Core Flows
 * - Retrieve ISP details: Calls `APIService.retrieveISPDetails()` and updates `ispDetails`. On
 *   success, it also persists `org` via `PreferencesStorage.storeISPDetails`. If the API fails or returns null, it
 *   builds a minimal `ISPDetails` from cached `PreferencesStorage.retrieveISPDetails()` when available.
 */

class ISPViewModel(
    private val apiService: APIService,
    private val preferencesStorage: PreferencesStorage
) : ViewModel() {

    private val _ispDetails = MutableStateFlow<ISPDetails?>(null)
    val ispDetails: StateFlow<ISPDetails?> = _ispDetails.asStateFlow()

    init {
        viewModelScope.launch {
            // The collection never completes, so every true emission starts another fetch until
            // viewModelScope is cancelled.
            AppInitializationState.isReadyForApiCalls.collect { isReady ->
                if (isReady) {
                    retrieveISPDetails()
                }
            }
        }
    }

    fun retrieveISPDetails() {
        // Each call launches its own coroutine, so overlapping calls can race and the last one to
        // finish sets ispDetails.
        viewModelScope.launch {
            try {
                val details = apiService.retrieveISPDetails()
                if (details != null) {
                    // Successfully retrieved from API
                    _ispDetails.value = details
                    // Only org is persisted, so a later fallback can restore nothing but org.
                    preferencesStorage.storeISPDetails(details.org)
                    Napier.i("[ISPViewModel] - Successfully Retrieve ISP Details $details")
                } else {
                    // API returned null, try to use stored data
                    val storedOrg = preferencesStorage.retrieveISPDetails()
                    // An empty stored string is treated as "nothing cached".
                    if (storedOrg.isNotEmpty()) {
                        // Org is the sixth argument; every other field is left as an empty string.
                        val fallbackDetails = ISPDetails("", "", "", "", "", storedOrg, "", "")
                        _ispDetails.value = fallbackDetails
                        Napier.i("[ISPViewModel] - Using ISP Details stored in preference storage: $storedOrg")
                    } else {
                        // This clears any details shown earlier instead of keeping stale data.
                        _ispDetails.value = null
                        Napier.i("[ISPViewModel] - Failed to Retrieve ISP Details")
                    }
                }
            } catch (e: Exception) {
                // Exception occurred, try to use stored data if available
                val storedOrg = preferencesStorage.retrieveISPDetails()
                if (storedOrg.isNotEmpty()) {
                    val fallbackDetails = ISPDetails("", "", "", "", "", storedOrg, "", "")
                    _ispDetails.value = fallbackDetails
                    Napier.i("[ISPViewModel] - Exception occurred, using stored ISP org: $storedOrg")
                } else {
                    _ispDetails.value = null
                    Napier.e("[ISPViewModel] - Failed to Retrieve ISP Details: ${e.message}, no stored data available")
                }
            }
        }
    }
}
