/*
 * Returns the API service's preset prompts, suspending until the call completes.
 */
package com.ixnebex.huozhongvpn.ViewModels

suspend fun AIViewModel.fetchPresetPrompts() = apiService.getPresetPrompts()
