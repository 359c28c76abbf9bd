package com.ixnebex.huozhongvpn.VPN

/**
 * Private to this file, so other files can declare their own TAG.
 */
private const val TAG = "MyVpnService"
