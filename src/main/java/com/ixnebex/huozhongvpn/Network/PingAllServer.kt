package com.ixnebex.huozhongvpn.Network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Pings every distinct node IP at once; the map holds only the IPs that answered, with their
 * round trip in ms.
 */
suspend fun pingAllServer(ips: List<String>, timeoutMs: Int = 2000): Map<String, Long> = coroutineScope {
    ips.filter { it.isNotBlank() }.distinct()
        .map { ip -> async(Dispatchers.IO) { ip to pingHost(ip, timeoutMs) } }
        .awaitAll()
        .filter { (_, latency) -> latency >= 0 }
        .toMap()
}
