/*
 * Collects a Boolean flow and ignores false values; on true it refreshes user location, payment
 * availability and user info, then checks the saved preferred node against the current user role.
 * If the role may not use the saved node's level, the stored selection and the view model's
 * selection are both cleared. Otherwise the saved fields are copied into the view model's
 * selection flows, the node list is requested and, after 100 ms, the selected node's status is
 * updated.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * 首选节点选择收集器
 * 收到 true 时刷新用户数据，并按当前角色恢复或清除已保存的节点选择
 */
internal class PreferenceSelectionCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(nodeSelection: Boolean) {
        if (nodeSelection) {
            viewModel.getUserLocation()
            viewModel.checkPaymentEnabled()
            viewModel.getUserInfo()
            val currentUserRole = viewModel.userViewModel.getCurrentUserRole()
            val savedSelection = viewModel.preferencesStorage.getNodeSelection()
            val savedNodeId = savedSelection.nodeId
            val savedNodeIp = savedSelection.nodeIp
            val savedRegionCn = savedSelection.regionNameCn
            val savedRegionEn = savedSelection.regionNameEn
            val savedNameCn = savedSelection.nameCn
            val savedNameEn = savedSelection.nameEn
            val savedNodeLevel = savedSelection.nodeLevel

            // BASE and unknown roles allow no level, VIP allows only VIP, SVIP allows SVIP and
            // VIP; for example a VIP user with a saved FREE node gets false.
            val allowAccess =
                when (currentUserRole) {
                    "FREE" -> savedNodeLevel == "FREE"
                    "BASE" -> false
                    "VIP" -> listOf("VIP").contains(savedNodeLevel)
                    "SVIP" -> listOf("SVIP", "VIP").contains(savedNodeLevel)
                    else -> false
                }

            // A null saved level never triggers a reset, even for roles that allow nothing, so the
            // else branch copies the saved fields as they are.
            val shouldResetSelection = savedNodeLevel != null && !allowAccess

            if (shouldResetSelection) {
                Napier.i("[HomeViewModel] User role changed or node not accessible, clearing selection")
                viewModel.preferencesStorage.clearNodeSelection()
                viewModel.clearSelected()
            } else {
                viewModel._selectedNodeServerID.value = savedNodeId
                viewModel._selectedNodeServerIP.value = savedNodeIp
                viewModel._selectedNodeChineseRegion.value = savedRegionCn
                viewModel._selectedNodeEnglishRegion.value = savedRegionEn
                viewModel._selectedNodeChineseName.value = savedNameCn
                viewModel._selectedNodeEnglishName.value = savedNameEn
                viewModel._selectedNodeServerRole.value = savedNodeLevel
                viewModel.nodeViewModel.getAllNode()
                delay(100)
                viewModel.updateSelectedNodeStatus()
            }
        }
    }
}
