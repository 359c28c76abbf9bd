/*
 * Turns the device's logcat output into a stream of parsed DeveloperLog entries.
 * startPlatformLogging sets isLogging and launches readLogcat in an IO scope whose SupervisorJob
 * keeps a failed reader from cancelling the scope itself. readLogcat runs a logcat process, reads
 * it line by line and passes each line to parseAndroidLogLine, which drops unmatched or
 * blacklisted lines; the rest are emitted into a shared flow. stopPlatformLogging cancels the
 * reader and clears the flag. A start call made while logging is already on returns the same flow
 * without launching a second reader.
 */
package com.ixnebex.huozhongvpn.logging

import io.github.aakira.napier.Napier
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class PlatformLogger {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * With no replay and no buffer, emit suspends until every current collector has taken the
     * value, and a value emitted with no collector is dropped, so lines read before anyone
     * collects are lost.
     */
    private val _logFlow = MutableSharedFlow<DeveloperLog>()
    private val logFlow: SharedFlow<DeveloperLog> = _logFlow.asSharedFlow()
    private var logReaderJob: Job? = null
    /**
     * Matches logcat's threadtime timestamp, e.g. "08-13 08:30:20.165", and is used only for the
     * error entry.
     */
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault())

    // 黑名单，过滤掉不想看到的日志
    private val blacklistedTags = setOf("ViewRootImplExtImpl")
    private val blacklistedMessages = setOf("the up motion event handled by client", "setRequestedFrameRate")

    /**
     * Returns true when the tag or message begins with any blacklisted string, ignoring case; for
     * example, the tag "viewrootimplextimpl" matches "ViewRootImplExtImpl".
     */
    private fun filterLog(tag: String, message: String): Boolean {
        blacklistedTags.forEach { if (tag.startsWith(prefix = it, ignoreCase = true)) return true }
        blacklistedMessages.forEach { if (message.startsWith(prefix = it, ignoreCase = true)) return true }
        return false
    }

    /**
     * 解析 Android logcat 日志。
     * 支持 "-v threadtime" 格式
     */
    private fun parseAndroidLogLine(line: String): DeveloperLog? {
        // logcat -v threadtime 的格式示例:
        // 08-13 08:30:20.165  2181  2562 I   SomeTag: message
        // 日期时间  PID  TID      级别    TAG: 消息内容
        val regex = Regex("(\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3})\\s+(\\d+)\\s+(\\d+)\\s+([DIWEV])\\s+([^:]+):\\s*(.*)")

        // 不符合格式的行（例如系统信息）直接跳过
        val match = regex.find(line.trim()) ?: return null

        // The PID group is discarded; the TID becomes part of threadName.
        val (timestamp, _, tid, levelChar, tag, message) = match.destructured

        // *** 核心过滤逻辑 ***
        if (filterLog(tag, message)) {
            return null // 如果在黑名单中，则不转换为 DeveloperLog 对象
        }

        // 映射日志级别
        val level = when (levelChar) {
            "D" -> LogLevel.DEBUG
            "V" -> LogLevel.VERBOSE
            "I" -> LogLevel.INFO
            "W" -> LogLevel.WARNING
            "E" -> LogLevel.ERROR
            else -> LogLevel.DEBUG // 默认为 DEBUG
        }

        // The tag group stops at the first colon and keeps logcat's padding, so "SomeTag " is
        // trimmed to "SomeTag".
        return DeveloperLog(
            timestamp = timestamp,
            level = level,
            tag = tag.trim(),
            message = message,
            // thread 字段加上前缀
            threadName = "Thread-$tid"
        )
    }

    private suspend fun readLogcat() {
        var process: Process? = null
        var reader: BufferedReader? = null
        try {
            // 使用 -v threadtime 参数
            process = withContext(Dispatchers.IO) {
                // Starting the process can block, so it runs on the IO dispatcher.
                Runtime.getRuntime().exec(arrayOf("logcat", "-v", "threadtime"))
            }
            reader = BufferedReader(InputStreamReader(process.inputStream))

            Napier.d("[AndroidLogger] Started reading logcat", tag = "PlatformLogger")

            while (isLogging) {
                // readLine blocks until logcat writes a line; null means the stream ended, which
                // exits the loop.
                val line = withContext(Dispatchers.IO) { reader.readLine() } ?: break

                // Because emit suspends on slow collectors, reading from logcat is paced by the
                // slowest collector.
                parseAndroidLogLine(line)?.let { developerLog ->
                    _logFlow.emit(
                        DeveloperLog(
                            timestamp = developerLog.timestamp,
                            level = developerLog.level,
                            tag = developerLog.tag,
                            message = developerLog.message,
                            threadName = developerLog.threadName
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // A failure is also emitted as an ERROR entry, so collectors of the flow can see it.
            Napier.e("[AndroidLogger] Error reading logcat: $e", tag = "PlatformLogger")
            _logFlow.emit(
                DeveloperLog(
                    timestamp = dateFormat.format(Date()),
                    level = LogLevel.ERROR,
                    tag = "PlatformLogger",
                    message = "Failed to read logcat: ${e.message}",
                    threadName = Thread.currentThread().name
                )
            )
        } finally {
            // Destroying the process stops logcat from running on after reading ends; errors from
            // closing the reader are ignored.
            process?.destroy()
            try {
                reader?.close()
            } catch (_: Exception) {
            }
        }
    }

    private var isLogging = false

    fun startPlatformLogging(): Flow<DeveloperLog> {
        Napier.d("[AndroidLogger] Starting Android platform logging", tag = "PlatformLogger")
        if (isLogging) return logFlow

        isLogging = true
        logReaderJob?.cancel()
        // Any leftover job is cancelled first, so at most one reader job is tracked at a time.
        logReaderJob = scope.launch { readLogcat() }

        return logFlow
    }

    fun stopPlatformLogging() {
        Napier.d("[AndroidLogger] Stopping Android platform logging", tag = "PlatformLogger")
        // Clearing isLogging also ends the read loop at its next check, and a later start launches
        // a fresh logcat process.
        logReaderJob?.cancel()
        logReaderJob = null
        isLogging = false
    }
}
