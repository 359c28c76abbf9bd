package com.ixnebex.huozhongvpn.VPN

import kotlinx.serialization.Serializable

/**
 * Xray's "stats" block: present and empty turns the traffic counters on.
 */
@Serializable
class Stats
