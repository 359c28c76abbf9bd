package com.ixnebex.huozhongvpn.Network

/**
 * Where a base URL actually came from; reported as the layer in /users/proxyInfo and login device info.
 */
enum class LayerSource {
    LAYER1_DNS,
    LAYER2_STEGANOGRAPHY,
    CUSTOM_URL,
    DEV_MODE,
    UNKNOWN
}
