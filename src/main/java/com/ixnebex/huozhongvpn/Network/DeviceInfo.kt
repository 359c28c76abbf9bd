/*
 * Groups device and app identification strings into one serializable record with no logic.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses these property names as field keys by default.
 */
@Serializable
data class DeviceInfo (
    val deviceId : String,
    val deviceVersion : String,
    val deviceModel : String,
    val deviceBrand : String,
    val deviceType : String,
    val deviceOS : String,
    val appVersion : String
)
