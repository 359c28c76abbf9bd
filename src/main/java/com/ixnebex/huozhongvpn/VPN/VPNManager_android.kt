/*
 * A top-level factory that returns a VPNManager built with no arguments on each call.
 */
package com.ixnebex.huozhongvpn.VPN

private const val TAG = "VPNManager"

fun provideVPNManager(): VPNManager = VPNManager()
