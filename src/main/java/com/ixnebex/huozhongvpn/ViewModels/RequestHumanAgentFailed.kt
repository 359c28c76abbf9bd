/*
 * Shows a toast with Strings.removeDeviceFailContent2 in currentLocale, then calls onError once
 * that toast call returns.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.Strings

private suspend fun ChatPanelViewModel.`requestHumanAgentFailed`(
    onError: () -> Unit,
) {
    // The message depends on currentLocale at the moment this runs.
    showToastMessage(Strings.removeDeviceFailContent2(currentLocale))
    onError()
}
