package com.ixnebex.huozhongvpn.ui

/**
 * A duration in milliseconds as hours, minutes and seconds; hours are left out while zero.
 * Only "en" gives "1h 2m 3s"; every other locale gives "1小时2分3秒".
 */
fun Long.toFormattedDuration(locale: String): String {
    val totalSeconds = this / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (locale == "en") {
        (if (hours > 0) "${hours}h " else "") + "${minutes}m ${seconds}s"
    } else {
        (if (hours > 0) "${hours}小时" else "") + "${minutes}分${seconds}秒"
    }
}
