/*
 * Fetches the user's payment history from APIService in an English and a Chinese variant and keeps
 * each in its own StateFlow, along with one list for display and loading flags for the screen.
 * Both fetches start whenever AppInitializationEvents reports post-auth setup as completed, and
 * they start again on refreshData. Each fetch runs as a coroutine stored in fetchJobs, so a
 * refresh can wait for both before clearing isRefreshing. switchToLanguage copies a cached variant
 * into the displayed list and refetches only when that variant is empty.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.PaymentHistory
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt

class PaymentHistoryViewModel(private val apiService: APIService) : ViewModel() {

    private val _paymentHistoryDataEN = MutableStateFlow(LanguagePaymentHistoryData())
    val paymentHistoryDataEN: StateFlow<LanguagePaymentHistoryData> = _paymentHistoryDataEN

    private val _paymentHistoryDataCN = MutableStateFlow(LanguagePaymentHistoryData())
    val paymentHistoryDataCN: StateFlow<LanguagePaymentHistoryData> = _paymentHistoryDataCN

    /**
     * The list the UI shows. It is written only by a CN fetch (success or failure) and by
     * switchToLanguage.
     */
    private val _paymentHistory = MutableStateFlow<List<PaymentHistory>>(emptyList())
    val paymentHistory: StateFlow<List<PaymentHistory>> = _paymentHistory

    /**
     * Starts as true, so the screen shows loading until the first fetches clear it.
     */
    private val _isLoadingViewModel = MutableStateFlow(true)
    val isLoadingViewModel: StateFlow<Boolean> = _isLoadingViewModel

    private val _isLoadingEN = MutableStateFlow(false)
    val isLoadingEN: StateFlow<Boolean> = _isLoadingEN

    private val _isLoadingCN = MutableStateFlow(false)
    val isLoadingCN: StateFlow<Boolean> = _isLoadingCN

    val isRefreshing = mutableStateOf(false)

    /**
     * Keyed by whether the fetch is for EN, so it holds at most two jobs, and a later fetch for
     * the same language overwrites the stored one.
     */
    private val fetchJobs = mutableMapOf<Boolean, Job>()

    init {
        viewModelScope.launch {
            // Each true emission starts both fetches again, not just the first one.
            AppInitializationEvents.postAuthInitCompleted.collect { isCompleted ->
                if (isCompleted) {
                    // Load payment history for both languages in parallel
                    fetchPaymentHistoryForLanguage("EN")
                    fetchPaymentHistoryForLanguage("CN")
                }
            }
        }
    }

    /**
     * Amount is in hundredths. For example, 1999 becomes 19.99, giving dollarPart 19 and cents
     * round(0.99*100)=99, so the result is "19.99". For 505, cents rounds to 5 and is padded to
     * "5.05".
     */
    fun convertedAmount(history: PaymentHistory): String {
        val amountDouble = history.amount / 100.0
        val dollarPart = amountDouble.toInt()
        val cents = ((amountDouble - dollarPart) * 100).roundToInt()
        return "${dollarPart}.${cents.toString().padStart(2, '0')}"
    }

    // Generic function to fetch payment history for specific language
    fun fetchPaymentHistoryForLanguage(language: String) {
        // Any language other than EN, in any case, is handled on the CN side. launch returns at
        // once, so the job is in the map before this method returns.
        fetchJobs[language.uppercase() == "EN"] = viewModelScope.launch {
            val isEN = language.uppercase() == "EN"

            withContext(Dispatchers.Main) {
                if (isEN) _isLoadingEN.value = true else _isLoadingCN.value = true
                _isLoadingViewModel.value = true
            }

            try {
                // Use the same API call but pass the language
                val paymentHistoryList = apiService.getPaymentHistory(language) ?: emptyList()

                // Drop entries without a plan title
                val filteredHistory = paymentHistoryList.filter { it.planTitle.isNotEmpty() }

                val paymentHistoryData = LanguagePaymentHistoryData(filteredHistory)

                withContext(Dispatchers.Main) {
                    if (isEN) {
                        _paymentHistoryDataEN.value = paymentHistoryData
                        Napier.i("[PaymentHistoryViewModel] EN payment history loaded: ${filteredHistory.size} records")
                    } else {
                        _paymentHistoryDataCN.value = paymentHistoryData
                        Napier.i("[PaymentHistoryViewModel] CN payment history loaded: ${filteredHistory.size} records")
                        // Only the CN result is copied into the displayed list.
                        _paymentHistory.value = filteredHistory
                    }
                }

            } catch (e: Exception) {
                // On failure the language's cached data is reset to empty, which makes a later
                // switchToLanguage fetch it again.
                Napier.e("[PaymentHistoryViewModel] Error fetching $language payment history: ${e.message}")
                withContext(Dispatchers.Main) {
                    val emptyData = LanguagePaymentHistoryData()
                    if (isEN) {
                        _paymentHistoryDataEN.value = emptyData
                    } else {
                        _paymentHistoryDataCN.value = emptyData
                        _paymentHistory.value = emptyList()
                    }
                }
            } finally {
                withContext(Dispatchers.Main) {
                    if (isEN) _isLoadingEN.value = false else _isLoadingCN.value = false
                    // With two parallel fetches, only the one that finishes last clears the
                    // overall flag.
                    if (!_isLoadingEN.value && !_isLoadingCN.value) {
                        _isLoadingViewModel.value = false
                    }
                }
            }
        }
    }

    // Get payment history data for a specific language
    fun getPaymentHistoryDataForLanguage(language: String): LanguagePaymentHistoryData {
        // Matching ignores case, and any unknown code falls back to CN data.
        return when (language.lowercase()) {
            "en" -> _paymentHistoryDataEN.value
            "cn" -> _paymentHistoryDataCN.value
            else -> _paymentHistoryDataCN.value // Default fallback
        }
    }

    fun refreshData() {
        isRefreshing.value = true
        viewModelScope.launch {
            try {
                // Refresh both languages
                fetchPaymentHistoryForLanguage("EN")
                fetchPaymentHistoryForLanguage("CN")
                // Waits for the two jobs just registered, so isRefreshing stays true until both
                // fetches have finished.
                fetchJobs.values.toList().joinAll()
            } finally {
                isRefreshing.value = false
            }
        }
    }

    fun switchToLanguage(language: String) {

        // Normalizes the code to the upper-case form that fetchPaymentHistoryForLanguage uses to
        // pick its side.
        val lang = when (language.lowercase()) {
            "en" -> "EN"
            "cn" -> "CN"
            else -> "CN" // default fallback
        }

        // Get data for the selected language
        val languageData = getPaymentHistoryDataForLanguage(language)

        // Update UI with the selected language's data
        _paymentHistory.value = languageData.paymentHistory

        // Fetch if data is empty for the selected language
        if (languageData.paymentHistory.isEmpty()) {
            fetchPaymentHistoryForLanguage(lang)
        }
    }

}
