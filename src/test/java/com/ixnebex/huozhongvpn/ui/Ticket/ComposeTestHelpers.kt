package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onAllNodesWithText

/** How many nodes (merged tree) show exactly [text]. */
fun ComposeContentTestRule.onAllNodesWithTextCount(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().size
