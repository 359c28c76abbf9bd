/*
 * Four log levels, whose ordinals run from DEBUG at 0 to ERROR at 3 in declaration order.
 */
package com.ixnebex.huozhongvpn.ui.Developer

enum class LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
