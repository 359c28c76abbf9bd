/*
 * Keeps one process-wide copy of the map view box and parsed regions so that loading and parsing
 * run once until the cache is cleared. getMapData returns the stored pair without locking when
 * both fields are set; otherwise it takes the mutex, checks again, then loads and parses. Each
 * getMapData call refreshes lastAccessTime, which cleanupIfStale compares against a five-minute
 * limit. The returned WorldMapData always holds an empty list; the regions come back as the pair's
 * second value.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.ui.Home.MapDataLoader
import com.ixnebex.huozhongvpn.ui.Home.ParsedRegion
import com.ixnebex.huozhongvpn.ui.Home.ViewBox
import com.ixnebex.huozhongvpn.ui.Home.WorldMapData
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * 地图数据缓存
 * 缓存解析后的 ParsedRegion 列表
 *
 * 过期策略：
 * - 惰性清理：调用 cleanupIfStale() 时检查，距上次访问超过 CACHE_TIMEOUT 则清除
 * - 手动清理：外部可调用 clear()
 */
@OptIn(ExperimentalTime::class)
object MapDataCache {
    /**
     * Serializes loading and clearing so concurrent misses trigger a single load; the fast path
     * reads the fields without it.
     */
    private val mutex = Mutex()

    private var cachedViewBox: ViewBox? = null
    private var cachedParsedRegions: List<ParsedRegion>? = null
    /**
     * Starts at object creation, so cleanupIfStale before any getMapData measures from then.
     */
    private var lastAccessTime: Instant = Clock.System.now()
    private val CACHE_TIMEOUT = 5.minutes

    /**
     * 惰性清理：如果超时则清除缓存
     */
    suspend fun cleanupIfStale() {
        mutex.withLock {
            val now = Clock.System.now()
            val elapsed = now - lastAccessTime
            // Checking the view box is enough because every write sets or clears both fields
            // together.
            if (elapsed > CACHE_TIMEOUT && cachedViewBox != null) {
                Napier.i("[MapDataCache] Clearing stale cache")
                cachedViewBox = null
                cachedParsedRegions = null
            }
        }
    }

    /**
     * 清除缓存
     */
    suspend fun clear() {
        mutex.withLock {
            cachedViewBox = null
            cachedParsedRegions = null
        }
    }

    /**
     * 获取地图数据（含解析后的 Region 列表）
     */
    suspend fun getMapData(): Pair<WorldMapData, List<ParsedRegion>> {
        // Set before the hit check, so every call, hit or miss, postpones stale cleanup.
        lastAccessTime = Clock.System.now()
        // 快速路径：缓存命中
        val vb = cachedViewBox
        val regions = cachedParsedRegions
        if (vb != null && regions != null) {
            return Pair(WorldMapData(vb, emptyList()), regions)
        }
        // 慢速路径：需要加载 + 解析
        return mutex.withLock {
            // 双重检查，可能在等待锁期间已被其他协程填充
            val vb2 = cachedViewBox
            val regions2 = cachedParsedRegions
            if (vb2 != null && regions2 != null) {
                return@withLock Pair(WorldMapData(vb2, emptyList()), regions2)
            }

            // Still holds the mutex here, so a waiting clear or second loader waits until the
            // fields are set.
            withContext(Dispatchers.Default) {
                val start = Clock.System.now()
                try {
                    val mapData = MapDataLoader.loadMapData()
                    val parsedRegions = MapDataLoader.parseRegions(mapData)
                    // Assigned only after both load and parse succeed, so a failure leaves the
                    // cache empty and the next call retries.
                    cachedViewBox = mapData.viewBox
                    cachedParsedRegions = parsedRegions
                    val elapsed = (Clock.System.now() - start).inWholeMilliseconds
                    Napier.i("[MapDataCache] Loaded ${parsedRegions.size} regions in ${elapsed}ms")
                    Pair(WorldMapData(mapData.viewBox, emptyList()), parsedRegions)
                } catch (e: Exception) {
                    Napier.e("[MapDataCache] Failed to load map data: ${e.message}", e)
                    throw e
                }
            }
        }
    }

    /**
     * Read without the mutex, so it may briefly lag a concurrent load or clear.
     */
    val isLoaded: Boolean get() = cachedViewBox != null && cachedParsedRegions != null
}
