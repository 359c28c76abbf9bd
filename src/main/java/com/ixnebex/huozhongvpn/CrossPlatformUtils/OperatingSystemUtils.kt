package com.ixnebex.huozhongvpn.CrossPlatformUtils

// does nothing on Android
fun openWindowsUpdateSettings() {
}
