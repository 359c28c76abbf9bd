/*
 * Fetches a language's plans, treating a null response as empty, and keeps those with a non-zero
 * id and a valid duration.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.SubscriptionPlan
import com.ixnebex.huozhongvpn.Platform

internal class ValidPlansForLanguageFetcher(private val viewModel: SubscriptionViewModel, private val language: String) {
    suspend operator fun invoke(): List<SubscriptionPlan> {
        val allPlans = viewModel.apiService.getSubscriptionPlans(language)?.data ?: emptyList()
        return allPlans.filter { plan ->
            val planIdValid = plan.planId != null && plan.planId != 0
            // A null duration counts as 0; iOS requires at least 7, so a 3-day plan passes only on
            // other platforms.
            val durationValid = if (Platform.isIOS)
                (plan.duration ?: 0) >= 7
            else
                (plan.duration ?: 0) > 0
            planIdValid && durationValid
        }
    }
}
