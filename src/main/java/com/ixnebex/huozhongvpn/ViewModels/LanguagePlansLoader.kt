/*
 * Fetches one language's valid plans on the IO dispatcher, groups them by role with sorted roles,
 * and stores the result in the view model's EN or CN slot, with CN also feeding the shared plan
 * list and UI state. Loading flags are raised first and cleared in finally, so a failure only
 * logs.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

private class LanguagePlansLoader(private val language: String, private val viewModel: SubscriptionViewModel) {
    suspend operator fun invoke() {
        // Only a case-insensitive "EN" takes the English path; any other code, not just "CN",
        // writes to the CN state.
        val isEnglish = language.uppercase() == "EN"

        if (isEnglish) {
            viewModel._isLoadingEN.value = true
        } else {
            viewModel._isLoadingCN.value = true
        }
        viewModel._isLoadingViewModel.value = true

        try {
            val plans = withContext(Dispatchers.IO) {
                ValidPlansForLanguageFetcher(viewModel, language).invoke()
            }

            val grouped = viewModel.groupPlansByRole(plans)
            val roles = viewModel.getSortedRoles(grouped.keys)

            val data = LanguageSubscriptionData(plans, grouped, roles)

            if (isEnglish) {
                viewModel._subscriptionDataEN.value = data
                Napier.i("[SubscriptionVM] EN plans loaded: ${plans.size} plans")
            } else {
                viewModel._subscriptionDataCN.value = data
                Napier.i("[SubscriptionVM] CN plans loaded: ${plans.size} plans")
                // CN data also updates the shared plan list and UI state
                viewModel._subscriptionPlans.value = plans
                viewModel._uiState.update { it.copy(plansPerRole = grouped, availableRoles = roles) }
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, so the data stored earlier for this language
            // stays as it was.
            Napier.e("[SubscriptionVM] Error fetching $language subscription plans: ${e.message}")
        } finally {
            if (isEnglish) {
                viewModel._isLoadingEN.value = false
            } else {
                viewModel._isLoadingCN.value = false
            }
            // Clear global loading when both languages are done
            if (!viewModel._isLoadingEN.value && !viewModel._isLoadingCN.value) {
                viewModel._isLoadingViewModel.value = false
            }
        }
    }
}
