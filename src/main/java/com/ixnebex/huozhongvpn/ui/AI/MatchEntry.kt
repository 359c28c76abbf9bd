/*
 * One found match: its range, its kind, the text to display and an optional url.
 */
package com.ixnebex.huozhongvpn.ui.AI

data class MatchEntry(
    val range: IntRange,
    val type: MatchType,
    val displayText: String,
    val url: String? = null
)
