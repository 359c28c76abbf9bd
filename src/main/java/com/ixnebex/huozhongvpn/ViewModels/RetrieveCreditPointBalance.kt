/*
 * Fetches the credit balance into _credit, and sets _credit to null when the service returns null.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

internal suspend fun UserViewModel.retrieveCreditPointBalance(showLoading: Boolean) {
    if (showLoading) _isLoadingViewModel.value = true
    try {
        val credit = apiService.retrieveCreditBalance()
        if (credit != null) {
            _credit.value = credit
            Napier.i("[UserVM] Credit balance: ${credit.currentBalance} points")
        } else {
            _credit.value = null
            Napier.w("[UserVM] Credit balance is null")
        }
    } catch (e: Exception) {
        Napier.e("[UserVM] Failed to retrieve credit balance: ${e.message}")
    }
    // Reached after both success and a caught exception.
    if (showLoading) _isLoadingViewModel.value = false
}
