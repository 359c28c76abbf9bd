/*
 * Three outcomes that a history entry can record: success, dropped, or error.
 */
package com.ixnebex.huozhongvpn.ui.Home

enum class HistoryState { Success, Dropped, Error }
