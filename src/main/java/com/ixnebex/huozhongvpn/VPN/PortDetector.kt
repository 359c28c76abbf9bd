package com.ixnebex.huozhongvpn.VPN

import java.io.IOException
import java.net.ServerSocket

/**
 * Finds local ports that nothing listens on yet, by binding each candidate once and releasing it.
 */
class PortDetector {
    fun findFreePorts(count: Int, startPort: Int): List<Int> {
        val ports = mutableListOf<Int>()
        var port = startPort
        while (ports.size < count && port <= 65535) {
            if (isFree(port)) ports += port
            port++
        }
        return ports
    }

    private fun isFree(port: Int): Boolean = try {
        ServerSocket(port).use { true }
    } catch (e: IOException) {
        false
    }
}
