/*
 * Lists the phone makers the app tells apart, with UNKNOWN for others.
 */
package com.ixnebex.huozhongvpn

enum class DeviceBrand {
    SAMSUNG,
    HUAWEI,
    XIAOMI,
    OPPO,
    VIVO,
    ONEPLUS,
    LG,
    SONY,
    MOTOROLA,
    GOOGLE,
    HONOR,
    REALME,
    UNKNOWN
}
