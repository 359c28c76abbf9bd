/*
 * Requests the outbound config for the selected server and returns the response as text.
 */
package com.ixnebex.huozhongvpn.ViewModels

private suspend fun HomeViewModel.handleVPNActionApiOutbound(): String
{
    // With no server selected, ID 0 is requested.
    val configServerId = _selectedNodeServerID.value ?: 0L
    val apiResponse = apiService.retrieveConfigOutbound(configServerId)
    return apiResponse.toString()
}
