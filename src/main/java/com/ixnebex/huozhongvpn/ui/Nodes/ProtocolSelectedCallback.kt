package com.ixnebex.huozhongvpn.ui.Nodes

/** What the node list calls with a picked node: its server id, English and Chinese region names. */
typealias ProtocolSelectedCallback = (String, String, String) -> Unit
