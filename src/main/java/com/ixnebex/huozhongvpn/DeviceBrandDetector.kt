/*
 * Maps the manufacturer name the device reports to a DeviceBrand by exact match on a lowercased
 * name.
 */
package com.ixnebex.huozhongvpn

import android.os.Build

class DeviceBrandDetector {
    fun getDeviceBrand(): DeviceBrand {


        // Lowercasing lets "Samsung" or "SAMSUNG" match, but nothing is trimmed, so a padded name
        // falls to UNKNOWN.
        val manufacturer = Build.MANUFACTURER.lowercase()
        // Both "lg" and "lge" map to LG, and any unlisted name, including an empty one, gives
        // UNKNOWN.
        return when (manufacturer) {
            "samsung" -> DeviceBrand.SAMSUNG
            "huawei" -> DeviceBrand.HUAWEI
            "xiaomi" -> DeviceBrand.XIAOMI
            "oppo" -> DeviceBrand.OPPO
            "vivo" -> DeviceBrand.VIVO
            "oneplus" -> DeviceBrand.ONEPLUS
            "lg", "lge" -> DeviceBrand.LG
            "sony" -> DeviceBrand.SONY
            "motorola" -> DeviceBrand.MOTOROLA
            "google" -> DeviceBrand.GOOGLE
            "honor" -> DeviceBrand.HONOR
            "realme" -> DeviceBrand.REALME
            else -> DeviceBrand.UNKNOWN
        }
    }
}
