/*
 * Carries a device's identity, OS and app versions, along with optional keycloak and backend layer
 * and domain strings.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default Json settings every key must be present when
 * decoding, even the nullable ones.
 */
@Serializable
data class UserDeviceInfoResponse(
    val deviceId: String,
    val deviceVersion: String,
    val deviceModel: String,
    val deviceBrand: String,
    val deviceType: String,
    val deviceOS: String,
    val appVersion: String,
    val keycloakLayer: String?,
    val keycloakDomain: String?,
    val backendLayer: String?,
    val backendDomain: String?,
)
