/*
 * Watches whether the backend answers and publishes the result as a StateFlow that starts out
 * true. startMonitoringAfterTimeout launches one coroutine on an IO scope. That coroutine waits
 * for the blocking plugin's initial check and for the URLs to be ready, then probes the backend up
 * to three times. If every probe fails, it marks the state disconnected and polls every 5 s until
 * a probe succeeds, asking the initializer to refresh the proxy at most once per 30 s. The atomic
 * isMonitoring flag blocks duplicate starts, each exit of the coroutine clears it, and
 * stopMonitoring or dispose clear it from outside.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.Blocking.ApiBlockingPluginState
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.http.isSuccess
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * 后台服务器连通性监控
 * - 当检测到超时需要启动时调用 startMonitoringAfterTimeout()
 * - 注意：请不要在外部直接设置连接状态，应由监控器自动设置
 */
class BackendConnectivityMonitor(
    private val httpClient: HttpClient,
    private val appInitializer: AppInitializer
) : NetworkMonitor {
    companion object {
        private const val TAG = "[BackendConnectivityMonitor]"
        private const val CHECK_INTERVAL_MS = 5000L              // 每次检查后的间隔
        private const val CONNECTION_TIMEOUT_MS = 5000L          // 网络请求超时
        private const val REFRESH_PROXY_INTERVAL_MS = 30000L     // 代理刷新间隔
        private const val URL_READY_TIMEOUT_MS = 30000L          // 等待URL就绪的超时
    }

    /**
     * Starts optimistic, so the state reads true until the monitoring coroutine sets it false;
     * only this class writes it.
     */
    private val _isConnected = MutableStateFlow(true)
    override fun isConnected(): StateFlow<Boolean> = _isConnected.asStateFlow()

    /**
     * SupervisorJob keeps a failing child from cancelling the scope, and Dispatchers.IO suits the
     * blocking network waits.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var monitoringJob: Job? = null
    /**
     * Atomic so that when startMonitoringAfterTimeout is called concurrently, compareAndSet lets
     * only one caller launch; the polling loop also reads it so stopMonitoring can end the loop.
     */
    private val isMonitoring = atomic(false)

    /**
     * 等待URL就绪（带超时）
     * @return true 如果URL就绪，false 如果超时或异常
     */
    private suspend fun waitForUrlsReady(): Boolean {
        return try {
            // first { it } suspends until the flow holds true, so the result is either true or
            // null once 30000 ms pass.
            val result = withTimeoutOrNull(URL_READY_TIMEOUT_MS) {
                AppInitializationState.isUrlsReady.first { it }
            }

            if (result == true) {
                true
            } else {
                Napier.e("Timeout waiting for URLs", tag = TAG)
                false
            }
        } catch (e: Exception) {
            Napier.e("Error waiting for URLs: ${e.message}", tag = TAG)
            false
        }
    }
    /**
     * 简洁的连通性检查
     */
    override suspend fun checkConnection(): Boolean {
        // Returns false at once, with no request, while the URLs are not ready; it does not wait
        // for them.
        if (!AppInitializationState.isUrlsReady.value) return false

        return try {
            val backendUrl = UrlManager.getBackendUrl()

            // 空值或本地地址检查
            if (backendUrl.isBlank() || backendUrl.contains("localhost")) {
                return false
            }

            // Any 2xx status counts as reachable; the request and connect limits are 5000 ms each.
            httpClient.get("$backendUrl/api/header-test") {
                timeout {
                    requestTimeoutMillis = CONNECTION_TIMEOUT_MS
                    connectTimeoutMillis = CONNECTION_TIMEOUT_MS
                }
            }.status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Napier.e("Connection check failed: ${e.message}", tag = TAG)
            false
        }
    }

    /**
     * Clears the flag before cancelling, then cancels the whole scope, so coroutines launched
     * after this never run.
     */
    override fun dispose() {
        isMonitoring.value = false
        monitoringJob?.cancel()
        monitoringJob = null
        scope.cancel()
    }

    /**
     * Mirrors the early returns of checkConnection without making a request; the loop uses it to
     * skip a tick.
     */
    fun isReadyToCheck(): Boolean {
        return AppInitializationState.isUrlsReady.value &&
                UrlManager.getBackendUrl().let { it.isNotBlank() && !it.contains("localhost") }
    }

    /**
     * 超时后启动连通性监控（重复调用会被忽略）
     */
    @OptIn(ExperimentalTime::class)
    override fun startMonitoringAfterTimeout() {
        if (!isMonitoring.compareAndSet(false, true)) {
            Napier.d("Already monitoring — ignoring duplicate timeout", tag = TAG)
            return
        }

        monitoringJob = scope.launch {
            // *** Wait for the initial blocking check to finish BEFORE going offline ***
            if (!ApiBlockingPluginState.isInitialCheckComplete.value) {
                Napier.w("Initial blocking check not complete - waiting before deciding offline state", tag = TAG)
                // Waits up to 15000 ms. On timeout it marks the state offline and stops without
                // probing or polling.
                val checkResult = withTimeoutOrNull(15_000) {
                    ApiBlockingPluginState.isInitialCheckComplete.first { it }
                }

                if (checkResult == null) {
                    Napier.e("Timed out waiting for initial blocking check", tag = TAG)
                    _isConnected.value = false
                    isMonitoring.value = false
                    return@launch
                }

                // Check completed — if the backend is reachable, do NOT go offline
                if (checkConnection()) {
                    Napier.i("Blocking check completed and connection is fine — not offline", tag = TAG)
                    _isConnected.value = true
                    isMonitoring.value = false
                    return@launch
                }

                // Blocking check ran but couldn't recover — proceed with offline setup
                Napier.w("Blocking check completed but connection failed — going offline", tag = TAG)
                // The state is set offline here, but control still passes through the URL wait and
                // the three probes below, which can set it back to true.
                _isConnected.value = false
            }

            // *** Initial timeout is done — decide whether to set offline state. ***
            Napier.w("API timeout - starting network monitoring", tag = TAG)

            if (!waitForUrlsReady()) {
                Napier.e("URLs not ready — stopping monitoring", tag = TAG)
                isMonitoring.value = false
                return@launch
            }

            // Do up to 3 quick checks before marking offline
            var firstCheckPassed = false
            // Probes three times with 2000 ms gaps and no delay after the last one. If every probe
            // hits its 5000 ms limit, this takes about 3 × 5000 + 2 × 2000 = 19000 ms.
            for (attempt in 1..3) {
                if (checkConnection()) {
                    firstCheckPassed = true
                    break
                }
                Napier.w("Initial check attempt $attempt failed", tag = TAG)
                if (attempt < 3) delay(2000)
            }

            if (firstCheckPassed) {
                Napier.i("Initial check passed — no monitoring needed", tag = TAG)
                _isConnected.value = true
                isMonitoring.value = false
                return@launch
            }

            // *** Every attempt above failed — mark offline ***
            Napier.w("Connection check failed after 3 attempts — starting monitoring loop", tag = TAG)
            _isConnected.value = false

            // Used only in the log message; it grows by 5000 per failed probe, and ticks skipped
            // by isReadyToCheck are not counted.
            var elapsedAfterStart = 0L
            var lastProxyRefresh = Clock.System.now()

            // Each tick delays first, so the first probe in the loop runs 5 s after the state was
            // marked offline.
            while (isActive && isMonitoring.value) {
                delay(CHECK_INTERVAL_MS)

                if (!isReadyToCheck()) {
                    Napier.d("URL not ready, skipping check", tag = TAG)
                    continue
                }

                // Check connection
                val isFine = checkConnection()
                // A true result is published and ends the loop, so the state only stays false
                // while the probes keep failing.
                _isConnected.value = isFine

                if (isFine) {
                    Napier.i("Connection restored", tag = TAG)
                    isMonitoring.value = false
                    return@launch
                }

                // 更新已用时间
                elapsedAfterStart += CHECK_INTERVAL_MS

                // 检查于是否需要刷新代理
                val now = Clock.System.now()
                // Measured by wall clock from the start of the loop. If probes fail instantly, the
                // first refresh comes on the sixth tick (6 × 5000 = 30000 ms); slow probes make it
                // come sooner in ticks.
                val timeSinceRefresh = (now - lastProxyRefresh).inWholeMilliseconds

                if (timeSinceRefresh >= REFRESH_PROXY_INTERVAL_MS) {
                    Napier.w("Refreshing proxy after ${elapsedAfterStart / 1000}s", tag = TAG)

                    try {
                        // On true, it waits 2000 ms for the new proxy and probes once more; on
                        // false or an exception, polling simply goes on.
                        if (appInitializer.refreshProxyConfiguration()) {
                            // 等待代理生效
                            delay(2000)

                            // 立即检查
                            if (checkConnection()) {
                                Napier.i("Connection restored after refresh", tag = TAG)
                                _isConnected.value = true
                                isMonitoring.value = false
                                return@launch
                            }
                        } else {
                            Napier.w("Proxy refresh failed", tag = TAG)
                        }
                    } catch (e: Exception) {
                        Napier.e("Proxy refresh error: ${e.message}", tag = TAG)
                    }

                    // Set whether the refresh succeeded, failed or threw, and taken from the start
                    // of this tick, so the next refresh is due 30000 ms after that moment.
                    lastProxyRefresh = now
                }
            }
        }
    }

    /**
     * Unlike dispose, this leaves the scope alive, so startMonitoringAfterTimeout can launch a new
     * monitoring run later.
     */
    override fun stopMonitoring() {
        isMonitoring.value = false
        monitoringJob?.cancel()
        monitoringJob = null
    }
}
