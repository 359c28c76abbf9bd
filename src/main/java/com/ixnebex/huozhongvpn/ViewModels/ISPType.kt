/*
 * Enumerates ISP categories and converts each one to a lowercase option string.
 */
package com.ixnebex.huozhongvpn.ViewModels

enum class ISPType {
    CHINA_UNICOM,
    CHINA_MOBILE,
    CHINA_TELECOM,
    OTHERS,
    UNKNOWN;

    fun toIspOption(): String? {
        return when (this) {
            CHINA_UNICOM -> "unicom"
            CHINA_MOBILE -> "mobile"
            CHINA_TELECOM -> "telecom"
            OTHERS -> "others"
            // UNKNOWN has no option string, so it maps to null.
            UNKNOWN -> null
        }
    }
}
