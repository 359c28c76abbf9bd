package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.Network.DeviceInfo

// The device and app facts that callers read as values; read on each access, after
// AppContextHolder holds the context
val deviceInfo: DeviceInfo
    get() = getDeviceInfo()

val currentAppVersion: String
    get() = getCurrentAppVersion()

fun getDeviceId(): String = getDeviceInfo().deviceId
