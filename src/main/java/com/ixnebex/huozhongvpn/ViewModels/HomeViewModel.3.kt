package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.FixedHosts
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.PaymentEnabled
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.Repository.FeedbackRepository
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import kotlinx.datetime.Clock as j_2
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val client: HttpClient,
    private val preferencesStorage: PreferencesStorage,
    private val feedbackRepository: FeedbackRepository,
    private val apiService: APIService,
    private val authService: AuthenticationService,
    private val globalDialogViewModel: GlobalDialogViewModel
) : ViewModel(), DataLimitListener {


    private val _selectedNodeEnglishName = MutableStateFlow<String?>(null)
    private val _selectedNodeServerIP = MutableStateFlow<String?>(null)
    private val _selectedNodeEnglishRegion = MutableStateFlow<String?>(null)
    private val _selectedNodeServerRole = MutableStateFlow<String?>(null)
    private val _selectedNodeChineseName = MutableStateFlow<String?>(null)
    private val _selectedNodeChineseRegion = MutableStateFlow<String?>(null)
    private val _selectedNodeServerID = MutableStateFlow<Long?>(null)
    private val _selectedNodeStatus = MutableStateFlow<String?>(null)


    private val _enabledStatus = MutableStateFlow<PaymentEnabled?>(null)
    private val _timeDifference = MutableStateFlow<Long>(0L)

    private var dailyRestartJob: Job? = null

    private fun cancelDailyRestartTimer() {
        dailyRestartJob?.cancel()
        // Cleared so a later cancel, or a check for a running timer, sees no job. Calling this
        // with no timer is a no-op.
        dailyRestartJob = null
        Napier.i("[HomeViewModel] Daily restart timer cancelled")
    }


    // Shows the feedback dialog when the stored feedback config's trigger conditions are met
    private fun checkAndTriggerFeedback(connectionDuration: Long, sessionUsageMB: Double) {
        // Runs in viewModelScope, so a pending check is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                // Get feedback config from storage
                val config = feedbackRepository.getFeedbackConfig()

                Napier.i("[Feedback] Received values - Duration: ${connectionDuration}ms, Usage: ${sessionUsageMB}MB")

                if (config?.enabled == true) {
                    // Check if feedback trigger conditions are met
                    val shouldTrigger = shouldTriggerFeedback(config, connectionDuration, sessionUsageMB)

                    if (shouldTrigger) {
                        Napier.i("[HomeViewModel] Triggering feedback dialog")
                        globalDialogViewModel.showFeedback()
                    }
                } else if (config == null) {
                    Napier.w("[Feedback] Config not available from storage")
                } else {
                    Napier.i("[Feedback] Feedback system is disabled in config")
                }
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Error checking feedback trigger: ${e.message}")
            }
        }
    }

    private suspend fun checkIncompleteHistory() {
        val incompleteHistory = preferencesStorage.getTempHistory()

        if (incompleteHistory != null) {
            Napier.i("[HomeViewModel] Processing incomplete history $incompleteHistory")
            // The temp history is cleared only after handling returns. If handling throws, the
            // entry stays stored and is processed again on the next call.
            handleConnectionHistory(incompleteHistory)
            // Clear incomplete history after processing
            preferencesStorage.clearTempHistory()
        } else {
            Napier.i("[HomeViewModel] Empty incomplete history")
        }
    }

    private suspend fun checkPaymentEnabled() {
        // Reads the login state once. A later login does not rerun this check.
        val isLoggedIn = authService.isLoggedIn().value
        if (!isLoggedIn) {
            Napier.i("[HomeViewModel] Not logged in, skipping payment status check")
            return
        }

        try {
            val status = apiService.getPlanEnabledStatus()
            // A null status keeps whatever value was stored before, as does a failed request.
            if (status != null) {
                _enabledStatus.value = status
                Napier.i("[HomeViewModel] Payment status retrieved")
            }
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Failed to get payment status: ${e.message}")
        }
    }

    private suspend fun checkTimeAccurate(): Long {
        try {
            val networkTime = apiService.getCurrentTime()
            val systemTime = j_2.System.now()
            val systemTimeStamp = systemTime.toEpochMilliseconds()
            // Positive when the network clock is ahead of the local one, so adding it to a local
            // reading gives network time.
            val timeDifference = networkTime - systemTimeStamp

            Napier.i("[HomeViewModel] Time sync - Network: $networkTime, System: $systemTimeStamp, Difference: ${timeDifference}ms")

            // Only offsets beyond 60000 in either direction are kept. For example, network 1090000
            // against local 1000000 returns 90000, while a gap of 30000 returns 0.
            if (kotlin.math.abs(timeDifference) > 60000L) {
                Napier.i("[HomeViewModel] Significant time difference detected: ${timeDifference}ms")
                return timeDifference
            } else {
                Napier.i("[HomeViewModel] Time difference within acceptable range: ${timeDifference}ms")
            }
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Failed to check time accuracy: ${e.message}")
        }
        // Return 0 if we can't check time or if difference is acceptable
        return 0L
    }

    private fun clearSelected() {
        _selectedNodeEnglishName.value = null
        _selectedNodeServerIP.value = null
        _selectedNodeEnglishRegion.value = null
        _selectedNodeServerRole.value = null
        _selectedNodeChineseName.value = null
        _selectedNodeChineseRegion.value = null
        _selectedNodeServerID.value = null
        _selectedNodeStatus.value = null
    }

    private fun determineErrorType(errorMessage: String?): ConnectionErrorType {
        return when {
            // Matches case-insensitively anywhere in the message. A null message falls through to
            // GENERAL_ERROR.
            errorMessage?.contains("Node is unable to be connected", ignoreCase = true) == true -> {
                ConnectionErrorType.NODE_OFFLINE
            }

            else -> {
                ConnectionErrorType.GENERAL_ERROR
            }
        }
    }

    private fun getCorrectedTime(): Long {
        // Stays equal to the plain local reading while no offset has been stored.
        return j_2.System.now().d() + _timeDifference.value
    }

    private suspend fun getIPv4(): String? {
        return try {
            val response = client.get(FixedHosts.url("https://myip.ipip.net")).bodyAsText()
            // Takes the first dotted four-group number anywhere in the response body. Any request
            // failure or a body without a match gives null.
            val ipv4Pattern = Pattern.compile("(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})")
            val matcher = ipv4Pattern.matcher(response)

            if (matcher.find()) {
                matcher.group(1)
            } else {
                Napier.w("[HomeViewModel] Could not extract IP from response")
                null
            }
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Error getting IPv4: ${e.message}")
            null
        }
    }

    companion object
}
