/*
 * Closed set of events for the URL screen: UpdateCustomUrls carries the customBackend and
 * customKeycloak strings and EnableCustomUrls an isActive flag, while every other event is a
 * parameterless singleton, so a when over them can be exhaustive.
 */
package com.ixnebex.huozhongvpn.ViewModels

/**
 * Actions that ChangeURLViewModel.onEvent handles for the developer URL screen.
 */
sealed class ChangeURLEvent {
    data class UpdateCustomUrls(val customBackend: String, val customKeycloak: String) : ChangeURLEvent()
    data object ApplyDevelopmentUrls : ChangeURLEvent()
    data object ApplyProductionUrls : ChangeURLEvent()
    data class EnableCustomUrls(val isActive: Boolean) : ChangeURLEvent()
    data object DisableDeveloperMode : ChangeURLEvent()
    data object ClearError : ChangeURLEvent()
    data object DetectLayer2 : ChangeURLEvent()
    data object DismissLayer2Detection : ChangeURLEvent()
    data object EnableDeveloperMode : ChangeURLEvent()
    data object ResetToOriginal : ChangeURLEvent()
}
