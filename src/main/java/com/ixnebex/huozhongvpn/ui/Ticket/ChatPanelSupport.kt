package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.ui.geometry.Offset
import com.ixnebex.huozhongvpn.AppContextHolder

/** Node statuses a node-connection reply may offer, lower value first */
internal val statusPriority = mapOf(
    "HEALTHY" to 0,
    "WARNING1" to 1,
    "WARNING2" to 2
)

/** Statuses that count as available when the offered nodes are ordered */
internal val AVAILABLE_NODE_STATUSES = setOf("HEALTHY", "WARNING1")

/**
 * Right-click menu of a message: its labelled actions as a list dialog over the current activity.
 * Without an activity there is nothing to show it on.
 */
internal fun showNativeContextMenu(position: Offset, items: List<Pair<String, () -> Unit>>) {
    val activity = AppContextHolder.activity ?: return
    android.app.AlertDialog.Builder(activity)
        .setItems(items.map { it.first }.toTypedArray()) { _, which -> items[which].second() }
        .show()
}
