/*
 * Polls a NetworkStatsProvider once a second and turns its byte counters into current and average
 * upload/download speeds plus a session byte total, which are handed to a callback on the main
 * dispatcher. Counted bytes sit in totalUsedBytes until one of two loops takes them. Every 30 s
 * the database loop moves them into dbUsedBytes and the repository. Every 3 minutes the server
 * loop reports that pending total through APIService and adopts the returned usage and limit. A
 * separate 15 s loop compares pending plus server usage with the limit and notifies the
 * DataLimitListener. startTracking resets all state and starts these loops, and cancelling its job
 * sends one final report.
 */
package com.ixnebex.huozhongvpn.VPN

import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.DataUsage

import io.github.aakira.napier.Napier

import java.util.concurrent.CancellationException

import kotlin.math.round

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * One snapshot for the UI, with speeds in KB/s and usage counted from the session start.
 */
data class TrafficStats(
    val uploadSpeedKBps: Double = 0.0,
    val downloadSpeedKBps: Double = 0.0,
    val averageUploadSpeedKBps: Double = 0.0,
    val averageDownloadSpeedKBps: Double = 0.0,
    val totalUsageBytes: Long = 0L,
    val totalUsageMB: Double = 0.0
) {
    /**
     * Produces "upload,download", for example 1536.0 and 12.0 become "1.5 MB/s,12.0 KB/s".
     */
    override fun toString(): String {
        return formatSpeed(uploadSpeedKBps) + "," +
            formatSpeed(downloadSpeedKBps)
    }

    private fun formatSpeed(speedKBps: Double): String {
        return when {
            // From 1024 KB/s upward the value is divided by 1024, so 2048.0 prints as "2.0 MB/s".
            speedKBps >= 1024 -> "${(speedKBps / 1024).roundToTwoDecimals()} MB/s"
            else -> "${speedKBps.roundToTwoDecimals()} KB/s"
        }
    }
}

/**
 * All counters are plain mutable fields shared by the coroutines that startTracking launches.
 */
class TrafficTracker(
    private val statsProvider: NetworkStatsProvider,
    private val dataLimitListener: DataLimitListener? = null
) : KoinComponent{
    /**
     * Bytes counted since the last flush to the database or server. Both flush loops reset it to
     * zero.
     */
    private var totalUsedBytes = 0L
    /**
     * Baselines for the next delta. A lastUpdateTime of 0 means no baseline has been taken yet.
     */
    private var lastUploadBytes = 0L
    private var lastDownloadBytes = 0L
    private var lastUpdateTime = 0L
    /**
     * Running sums and count of the samples that had traffic, used for the averages.
     */
    private var totalUploadSpeed = 0.0
    private var totalDownloadSpeed = 0.0
    private var speedSampleCount = 0
    private var currentAvgUploadSpeed = 0.0
    private var currentAvgDownloadSpeed = 0.0
    /**
     * Grows for the whole session and is cleared only in startTracking, not by flushes.
     */
    private var sessionUsedBytes = 0L
    /**
     * Bytes saved in the database but not yet accepted by the server. The amount still to report
     * is totalUsedBytes + dbUsedBytes.
     */
    private var dbUsedBytes = 0L
    private var trackingJob: Job? = null
    private var serverLimitTrackingJob: Job? = null
    private var serverLimit = 0L
    private var serverCurrentUsage = 0L

    private val apiService: APIService by inject()
    private val dbRepository: DatabaseRepository by inject()
    /**
     * Set while the 3-minute server call runs so the database loop does not write at the same
     * time.
     */
    private var serverUpdateInProgress = false
    private val dbData: StateFlow<DataUsage?> = dbRepository.dataUsage
    fun getSessionUsageMB(): Double =
        sessionUsedBytes / (1024.0 * 1024.0)

    fun getSessionUsageBytes(): Long = sessionUsedBytes

    /**
     * The provider counters are cumulative, so speed is the delta over the elapsed time. For
     * example, 4096 more upload bytes over 2.0 s gives 4096 / 2 / 1024 = 2.0 KB/s.
     */
    private suspend fun calculateSpeeds(): TrafficStats {
        val currentTime = TimeProvider.currentTimeMillis()
        val uploadBytes = statsProvider.getUploadBytes()
        val downloadBytes = statsProvider.getDownloadBytes()

        // Only seeds the baselines on the first call and returns all-zero stats.
        if (lastUpdateTime == 0L) {
            lastUploadBytes = uploadBytes
            lastDownloadBytes = downloadBytes
            lastUpdateTime = currentTime
            return TrafficStats()
        }

        val timeDiffSeconds = (currentTime - lastUpdateTime) / 1000.0
        // With zero elapsed time the method returns empty stats and keeps the old baseline.
        if (timeDiffSeconds <= 0) return TrafficStats()

        val currentUploadSpeed = (uploadBytes - lastUploadBytes).toDouble() /
            timeDiffSeconds / 1024.0
        val currentDownloadSpeed = (downloadBytes - lastDownloadBytes).toDouble() /
            timeDiffSeconds / 1024.0

        val roundedUploadSpeed = round(currentUploadSpeed * 100) / 100
        val roundedDownloadSpeed = round(currentDownloadSpeed * 100) / 100

        // Idle branch: baselines and lastUpdateTime stay unchanged, so small deltas carry into the
        // next sample over a longer span. Idle seconds do not lower the averages.
        if (roundedUploadSpeed <= 0 && roundedDownloadSpeed <= 0) {
            return TrafficStats(
                totalUsageBytes = sessionUsedBytes,
                totalUsageMB = sessionUsedBytes / (1024.0 * 1024.0),
                averageUploadSpeedKBps = currentAvgUploadSpeed,
                averageDownloadSpeedKBps = currentAvgDownloadSpeed
            )
        }

        // Upload and download both count toward usage.
        val bytesUsed = (uploadBytes - lastUploadBytes) + (downloadBytes - lastDownloadBytes)
        totalUsedBytes += bytesUsed
        sessionUsedBytes += bytesUsed

        totalUploadSpeed += roundedUploadSpeed
        totalDownloadSpeed += roundedDownloadSpeed
        speedSampleCount++

        currentAvgUploadSpeed = round(totalUploadSpeed / speedSampleCount * 100) / 100
        currentAvgDownloadSpeed =
            round(totalDownloadSpeed / speedSampleCount * 100) / 100

        lastUploadBytes = uploadBytes
        lastDownloadBytes = downloadBytes
        lastUpdateTime = currentTime

        return TrafficStats(
            uploadSpeedKBps = roundedUploadSpeed,
            downloadSpeedKBps = roundedDownloadSpeed,
            averageUploadSpeedKBps = currentAvgUploadSpeed,
            averageDownloadSpeedKBps = currentAvgDownloadSpeed,
            totalUsageBytes = sessionUsedBytes,
            totalUsageMB = sessionUsedBytes / (1024.0 * 1024.0)
        )
    }

    private fun resetAverageCalculation() {
        totalUploadSpeed = 0.0
        totalDownloadSpeed = 0.0
        speedSampleCount = 0
        currentAvgUploadSpeed = 0.0
        currentAvgDownloadSpeed = 0.0
    }

    /**
     * Clearing lastUpdateTime puts calculateSpeeds back into seeding mode.
     */
    private fun resetTrackingVariables() {
        totalUsedBytes = 0L
        lastUploadBytes = 0L
        lastDownloadBytes = 0L
        lastUpdateTime = 0L
    }

    fun getFinalAvgUploadSpeed(): Double = currentAvgUploadSpeed
    fun getFinalAvgDownloadSpeed(): Double = currentAvgDownloadSpeed
    fun getFinalSessionUsageMB(): Double = (sessionUsedBytes / (1024.0 * 1024.0)).roundToTwoDecimals()
    fun getFinalSessionUsageBytes(): Long = sessionUsedBytes

    /**
     * Sends the whole pending amount. Only a non-null response clears the database and counters
     * and adopts the server's usage and limit. A null response or an exception keeps the bytes for
     * a later attempt.
     */
    private suspend fun updateServerDataUsageOnce() {
        val usedBytes = totalUsedBytes + dbUsedBytes
        if (usedBytes <= 0) {
            Napier.i("[TrafficTracker] No new data to update")
            return
        }

        try {
            val response = apiService.recordTrafficUsage(usedBytes)
            if (response != null) {
                Napier.i("[TrafficTracker] Updated Server Data Usage: $usedBytes")
                Napier.i("[TrafficTracker] Server Updated Current Usage: ${response.currentUsage}")
                dbRepository.updateDataUsed(0L)
                dbUsedBytes = 0
                totalUsedBytes = 0
                serverLimit = response.maxUsage ?: serverLimit
                serverCurrentUsage = response.currentUsage ?: 0L
                Napier.i("[TrafficTracker] Server Response Current Usage: $serverCurrentUsage")
            }
        } catch (e: Exception) {
            Napier.e("[TrafficTracker] Error updating server data usage: ${e.message}")
        }
    }

    /**
     * Cancelling the tracking job also cancels the child loops it launched.
     */
    private fun stopTracking() {
        trackingJob?.cancel()
        trackingJob = null
        serverLimitTrackingJob?.cancel()
        serverLimitTrackingJob = null

    }

    /**
     * Starts a fresh session but keeps unreported bytes from the database, so earlier usage is
     * still sent to the server.
     */
    fun startTracking(
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
        onStatsUpdate: (TrafficStats) -> Unit,
        serverLimit: Long = 0L,
        initialServerUsage: Long = 0L
    ): Job {
        stopTracking()
        resetAverageCalculation()
        resetTrackingVariables()

        // Unreported bytes persisted by an earlier session.
        val dbData = dbData.value?.dataUsed ?: 0L
        sessionUsedBytes = 0

        dbUsedBytes = dbData
        this.serverLimit = serverLimit
        this.serverCurrentUsage = initialServerUsage

        Napier.i("[TrafficTracker] Database Used (Haven't update to server): $dbData")

        val scope = scope.launch {
            try {
                // The loop below runs immediately after seeding, so the first sample can see
                // near-zero elapsed time and return empty stats.
                lastUploadBytes = statsProvider.getUploadBytes()
                lastDownloadBytes = statsProvider.getDownloadBytes()
                lastUpdateTime = TimeProvider.currentTimeMillis()

                // The flush loops are children of this job and stop when it is cancelled.
                launch {
                    launch { updateServerDataUsed() }
                    launch { dbUpdateDataUsage() }
                }

                // Start server limit tracking
                if (serverLimit > 0) {
                    // Starts only when a positive limit is passed in. A limit learned later from
                    // the server does not start this loop.
                    serverLimitTrackingJob = launch { checkServerLimit() }
                }

                while (true) {
                    val stats = calculateSpeeds()
                    // The callback always runs on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        onStatsUpdate(stats)
                    }
                    delay(1000)
                }
            } catch (e: CancellationException) {
                Napier.i("[TrafficTracker] Traffic tracking stopped normally")
                Napier.i("[TrafficTracker] Final Average Upload Speed: $currentAvgUploadSpeed KB/s")
                Napier.i("[TrafficTracker] Final Average Download Speed: $currentAvgDownloadSpeed KB/s")
                Napier.i("[TrafficTracker] Total Session Usage: ${getSessionUsageMB()} MB")

                withContext(NonCancellable) {
                    updateServerDataUsageOnce()
                }
                throw e
            } catch (e: Exception) {
                Napier.i("[TrafficTracker] Traffic tracking stopped due to error: ${e.message}")
            }
        }
        trackingJob = scope
        return scope
    }


    /**
     * For example, 100 MB pending plus 900 MB on the server against a 1000 MB limit fires the
     * listener once and ends the loop.
     */
    private suspend fun checkServerLimit() {
        while (true) {
            val currentTotal = totalUsedBytes + dbUsedBytes
            val totalUsage = currentTotal + serverCurrentUsage
            Napier.i("[TrafficTracker] Current Usage: $totalUsage / $serverLimit")

            if (serverLimit > 0 && totalUsage >= serverLimit) {
                Napier.i("[TrafficTracker] Data limit reached: $totalUsage >= $serverLimit")
                withContext(Dispatchers.Main) {
                    dataLimitListener?.onLimitReached()
                }
                break
            }
            delay(15000)
        }
    }

    /**
     * Unlike updateServerDataUsageOnce, this loop sends even when the pending total is zero.
     */
    private suspend fun updateServerDataUsed() {
        while (true) {
            delay(180000) // 3 minutes
            serverUpdateInProgress = true
            try {
                val usedBytes = totalUsedBytes + dbUsedBytes
                val response = apiService.recordTrafficUsage(usedBytes)
                if (response != null) {
                    Napier.i("[TrafficTracker] Updated Server Data Usage: $usedBytes")
                    dbRepository.updateDataUsed(0L)
                    dbUsedBytes = 0
                    totalUsedBytes = 0
                    // If the response has no currentUsage, it falls back to 0, while a missing
                    // maxUsage keeps the old limit.
                    serverCurrentUsage = response.currentUsage ?: 0L
                    serverLimit = response.maxUsage ?: serverLimit
                    Napier.i("[TrafficTracker] Server Response Current Usage: $serverCurrentUsage")
                }
            } catch (e: Exception) {
                Napier.e("[TrafficTracker] Error updating server data usage: ${e.message}")
            } finally {
                serverUpdateInProgress = false
            }
        }
    }

    /**
     * Moves counted bytes into the cumulative database value, so each byte is stored once. For
     * example, with 5000 in the database and 1000 new bytes, it writes 6000 and zeroes
     * totalUsedBytes.
     */
    private suspend fun dbUpdateDataUsage() {
        delay(30000)
        while (true) {
            if (serverUpdateInProgress) {
                Napier.i("[TrafficTracker] Skipping database update - server update in progress")
            } else {
                val newDbUsedBytes = totalUsedBytes + dbUsedBytes
                dbRepository.updateDataUsed(newDbUsedBytes)
                dbUsedBytes = newDbUsedBytes
                totalUsedBytes = 0
                Napier.i("[TrafficTracker] Database updated total data used: $dbUsedBytes")
            }
            delay(30000)
        }
    }
}

/**
 * Uses kotlin.math.round, which rounds halves to the even neighbour.
 */
private fun Double.roundToTwoDecimals(): Double {
    return round(this * 100) / 100
}
