package com.ixnebex.huozhongvpn.VPN

private const val TAG = "BootReceiver"

/**
 * Spelled out by hand because Android's Intent class defines no constant for this action.
 */
private const val ACTION_QUICKBOOT_POWERON = "android.intent.action.QUICKBOOT_POWERON"
