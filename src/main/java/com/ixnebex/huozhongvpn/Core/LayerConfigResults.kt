package com.ixnebex.huozhongvpn.Core

import com.ixnebex.huozhongvpn.Network.ProxyConfig

// Layer configs results
data class LayerConfigResults(
    val layer1Config: ProxyConfig,
    val layer2Config: ProxyConfig
)
