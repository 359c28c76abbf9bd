/*
 * Runs a native tun2proxy session on a dedicated worker thread, pointing the VPN tun file
 * descriptor at a SOCKS5 proxy built from the config's inbound address and port.
 * startTun2proxyInBackground stops any running session, reads the fd from the service and spawns
 * the worker, which runs runTun2proxy. stopTun2proxyInBackground and forceCleanup call native stop
 * or cleanup, interrupt the worker and reset the shared state. Callers and the worker share the
 * volatile thread reference and running flag. clearRunningIfCurrent lets a finishing worker clear
 * the flag only while it is still the registered thread. A -2 from the native start fires
 * onVpnConflictCallback.
 */
package com.ixnebex.huozhongvpn.VPN

import com.ixnebex.huozhongvpn.MainActivity
import io.github.aakira.napier.Napier

object Tun2proxy {
    /**
     * Replaced on each start and nulled by stop and cleanup, even while the old thread may still
     * be alive.
     */
    @Volatile
    private var tun2proxyThread: Thread? = null
    /**
     * Set by the worker, not by the start method, and read there to decide whether to stop a
     * session first.
     */
    @Volatile
    private var isRunning = false
    
    /**
     * Invoked on the worker thread. Null means a conflict is only logged.
     */
    var onVpnConflictCallback: (() -> Unit)? = null
    
    /**
     * The identity check keeps a stale worker that finishes after a restart from clearing the flag
     * its replacement relies on.
     */
    private fun clearRunningIfCurrent() {
        synchronized(this) {
            if (tun2proxyThread === Thread.currentThread()) isRunning = false
        }
    }
    
    // 在后台线程中运行tun2proxy
    private fun runTun2proxy(configJson: String, tunFd: Int) {
        try {
            // 从配置中提取入站地址和端口
            val inboundConfig = extractInbound(configJson)
            val socksPort = inboundConfig.port
            val socksAddress = inboundConfig.listen
            val proxyUrl = "socks5://${socksAddress}:${socksPort}"
            
            // An interrupt during this pause throws InterruptedException, which the catch below
            // logs before clearing the flag.
            Thread.sleep(1000)

            Napier.d("Starting tun2proxy with: proxy=${proxyUrl}, tunFd=${tunFd}, socksPort=${socksPort}", tag = "Tun2proxy")
            
            // Set before the native call, so a start request made while that call is in progress
            // sees a running session and stops it first.
            isRunning = true
            Napier.d("Tun2proxy started successfully", tag = "Tun2proxy")

            val result = MainActivity.startTun2proxy(
                proxyUrl,
                tunFd,
                false,
                false,
                1500,
                4,
                0
            )
            Napier.d("Tun2proxy started result = $result", tag = "Tun2proxy")
            
            // Every outcome clears isRunning unless a newer start replaced this thread, and only -2
            // also fires the conflict callback.
            when (result) {
                0 -> {
                    Napier.d("Tun2proxy completed successfully", tag = "Tun2proxy")
                    clearRunningIfCurrent()
                }
                -1 -> {
                    Napier.e("Tun2proxy failed with generic error: $result", tag = "Tun2proxy")
                    clearRunningIfCurrent()
                }
                -2 -> {
                    Napier.e("VPN conflict detected (another VPN is running): $result", tag = "Tun2proxy")
                    clearRunningIfCurrent()
                    // 回调通知冲突
                    onVpnConflictCallback?.invoke()
                }
                else -> {
                    Napier.e("Tun2proxy failed with unknown error code: $result", tag = "Tun2proxy")
                    clearRunningIfCurrent()
                }
            }
        } catch (e: Exception) {
            Napier.e("Error in tun2proxy thread", throwable = e, tag = "Tun2proxy")
            clearRunningIfCurrent()
        }
    }
    
    /**
     * 清理所有资源
     */
    fun cleanup() {
        // 清理回调
        onVpnConflictCallback = null
        // 强制清理线程和状态
        forceCleanup()
    }
    
    /**
     * 清理回调函数
     */
    fun clearCallback() {
        Napier.d("Clearing VPN conflict callback", tag = "Tun2proxy")
        onVpnConflictCallback = null
    }
    
    /**
     * 强制清理tun2proxy线程和状态
     */
    fun forceCleanup(): Int {
        // After an interrupt this can block the caller for about 200 ms, plus up to 500 ms of
        // polling (five 100 ms waits).
        Napier.d("Force cleaning up tun2proxy", tag = "Tun2proxy")
        
        try {
            // 1. 强制中断线程
            if (tun2proxyThread?.isAlive == true) {
                Napier.d("Interrupting tun2proxy thread", tag = "Tun2proxy")
                try {
                    tun2proxyThread?.interrupt()
                    // 短暂等待
                    Thread.sleep(200)
                } catch (e: Exception) {
                    Napier.e("Error interrupting thread", throwable = e, tag = "Tun2proxy")
                }
            }
            
            // 2. 调用原生清理函数
            val rustResult = MainActivity.forceCleanupTun2proxy()
            Napier.d("Native force cleanup result: $rustResult", tag = "Tun2proxy")
            
            // 3. 等待线程结束
            if (tun2proxyThread?.isAlive == true) {
                var waitCount = 0
                while (tun2proxyThread?.isAlive == true && waitCount < 5) {
                    Thread.sleep(100)
                    waitCount++
                }
                
                if (tun2proxyThread?.isAlive == true) {
                    Napier.w("Thread still alive after cleanup, but continuing", tag = "Tun2proxy")
                }
            }
            
            // 4. 重置所有状态
            tun2proxyThread = null
            isRunning = false
            
            // 5. 返回结果
            return when (rustResult) {
                0 -> 0  // 成功
                -2 -> 0
                else -> rustResult  // 其他错误
            }
            
        } catch (e: Exception) {
            Napier.e("Exception during force cleanup", throwable = e, tag = "Tun2proxy")
            
            // 即使出现异常，也要重置状态
            tun2proxyThread = null
            isRunning = false
            
            // A thrown exception still reports 0 to the caller.
            return 0  // 仍然返回成功，因为状态已经清理
        }
    }
    
    @Synchronized
    fun startTun2proxyInBackground(myVpnService: MyVpnService?, configJson: String) {
        // The object lock is held through the stop and the 2 s wait, so concurrent starts queue
        // behind this one.
        if (isRunning) {
            // 如果已经在运行，先停止
            stopTun2proxyInBackground()
            try {
                Thread.sleep(2000) // 等待资源清理
            } catch (e: InterruptedException) {
                Napier.e("Sleep interrupted", throwable = e, tag = "Tun2proxy")
            }
        }
        
        // If the flag is false but an older registered thread is still alive, no new worker
        // starts.
        if (tun2proxyThread?.isAlive != true) {
            try {
                // A null service or a null tunInterface yields -1, and the call then ends with
                // only a log.
                val tunFileDescriptor = myVpnService?.tunInterface?.fd ?: -1
                if (tunFileDescriptor == -1) {
                    Napier.e("VPN interface not established yet. Cannot start tun2proxy.", tag = "Tun2proxy")
                } else {
                    // The fd is captured now, so the worker keeps this value even if the service's
                    // interface changes later.
                    tun2proxyThread = Thread { runTun2proxy(configJson, tunFileDescriptor) }
                    tun2proxyThread?.start()
                }
            } catch (e: Exception) {
                Napier.e("Error starting tun2proxy", throwable = e, tag = "Tun2proxy")
                isRunning = false
            }
        }
    }
    
    fun stopTun2proxyInBackground() {
        try {
            // 调用原生函数停止 tun2proxy
            val result = MainActivity.stopTun2proxy()
            Napier.d("stopTun2proxy result: $result", tag = "Tun2proxy")
            
            // 尝试中断线程
            if (tun2proxyThread?.isAlive == true) {
                try {
                    tun2proxyThread?.interrupt()
                    Napier.e("interrupting tun2proxy thread", tag = "Tun2proxy")
                } catch (e: Exception) {
                    Napier.e("Error interrupting tun2proxy thread", throwable = e, tag = "Tun2proxy")
                }
            }
            
            // 重置状态
            tun2proxyThread = null
            isRunning = false
            
        } catch (e: Exception) {
            // If the native stop throws, the thread reference and flag are left unchanged.
            Napier.e("Error stopping tun2proxy", throwable = e, tag = "Tun2proxy")
        }
    }
}
