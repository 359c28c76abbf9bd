package com.ixnebex.huozhongvpn.ViewModels

// Restart Xray when the VPN mode changes
private suspend fun HomeViewModel.onVPNModeChangeRestart()
{
    // Every call restarts; nothing here checks that the mode actually differs.
    xrayRestart()
}
