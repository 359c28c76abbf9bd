/*
 * Downloads an update file through the Android system download service, reports its progress as a
 * Flow, keeps a JSON session in app-private storage so a later call can reattach to the same
 * queued download, and launches the package installer for the result. downloadFile either reuses
 * the session's download id or enqueues a new request, then monitorDownload polls the system
 * download table once a second, emitting progress and rewriting the session on each emission. The
 * fields currentDownloadId and isMonitoring are shared between the polling loop and the cancel
 * methods: cancelling clears the id and drops the flag, so the loop stops at its next check.
 * resumeDownloadFromSession and hasActiveDownload decide what to do from the saved session's
 * state.
 */
package com.ixnebex.huozhongvpn.Core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.ixnebex.huozhongvpn.Network.DownloadSession
import io.github.aakira.napier.Napier
import java.io.File
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json

/**
 * Implements DownloadManager on top of the system service; one instance tracks at most one
 * download id at a time.
 */
class AndroidDownloadManager(private val context: Context) : DownloadManager {
    private val androidDownloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager

    /**
     * ignoreUnknownKeys lets a session file with extra keys still decode instead of throwing,
     * which getDownloadSession would turn into null.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * A single fixed file, so only one session persists and each save replaces the previous one.
     */
    private val sessionFile = File(context.filesDir, "download_session.json")

    /**
     * -1 means no tracked download; every check uses > 0, so any non-positive id is treated as
     * none.
     */
    private var currentDownloadId: Long = -1
    /**
     * Loop flag for monitorDownload; cancelDownloadSync sets it false, which ends polling on the
     * next loop test.
     */
    private var isMonitoring = false

    override suspend fun initialize() {
        // Nothing to initialize
    }

    /**
     * Returns a cold channelFlow: nothing is queried or enqueued until it is collected, and flowOn
     * moves that work to the IO dispatcher.
     */
    override suspend fun downloadFile(
        url: String,
        fileName: String,
        destinationPath: String?
    ): Flow<DownloadProgress> = channelFlow {
        try {
            // Check if we have an existing session
            val existingSession = getDownloadSession()
            // All four conditions must hold; isDownloadValid rejects ids <= 0, rows the system no
            // longer has, and STATUS_FAILED. For example a session with the same url but a
            // different fileName starts a fresh download.
            val canResume = existingSession != null &&
                    existingSession.url == url &&
                    existingSession.fileName == fileName &&
                    isDownloadValid(existingSession.downloadId)

            // The repeated null test gives the compiler a smart cast to a non-null session.
            if (canResume && existingSession != null) {
                currentDownloadId = existingSession.downloadId
                Napier.d("Resuming existing download", tag = "AndroidDownloadManager")
            } else {
                // Start new download
                currentDownloadId = startNewDownload(url, fileName, destinationPath)
                Napier.d("Started new download", tag = "AndroidDownloadManager")
            }

            // Suspends until a terminal state, a missing row, an exception or cancellation; the
            // flow completes when it returns.
            monitorDownload(this, currentDownloadId, url, fileName, destinationPath)

        } catch (e: Exception) {
            Napier.e("Error in downloadFile: ${e.message}", e, tag = "AndroidDownloadManager")
            // Errors before monitoring starts, such as enqueue throwing, reach the collector as
            // one Failed emission with zero bytes instead of a flow exception.
            send(DownloadProgress(0, 0, 0f, DownloadState.Failed))
        }
    }.flowOn(Dispatchers.IO)

    private fun startNewDownload(
        url: String,
        fileName: String,
        destinationPath: String?
    ): Long {
        // Without destinationPath the target is "updates" under the app's external Downloads
        // directory, the same folder getDownloadPath, getFullDownloadPath and hasActiveDownload
        // compute.
        val downloadDir =
            destinationPath?.let { File(it) } ?: File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "updates"
            )

        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
        }
        // Any leftover file from an earlier attempt is deleted first so the target path is free
        // for the new download.
        File(downloadDir, fileName).let { if (it.exists()) it.delete() }

        val request = android.app.DownloadManager.Request(Uri.parse(url)).apply {
            setTitle("App Update")
            setDescription("Downloading update...")
            // The system notification is shown while running and stays after completion.
            setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationUri(Uri.fromFile(File(downloadDir, fileName)))
            // Allow download over mobile data and wifi
            setAllowedNetworkTypes(
                android.app.DownloadManager.Request.NETWORK_WIFI or
                        android.app.DownloadManager.Request.NETWORK_MOBILE
            )
            setAllowedOverRoaming(true)
            setAllowedOverMetered(true)
        }

        // The id assigned by the system becomes currentDownloadId and is the key for every later
        // query, removal and saved session.
        return androidDownloadManager.enqueue(request)
    }

    @OptIn(ExperimentalTime::class)
    private suspend fun monitorDownload(
        scope: ProducerScope<DownloadProgress>,
        downloadId: Long,
        url: String,
        fileName: String,
        destinationPath: String?
    ) {
        isMonitoring = true
        // The first comparison in shouldEmitProgress is against the DownloadProgress() defaults.
        var lastEmittedProgress = DownloadProgress()

        try {
            // Ends when a cancel clears isMonitoring or the collector cancels the producer scope.
            while (isMonitoring && scope.isActive) {
                val query = android.app.DownloadManager.Query().setFilterById(downloadId)
                val cursor = androidDownloadManager.query(query)

                // A null cursor skips this round and retries after the delay.
                if (cursor != null) {
                    cursor.use {
                        if (it.moveToFirst()) {
                            val statusColumn =
                                it.getInt(it.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS))
                            val bytesDownloaded =
                                it.getLong(it.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                            val bytesTotal =
                                it.getLong(it.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            val reasonColumn =
                                it.getInt(it.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_REASON))

                            // Fraction of bytes received: 2,500,000 of 10,000,000 gives 0.25. A
                            // total of zero or below (size not yet known) reports 0 rather than
                            // dividing by it.
                            val progress = if (bytesTotal > 0) {
                                bytesDownloaded.toFloat() / bytesTotal.toFloat()
                            } else 0f

                            val state =
                                mapDownloadStatus(statusColumn, reasonColumn)

                            val currentProgress = DownloadProgress(
                                bytesDownloaded = bytesDownloaded,
                                totalBytes = bytesTotal,
                                progress = progress,
                                state = state
                            )

                            // Only emit if progress changed significantly
                            if (shouldEmitProgress(lastEmittedProgress, currentProgress)) {
                                // The session is written only when progress is emitted, so disk
                                // writes follow state changes and 1% steps, not every poll.
                                scope.send(currentProgress)
                                lastEmittedProgress = currentProgress

                                // Save session for persistence
                                saveDownloadSession(
                                    DownloadSession(
                                        url = url,
                                        fileName = fileName,
                                        destinationPath = destinationPath,
                                        totalBytes = bytesTotal,
                                        bytesDownloaded = bytesDownloaded,
                                        state = state,
                                        timestamp = Clock.System.now().toEpochMilliseconds(),
                                        downloadId = downloadId
                                    )
                                )
                            }

                            // Check if download is complete, failed or cancelled
                            when (state) {
                                // Terminal branches run after the emit check, so a terminal state
                                // that differs from the last emitted one has already been sent and
                                // saved before the loop returns.
                                DownloadState.Completed -> {
                                    isMonitoring = false
                                    Napier.i(
                                        "Download completed successfully",
                                        tag = "AndroidDownloadManager"
                                    )
                                    return
                                }

                                // The reason code only feeds the log message; the emitted progress
                                // carries just the Failed state, and the saved Failed session
                                // makes resumeDownloadFromSession return null.
                                DownloadState.Failed -> {
                                    isMonitoring = false
                                    val errorMessage = getErrorMessage(reasonColumn)
                                    Napier.e(
                                        "Download failed: $errorMessage",
                                        tag = "AndroidDownloadManager"
                                    )
                                    return
                                }

                                DownloadState.Cancelled -> {
                                    isMonitoring = false
                                    Napier.w("Download cancelled", tag = "AndroidDownloadManager")
                                    return
                                }

                                else -> {
                                    // Continue monitoring
                                }
                            }
                        } else {
                            // Download not found in queue
                            Napier.w(
                                "Download not found in queue",
                                tag = "AndroidDownloadManager"
                            )
                            // A missing row, for example after cancelDownloadSync removed the id,
                            // is reported as Failed and ends monitoring.
                            scope.send(DownloadProgress(0, 0, 0f, DownloadState.Failed))
                            isMonitoring = false
                            return
                        }
                    }
                }

                // One-second polling interval; the delay also lets a cancelled collector stop the
                // loop promptly.
                delay(1000) // Check progress every second
            }
        } catch (e: Exception) {
            Napier.e("Error monitoring download: ${e.message}", e, tag = "AndroidDownloadManager")
            // Query or column lookup errors become a single Failed emission rather than
            // propagating to the collector.
            scope.send(DownloadProgress(0, 0, 0f, DownloadState.Failed))
            isMonitoring = false
        }
    }

    /**
     * Emits on any state change, a progress move of at least one percentage point, or the first
     * time a positive total appears. Example: last 0.25, current 0.255 is skipped; current 0.27 is
     * emitted.
     */
    private fun shouldEmitProgress(last: DownloadProgress, current: DownloadProgress): Boolean {
        return current.state != last.state ||
                kotlin.math.abs(current.progress - last.progress) >= 0.01f || // Update every 1%
                (current.totalBytes > 0 && last.totalBytes == 0L) // Got total size
    }

    /**
     * A pending download maps to Idle, and any status code not listed maps to Failed, which stops
     * monitoring.
     */
    private fun mapDownloadStatus(status: Int, reason: Int): DownloadState {
        return when (status) {
            android.app.DownloadManager.STATUS_PENDING -> DownloadState.Idle
            android.app.DownloadManager.STATUS_RUNNING -> DownloadState.Downloading
            android.app.DownloadManager.STATUS_PAUSED -> DownloadState.Paused
            android.app.DownloadManager.STATUS_SUCCESSFUL -> DownloadState.Completed
            android.app.DownloadManager.STATUS_FAILED -> DownloadState.Failed
            else -> DownloadState.Failed
        }
    }

    /**
     * Unlisted reason codes fall back to a message carrying the raw number.
     */
    private fun getErrorMessage(reason: Int): String {
        return when (reason) {
            android.app.DownloadManager.ERROR_CANNOT_RESUME -> "Cannot resume download"
            android.app.DownloadManager.ERROR_DEVICE_NOT_FOUND -> "No external storage device found"
            android.app.DownloadManager.ERROR_FILE_ALREADY_EXISTS -> "File already exists"
            android.app.DownloadManager.ERROR_FILE_ERROR -> "File error occurred"
            android.app.DownloadManager.ERROR_HTTP_DATA_ERROR -> "HTTP data error"
            android.app.DownloadManager.ERROR_INSUFFICIENT_SPACE -> "Insufficient storage space"
            android.app.DownloadManager.ERROR_TOO_MANY_REDIRECTS -> "Too many redirects"
            android.app.DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> "Unhandled HTTP response code"
            android.app.DownloadManager.ERROR_UNKNOWN -> "Unknown error"
            else -> "Download failed with reason: $reason"
        }
    }

    /**
     * Pending, running, paused and successful rows all count as valid; only failed or missing
     * rows, a null cursor, or a query error give false.
     */
    private fun isDownloadValid(downloadId: Long): Boolean {
        if (downloadId <= 0) return false

        return try {
            val query = android.app.DownloadManager.Query().setFilterById(downloadId)
            val cursor = androidDownloadManager.query(query)
            cursor?.use {
                it.moveToFirst() &&
                        it.getInt(it.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS)) !=
                        android.app.DownloadManager.STATUS_FAILED
            } ?: false
        } catch (_: Exception) {
            false
        }
    }

    override suspend fun pauseDownload() {
        // Pausing is not supported; this is a no-op
    }

    /**
     * Returns null when there is no session, so callers can distinguish "nothing to resume" from a
     * flow.
     */
    override suspend fun resumeDownloadFromSession(): Flow<DownloadProgress>? {
        val session = getDownloadSession() ?: return null

        return when (session.state) {
            // A completed session is replayed as one full-progress emission without checking that
            // the file is still on disk.
            DownloadState.Completed -> channelFlow {
                send(
                    DownloadProgress(
                        bytesDownloaded = session.totalBytes,
                        totalBytes = session.totalBytes,
                        progress = 1f,
                        state = DownloadState.Completed
                    )
                )
            }

            DownloadState.Downloading, DownloadState.Paused -> {
                // downloadFile decides again whether the saved id is still usable or a new
                // download must be enqueued.
                downloadFile(session.url, session.fileName, session.destinationPath)
            }

            else -> null
        }
    }

    /**
     * Falls back to the saved session's id when this instance tracks none, then clears the session
     * whether or not a removal happened.
     */
    override suspend fun cancelDownload() {
        withContext(Dispatchers.IO) {
            if (currentDownloadId <= 0) {
                currentDownloadId = getDownloadSession()?.downloadId ?: -1
            }
            cancelDownloadSync()
            clearDownloadSession()
        }
    }

    /**
     * Non-suspending; acts only on currentDownloadId and leaves the session file as it is, unlike
     * cancelDownload.
     */
    override fun cancelDownloadSync() {
        try {
            val downloadId = currentDownloadId
            if (downloadId > 0) {
                // Removing the id from the system queue makes a running monitor see a missing row
                // or an ended loop.
                androidDownloadManager.remove(downloadId)
                currentDownloadId = -1
                isMonitoring = false
                Napier.i("Download cancelled (sync)", tag = "AndroidDownloadManager")
            }
        } catch (e: Exception) {
            Napier.e(
                "Error cancelling download: ${e.message}",
                e,
                tag = "AndroidDownloadManager"
            )
        }
    }

    /**
     * Returns false when the file is absent or anything in building or starting the intent throws.
     */
    override suspend fun installApk(filePath: String): Boolean {
        return try {
            val file = File(filePath)
            if (!file.exists()) {
                return false
            }

            // The authority must match a FileProvider declared with packageName plus ".provider",
            // otherwise getUriForFile throws and false is returned.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider",
                file
            )

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                // NEW_TASK is required to start an activity from a non-Activity context; the read
                // grant lets the installer open the content URI.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            context.startActivity(intent)
            // Cleared as soon as the installer starts; whether installation finishes is not
            // observed here.
            clearDownloadSession() // Clear session once the installer is launched
            true
        } catch (e: Exception) {
            Napier.e("APK installation failed: ${e.message}", e, tag = "AndroidDownloadManager")
            false
        }
    }

    override suspend fun hasActiveDownload(): Boolean {
        val session = getDownloadSession() ?: return false

        return when (session.state) {
            // A completed session counts only if the file exists and its length equals the
            // recorded totalBytes, so a partly deleted or replaced file reads as no active
            // download.
            DownloadState.Completed -> {
                // Check if file still exists with the expected size
                val file = session.destinationPath?.let { File(it) } ?: File(
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "updates"
                )
                val apkFile = File(file, session.fileName)
                apkFile.exists() && apkFile.length() == session.totalBytes
            }

            DownloadState.Downloading, DownloadState.Paused -> {
                // For an unfinished session the system's own row decides.
                isDownloadValid(session.downloadId)
            }

            else -> false
        }
    }

    /**
     * Always uses the default updates folder; a custom destinationPath is not considered here.
     */
    override fun getFullDownloadPath(fileName: String): String {
        val downloadDir = File(
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "updates"
        )
        return File(downloadDir, fileName).absolutePath
    }

    override fun getDownloadPath(): String {
        return File(
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "updates"
        ).absolutePath
    }

    /**
     * Any read or parse failure is logged and treated as no session.
     */
    override suspend fun getDownloadSession(): DownloadSession? {
        return try {
            if (!sessionFile.exists()) return null
            withContext(Dispatchers.IO) {
                val content = sessionFile.readText()
                json.decodeFromString<DownloadSession>(content)
            }
        } catch (e: Exception) {
            Napier.e(
                "Failed to load download session: ${e.message}",
                e,
                tag = "AndroidDownloadManager"
            )
            null
        }
    }

    /**
     * Overwrites the whole file; failures are only logged, so monitoring continues without
     * persistence.
     */
    override suspend fun saveDownloadSession(session: DownloadSession) {
        try {
            withContext(Dispatchers.IO) {
                sessionFile.writeText(
                    json.encodeToString(DownloadSession.serializer(), session)
                )
            }
        } catch (e: Exception) {
            Napier.e(
                "Failed to save download session: ${e.message}",
                e,
                tag = "AndroidDownloadManager"
            )
        }
    }

    /**
     * The result of delete is not checked; only thrown exceptions are logged.
     */
    override suspend fun clearDownloadSession() {
        try {
            withContext(Dispatchers.IO) {
                if (sessionFile.exists()) {
                    sessionFile.delete()
                }
            }
        } catch (e: Exception) {
            Napier.e(
                "Failed to clear download session: ${e.message}",
                e,
                tag = "AndroidDownloadManager"
            )
        }
    }
}
