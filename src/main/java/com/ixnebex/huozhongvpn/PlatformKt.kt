/*
 * Compares dotted version strings numerically.
 */
@file:JvmName("PlatformKt")

package com.ixnebex.huozhongvpn

/**
 * Pads missing or non-numeric parts as 0, so 1.10 beats 1.9 and 1.0 equals 1, returning false.
 */
fun isNewer(remote: String, local: String): Boolean {
    val r = remote.split('.').map { it.toIntOrNull() ?: 0 }
    val l = local.split('.').map { it.toIntOrNull() ?: 0 }
    val maxLen = maxOf(r.size, l.size)
    for (i in 0 until maxLen) {
        val rv = r.getOrElse(i) { 0 }
        val lv = l.getOrElse(i) { 0 }
        if (rv > lv) return true
        if (rv < lv) return false
    }
    return false
}
