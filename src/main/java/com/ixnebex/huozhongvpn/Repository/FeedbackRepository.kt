/*
 * Fetches the feedback config from the API into preferences storage, serves it back from storage,
 * and posts user feedback to the API. Load failures are only logged, so getFeedbackConfig returns
 * whatever storage last held.
 */
package com.ixnebex.huozhongvpn.Repository

import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.Feedback
import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier

class FeedbackRepository(
    private val apiService: APIService,
    private val preferencesStorage: PreferencesStorage,
) {
    /**
     * Fetch feedback config from API and save it to storage
     */
    suspend fun loadFeedbackConfig() {
        try {
            Napier.d("[FeedbackRepo] Fetching config from API")
            // A null API result returns early, keeping the previously stored config.
            val newConfig = apiService.getFeedbackConfig() ?: return
            preferencesStorage.saveFeedbackConfig(newConfig)
            Napier.i("[FeedbackRepo] Config saved to storage")
        } catch (e: Exception) {
            Napier.e("[FeedbackRepo] Error fetching config", e)
        }
    }

    suspend fun getFeedbackConfig() = preferencesStorage.getFeedbackConfig()

    /**
     * Submit user-submitted feedback to API
     */
    suspend fun submitFeedback(feedback: Feedback): Boolean = try {
        val response = apiService.postFeedback(feedback)
        // Any non-null response counts as success; exceptions are logged and rethrown, so callers
        // get an exception, not false.
        response != null
    } catch (e: Exception) {
        Napier.e("[FeedbackRepo] Error submitting feedback", e)
        throw e
    }

}
