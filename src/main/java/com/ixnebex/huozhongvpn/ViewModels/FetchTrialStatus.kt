/*
 * Thin extension that lets UserViewModel request trial status from apiService.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal suspend fun UserViewModel.fetchTrialStatus() = apiService.getTrialStatus()
