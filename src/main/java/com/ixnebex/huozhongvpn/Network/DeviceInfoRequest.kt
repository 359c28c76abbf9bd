/*
 * Holds ten device, app and layer/domain strings in one serializable value; kotlinx.serialization
 * keys each by its property name, and none has a default, so all are required.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfoRequest(
    val deviceId: String,
    val deviceVersion: String,
    val deviceModel: String,
    val deviceType: String,
    val deviceOS: String,
    val appVersion: String,
    val keycloakLayer: String,
    val keycloakDomain: String,
    val backendLayer: String,
    val backendDomain: String,

)
