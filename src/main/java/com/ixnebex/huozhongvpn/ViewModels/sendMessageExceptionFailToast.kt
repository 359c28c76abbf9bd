/*
 * Shows a toast of Strings.removeDeviceFailContent2 resolved for the view model's currentLocale.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.Strings

fun AIViewModel.sendMessageExceptionFailToast() { showToastMessage(Strings.removeDeviceFailContent2(currentLocale)) }
