/*
 * Sends each log call to Napier and also publishes it as an AppLogEvent on a shared flow that
 * observers can collect. The four level methods differ only in the Napier call and LogLevel they
 * pass. emitLog stamps each event with local wall-clock time. The flow has no replay, so
 * collectors only see entries logged after they subscribe.
 */
package com.ixnebex.huozhongvpn.logging

import com.ixnebex.huozhongvpn.ui.Developer.LogLevel
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object AppLogger {

    /**
     * tryEmit never suspends here: with no subscribers the event is simply dropped, and if 100
     * undelivered events are buffered for a slow collector, later ones are lost because the result
     * is ignored.
     */
    private val _logEvents = MutableSharedFlow<AppLogEvent>(extraBufferCapacity = 100)
    val logEvents: SharedFlow<AppLogEvent> = _logEvents.asSharedFlow()

    private fun emitLog(level: LogLevel, message: String, tag: String, throwable: Throwable?) {
        // Get current time and format it
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val hour = now.hour.toString().padStart(2, '0')
        val minute = now.minute.toString().padStart(2, '0')
        val second = now.second.toString().padStart(2, '0')
        // Nanoseconds become milliseconds, so 9:05:03 plus 7,000,000 ns gives 09:05:03.007. The
        // date is not included.
        val millis = (now.nanosecond / 1_000_000).toString().padStart(3, '0')
        val formattedTimestamp = "$hour:$minute:$second" + "." + millis

        _logEvents.tryEmit(
            AppLogEvent(
                level = level,
                message = message,
                tag = tag,
                timestamp = formattedTimestamp,
                throwable = throwable
            )
        )
    }

    /**
     * The tag defaults to "App", and the throwable goes to both Napier and the emitted event.
     */
    fun d(message: String, tag: String = "App", throwable: Throwable? = null) {
        Napier.d(message, throwable, tag)
        emitLog(LogLevel.DEBUG, message, tag, throwable)
    }

    fun e(message: String, tag: String = "App", throwable: Throwable? = null) {
        Napier.e(message, throwable, tag)
        emitLog(LogLevel.ERROR, message, tag, throwable)
    }

    fun i(message: String, tag: String = "App", throwable: Throwable? = null) {
        Napier.i(message, throwable, tag)
        emitLog(LogLevel.INFO, message, tag, throwable)
    }

    fun w(message: String, tag: String = "App", throwable: Throwable? = null) {
        Napier.w(message, throwable, tag)
        emitLog(LogLevel.WARNING, message, tag, throwable)
    }
}
