/*
 * Shows a list of nodes as tappable rows after an extension narrows a node list to those whose
 * nodeLevel equals a role string. NodeConnectionBubble owns no state. Latencies keyed by node ip,
 * the probe flags, the selected id and the connection state all come from the caller, and taps go
 * back only through onNodeClick. For each node, the trailing text is picked from these inputs in a
 * fixed order of priority.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/** The nodes whose level is the user's role */
fun List<AllNodes>.filterNodesByUserRole(userRole: String?): List<AllNodes> = filter { it.nodeLevel == userRole }

/**
 * The nodes a node-connection tool call offers, one row each with its region, name and measured
 * latency. The selected node is marked, and shows whether it is connected; a tap on a row hands
 * that node to [onNodeClick]. Rows don't react while a connect or disconnect is running.
 */
@Composable
internal fun NodeConnectionBubble(
    nodes: List<AllNodes>,
    nodeLatencies: Map<String, Long>,
    isPingingNodes: Boolean,
    hasProbeAttempted: Boolean,
    isdarkTheme: Boolean,
    scale: Float,
    currentLocale: String,
    selectedNodeId: Long?,
    isLoading: Boolean,
    isDisconnecting: Boolean,
    connectionState: ConnectionState,
    onNodeClick: (AllNodes) -> Unit,
    showRegion: Boolean,
    isChat: Boolean
) {
    // Only the exact code "en" picks the En name fields; any other value, e.g. "en-US", gets the
    // Cn fields.
    val isEnglish = currentLocale == "en"
    val textColor = if (isdarkTheme) Color.White else Color(0xFF1A1A1A)
    // Width is capped at 300dp times scale, e.g. 360dp at scale 1.2. In chat mode the column is
    // also shifted right by 52dp times scale.
    Column(
        modifier = Modifier.widthIn(max = 300.dp * scale).padding(start = if (isChat) 52.dp * scale else 0.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp * scale)
    ) {
        // Rows follow the order of nodes as given; nothing is sorted or filtered here.
        nodes.forEach { node ->
            val isSelected = node.nodeId == selectedNodeId
            // Latency is looked up by the ip as given, then by the trimmed ip. A key stored
            // without surrounding spaces still matches a node ip that has them.
            val latency = nodeLatencies[node.ip] ?: nodeLatencies[node.ip.trim()]
            // Background and border cover the whole row. Because clickable comes before padding,
            // the padded area also takes taps. Taps are ignored while isLoading or
            // isDisconnecting. A selected row gets a 1dp orange border, others a 0.5dp grey one.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (isdarkTheme) Color(0xFF3F342F) else Color.White, RoundedCornerShape(12.dp))
                    .border(if (isSelected) 1.dp else 0.5.dp, if (isSelected) Color(0xFFFF6F00) else Color(0xFFE6E2E2), RoundedCornerShape(12.dp))
                    .clickable(enabled = !isLoading && !isDisconnecting) { onNodeClick(node) }
                    .padding(horizontal = 12.dp * scale, vertical = 10.dp * scale),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the text column all the width the status text leaves, so the
                // status stays at the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    // When showRegion is false only the node name is shown.
                    if (showRegion) {
                        Text(if (isEnglish) node.regionNameEn else node.regionNameCn, color = textColor, fontSize = 15.sp * scale,
                            fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(currentLocale))
                    }
                    Text(if (isEnglish) node.nameEn else node.nameCn, color = Color(0xFFA5A5A5), fontSize = 12.sp * scale,
                        fontFamily = getFontForLocale(currentLocale))
                }
                // The first matching case wins, so a selected CONNECTED node shows the dot even
                // when its latency is known. A latency of 0 or more shows as e.g. "85ms". A
                // missing or negative one shows "…" while pinging, "-" once a probe was attempted,
                // and otherwise nothing.
                val status = when {
                    isSelected && connectionState == ConnectionState.CONNECTED -> "●"
                    latency != null && latency >= 0 -> "${latency}ms"
                    isPingingNodes -> "…"
                    hasProbeAttempted -> "-"
                    else -> ""
                }
                // Only the connected dot is green; latency and probe marks use orange.
                Text(status, color = if (isSelected && connectionState == ConnectionState.CONNECTED) Color(0xFF00983F) else Color(0xFFFF6F00),
                    fontSize = 13.sp * scale)
            }
        }
    }
}
