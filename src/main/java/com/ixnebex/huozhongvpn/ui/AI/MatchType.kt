/*
 * Kinds of match, each carrying an integer priority from 0 to 3.
 */
package com.ixnebex.huozhongvpn.ui.AI

enum class MatchType(val priority: Int) {
    MARKDOWN_LINK(0),
    HEADING(1),
    BOLD(2),
    URL(3)
}
