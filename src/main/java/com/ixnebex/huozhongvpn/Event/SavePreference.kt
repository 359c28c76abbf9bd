/*
 * Appends each tracking event to the list kept in preferences, working on a background coroutine
 * and logging the new names and count.
 */
package com.ixnebex.huozhongvpn.Event

import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SavePreference(private val preferencesStorage: PreferencesStorage) : EventListener {
    /**
     * Parallelism of one runs the read-then-save steps one at a time, so two events cannot both
     * read the old list and drop each other.
     */
    private val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1) + SupervisorJob())

    override fun cleanUp() {
        // After cancelling, later onEvent calls save nothing.
        scope.cancel()
    }

    override fun onEvent(event: TrackingEventAPI) {
        scope.launch {
            try {
                val eventList = preferencesStorage.getTrackingEvent() + event
                preferencesStorage.saveTrackingEvent(eventList)
                Napier.i("[Events] New saved event name: ${eventList.joinToString(", ") { it.eventName }}")
                Napier.i("[Events] New saved events size in pref: ${eventList.size}")
            } catch (e: Exception) {
                Napier.e("Error saving event: ${e.message}")
            }
        }
    }

}
