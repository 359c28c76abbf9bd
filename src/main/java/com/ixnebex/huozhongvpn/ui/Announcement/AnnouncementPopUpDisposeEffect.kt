/*
 * Supplies the cleanup result for a DisposableEffect, holding the shared auto-scroll job state so
 * that the job can be stopped when the effect is disposed.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Job

class AnnouncementPopUpDisposeEffect(
    private val autoScrollJobDelegate: MutableState<Job?>
) : DisposableEffectResult {

    // Stops any running auto-scroll when the effect leaves the composition
    override fun dispose() {
        // The value is read at disposal time, so the job stored most recently is the one
        // cancelled; if it is null, nothing happens.
        val currentAutoScrollJob = autoScrollJobDelegate.value
        if (currentAutoScrollJob != null) {
            currentAutoScrollJob.cancel()
        }
    }
}
