/*
 * Runs the plan-expired dialog's delete-proceed callback and logs any Exception instead of
 * propagating it.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import io.github.aakira.napier.Napier

/**
 * Coroutine body for the PlanExpired dialog's proceed-with-delete action.
 */
internal class PlanExpiredDeleteJob(
    private val state: GlobalDialogState
) {
    suspend operator fun invoke() {
        try {
            // Any state that is not PlanExpired fails this cast, and the catch below logs the
            // failure.
            val planExpired = state as GlobalDialogState.PlanExpired
            planExpired.onProceedWithDelete()
        } catch (e: Exception) {
            Napier.e("[GlobalDialogHost] Failed to process plan expired: ${e.message}")
        }
    }
}
