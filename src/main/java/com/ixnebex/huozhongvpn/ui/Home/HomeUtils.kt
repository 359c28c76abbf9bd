/*
 * Formats milliseconds as zero-padded "hours : minutes : seconds" with hours unwrapped, so
 * 90061000 gives "25 : 01 : 01".
 */
package com.ixnebex.huozhongvpn.ui.Home

fun formatTime(milliseconds: Long): String {
    val seconds = (milliseconds / 1000) % 60
    val minutes = (milliseconds / (1000 * 60)) % 60
    val hours = (milliseconds / (1000 * 60 * 60))
    return hours.toString().padStart(2, '0') +" : "+  minutes.toString().padStart(2, '0') +" : "+ seconds.toString().padStart(2, '0')
}
