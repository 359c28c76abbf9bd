package com.ixnebex.huozhongvpn.ui.Home

//VPN连接模式
enum class VPNMode {
    /**
     * Reordering these constants changes each constant's ordinal.
     */
    GLOBAL,      // 全局代理
    DIRECT,      // 直链代理
    INTELLIGENT  // 智能透明代理
}
