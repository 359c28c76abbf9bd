/*
 * Holds the feedback screen's state as read-only StateFlows backed by private mutable flows, which
 * the UI observes and changes through the setter methods. Creating the model starts loading the
 * feedback config from the repository in the view model's coroutine scope. On submission, a
 * Feedback record is built from the current rating and text plus app version and device details,
 * then sent through the repository. The result is reported through caller-supplied callbacks, and
 * the form is cleared only on success. The isSubmitting flag blocks a second submission while one
 * is running.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.Feedback
import com.ixnebex.huozhongvpn.Network.FeedbackConfigResponse
import com.ixnebex.huozhongvpn.Repository.FeedbackRepository
import com.ixnebex.huozhongvpn.getCurrentAppVersion
import com.ixnebex.huozhongvpn.getDeviceInfo
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for managing feedback screen state
 *
 * Simple and focused responsibilities:
 * - Star rating management
 * - Feedback text management
 * - Feedback config management
 * - Feedback submission through repository
 * - Error and loading state handling
 */
class FeedbackViewModel(
    private val feedbackRepository: FeedbackRepository
) : ViewModel() {

    // ============ DEVICE INFO ============
    private val version = getCurrentAppVersion()
    /**
     * Version and device info are read once when the model is built, and every submission reuses
     * them.
     */
    private val deviceInfo = getDeviceInfo()

    // ============ STATE: Rating & Feedback ============

    private val _rating = MutableStateFlow(0)
    val rating: StateFlow<Int> = _rating.asStateFlow()

    private val _feedbackText = MutableStateFlow("")
    val feedbackText: StateFlow<String> = _feedbackText.asStateFlow()

    // ============ STATE: Feedback Config ============

    private val _feedbackConfig = MutableStateFlow<FeedbackConfigResponse?>(null)
    val feedbackConfig: StateFlow<FeedbackConfigResponse?> = _feedbackConfig.asStateFlow()
    /**
     * Starts as true so the UI shows loading from the first frame, before the coroutine launched
     * in init has run.
     */
    private val _isConfigLoading = MutableStateFlow(true)
    val isConfigLoading: StateFlow<Boolean> = _isConfigLoading.asStateFlow()

    // ============ STATE: Loading ============

    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    // ============ INITIALIZATION ============

    init {
        loadFeedbackConfig()
    }

    // ============ FEEDBACK CONFIG ============

    /**
     * Load feedback config from storage
     */
    private fun loadFeedbackConfig() {
        viewModelScope.launch {
            _isConfigLoading.value = true
            try {
                val config = feedbackRepository.getFeedbackConfig()
                _feedbackConfig.value = config
                Napier.i("[FeedbackViewModel] Config loaded from storage")
            } catch (e: Exception) {
                Napier.e("[FeedbackViewModel] Error loading config", e)
                // A failed load leaves the config as null, the same value it had before loading,
                // so only the logs tell a failure from an empty result.
                _feedbackConfig.value = null
            } finally {
                _isConfigLoading.value = false
            }
        }
    }

    // ============ FORM RESET ============

    /**
     * Reset feedback form to initial state
     */
    fun resetFeedbackForm() {
        // Clears only the rating and text; the loaded config and the submitting flag are left
        // unchanged.
        _rating.value = 0
        _feedbackText.value = ""
    }

    // ============ FEEDBACK TEXT ============

    /**
     * Update feedback text
     */
    fun setFeedbackText(text: String) {
        _feedbackText.value = text
    }

    // ============ RATING ============

    /**
     * Update star rating
     */
    fun setStarRating(newRating: Int) {
        _rating.value = newRating
        Napier.d("[FeedbackViewModel] Rating updated: $newRating")
    }

    // ============ FEEDBACK SUBMISSION ============

    /**
     * Submit feedback through the repository
     * @param onSuccess Callback on successful submission
     * @param onError Callback on error
     */
    fun submitFeedback(
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        // Prevent multiple simultaneous submissions
        if (_isSubmitting.value) {
            // A rejected call returns here without invoking either callback.
            Napier.w("[FeedbackViewModel] Feedback submission already in progress")
            return
        }

        viewModelScope.launch {
            _isSubmitting.value = true

            try {
                // The source tag "AUTO_POP_UP" is fixed, and the rating and text are the values
                // present when the coroutine runs, not when submitFeedback was called.
                val feedback = Feedback(
                    "AUTO_POP_UP",
                    _rating.value,
                    _feedbackText.value,
                    version,
                    deviceInfo.deviceId,
                    deviceInfo.deviceModel,
                    deviceInfo.deviceOS
                )

                val success = feedbackRepository.submitFeedback(feedback)

                if (success) {
                    Napier.i("[FeedbackViewModel] Feedback submitted successfully")
                    // The form is cleared before onSuccess runs, so the callback already sees a
                    // rating of 0 and empty text. A false result takes the else branch and keeps
                    // the user's input.
                    resetFeedbackForm()
                    onSuccess()
                } else {
                    val errorMsg = "Failed to submit feedback"
                    Napier.w("[FeedbackViewModel] $errorMsg")
                    onError(errorMsg)
                }
            } catch (e: Exception) {
                val errorMsg = "Error submitting feedback: ${e.message}"
                Napier.e("[FeedbackViewModel] $errorMsg", e)
                onError(errorMsg)
            } finally {
                // Runs after a success, a false result or an exception, so later submissions are
                // never blocked by a failed one.
                _isSubmitting.value = false
            }
        }
    }

}
