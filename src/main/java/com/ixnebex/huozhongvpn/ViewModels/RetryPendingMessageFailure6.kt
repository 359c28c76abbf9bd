/*
 * Shows a toast of Strings.removeDeviceFailContent2 for the view model's currentLocale, with no
 * callback or state change.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.Strings

private suspend fun ChatPanelViewModel.`retryPendingMessageFailure`(
) {
    showToastMessage(Strings.removeDeviceFailContent2(currentLocale))
}
