/*
 * Marks a data refresh as in progress; refreshDataStop clears it.
 */
package com.ixnebex.huozhongvpn.ViewModels

private suspend fun HomeViewModel.refreshDataStart()
{
    _isRefreshing.value = true
}
