/*
 * Picks three local ports on the first read of ports and caches them for every later read.
 * Detection starts at 1088 and falls back to a fixed list when it finds too few ports or throws.
 * The socks, http and api accessors index into that list.
 */
package com.ixnebex.huozhongvpn.VPN

object PortManager {
    private var _ports: List<Int>? = null
    private val fallbackPorts = listOf(1088, 1089, 8694)
    
    val ports: List<Int>
        get() {
            _ports?.let { return it }
            
            // 首次调用时检测端口
            try {
                val detector = PortDetector()
                val detectedPorts = detector.findFreePorts(count = 3, startPort = 1088)
                
                // At least three ports are needed because the accessors below read indices 0, 1
                // and 2.
                if (detectedPorts.size >= 3) {
                    _ports = detectedPorts
                    println("PortManager: Successfully found ports: $detectedPorts")
                } else {
                    // 如果检测不到足够的端口，使用默认值
                    _ports = fallbackPorts
                    println("PortManager: Not enough ports found (${detectedPorts.size}/3), using fallback ports: $fallbackPorts")
                }
            } catch (e: Exception) {
                // 发生错误时使用默认值
                _ports = fallbackPorts
                println("PortManager: Error detecting ports: ${e.message}, using fallback ports: $fallbackPorts")
            }
            
            // Every branch above assigns _ports, so this non-null assertion holds.
            return _ports!!
        }
    
    val socksPort: Int
        get() = ports[0]
    
    val httpPort: Int
        get() = ports[1]
    
    val apiPort: Int
        get() = ports[2]
}
