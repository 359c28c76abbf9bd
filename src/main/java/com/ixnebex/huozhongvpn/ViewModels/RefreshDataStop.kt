/*
 * Clears the refreshing flag that refreshDataStart set, ending the refresh.
 */
package com.ixnebex.huozhongvpn.ViewModels

private suspend fun HomeViewModel.refreshDataStop()
{
    _isRefreshing.value = false
}
