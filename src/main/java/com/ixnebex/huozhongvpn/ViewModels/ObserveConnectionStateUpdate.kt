/*
 * Writes the given time into the shared connection timer state.
 */
package com.ixnebex.huozhongvpn.ViewModels

private suspend fun HomeViewModel.observeConnectionStateUpdate(newTime:Long)
{
    _connectionTime.value = newTime  // Update timer
}
