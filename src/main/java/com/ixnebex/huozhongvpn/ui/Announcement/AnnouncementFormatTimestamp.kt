/*
 * Turns an epoch-seconds timestamp into the list-item time text. It compares the timestamp's local
 * date with the current date in the system time zone, then picks a localized today or yesterday
 * label or a day-month date.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * 将 Unix 时间戳格式化为公告列表项的时间文字：
 * - 今天：`今天  HH:mm`
 * - 昨天：`昨天  HH:mm`
 * - 其它：`dd-MM  HH:mm`，跨年时为 `dd-MM-yy  HH:mm`
 */
@OptIn(ExperimentalTime::class)
internal fun announcementFormatTimestamp(timestamp: Long, currentLocale: String): String {
    val zone = TimeZone.currentSystemDefault()
    val time = Instant.fromEpochSeconds(timestamp).toLocalDateTime(zone)
    val current = Clock.System.now().toLocalDateTime(zone)
    val todayDate = current.date
    // Yesterday comes from date arithmetic rather than day-number subtraction, so month and year
    // boundaries work: on 1 March it is the last day of February.
    val yesterdayDate = todayDate.minus(DatePeriod(days = 1))

    val hour = time.hour.toString().padStart(2, '0')
    val mins = time.minute.toString().padStart(2, '0')
    val timeText = "$hour:$mins"

    val date = time.date
    return when {
        date == todayDate -> "${Strings.today(currentLocale)}  $timeText"
        date == yesterdayDate -> "${Strings.yesterday(currentLocale)}  $timeText"
        else -> {
            val d = time.day.toString().padStart(2, '0')
            val m = time.month.number.toString().padStart(2, '0')
            // Only dates outside the current calendar year carry a year suffix.
            if (time.year == current.year) {
                "$d-$m  $timeText"
            } else {
                // Two-digit year: 2023 % 100 gives 23, and 2005 gives 5, which is padded to 05.
                val y = (time.year % 100).toString().padStart(2, '0')
                "$d-$m-$y  $timeText"
            }
        }
    }
}
