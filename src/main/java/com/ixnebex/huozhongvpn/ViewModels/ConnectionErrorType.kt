/*
 * The two categories a connection failure is sorted into.
 */
package com.ixnebex.huozhongvpn.ViewModels

enum class ConnectionErrorType {
    NODE_OFFLINE,
    GENERAL_ERROR
}
