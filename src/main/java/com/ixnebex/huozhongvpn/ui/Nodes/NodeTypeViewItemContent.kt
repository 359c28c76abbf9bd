/*
 * Renders one row of the region list. It takes the region name at index i, passes that region's
 * nodes and the shared screen state to RegionSection, then draws a divider unless the row is the
 * last. Both dialog actions read the upgrade and incompatible flags, so neither opens its dialog
 * while the other flag is set.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import kotlin.jvm.functions.Function3 as s_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel

/** 区域列表中每一项的内容：区域分组及其后的分隔线 */
class NodeTypeViewItemContent(private val items: List<String>, private val groupedNodes: Map<String, List<NodeSelectPST>>, private val isDarkTheme: Boolean, private val expandedNodes: Set<String>, private val viewModel: NodeViewModel, private val selectedNodeName: String, private val favNodes: List<NodeSelectPST>, private val latencyResults: Map<String, Long>, private val onProtocolSelected: s_2<String, String, String, Unit>, private val nodeType: String, private val userRole: String, private val userRegistrationDate: String, private val navController: NavController, private val regionList: List<*>, private val showUpgradeDialogState: MutableState<Boolean>, private val showIncompatibleDialogState: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside items throws here.
        val region = items[i]
        // A region with no entry in groupedNodes gets an empty node list rather than null. The
        // dialog actions are remembered, so recompositions reuse the same instances.
        RegionSection(
            region,
            groupedNodes[region] ?: emptyList(),
            isDarkTheme,
            expandedNodes,
            viewModel,
            selectedNodeName,
            favNodes,
            latencyResults,
            onProtocolSelected,
            nodeType,
            userRole,
            userRegistrationDate,
            navController,
            remember { ShowUpgradeDialogAction(showUpgradeDialogState, showIncompatibleDialogState) },
            remember { ShowIncompatibleDialogAction(showUpgradeDialogState, showIncompatibleDialogState) }
        )
        // 最后一个区域之后不画分隔线
        if (i < regionList.size - 1) {
            // The bound comes from regionList, not items. With 3 regions, indices 0 and 1 get a
            // divider and index 2 does not. In dark theme the line is drawn at 10% alpha.
            HorizontalDivider(
                Modifier.fillMaxWidth(),
                1.dp,
                if (isDarkTheme) Color(0xFFEBEBEB).copy(alpha = 0.1f) else Color(0xFFEBEBEB)
            )
        }
    }
}
