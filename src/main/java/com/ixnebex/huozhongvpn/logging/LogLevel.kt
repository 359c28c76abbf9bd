/*
 * Five log severities; VERBOSE is declared last, so its ordinal exceeds ERROR's.
 */
package com.ixnebex.huozhongvpn.logging

enum class LogLevel {
    DEBUG, INFO, WARNING, ERROR, VERBOSE
}
