/*
 * Shows the same removeDeviceFailContent2 toast as the other failure helpers, in currentLocale.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.Strings

fun AIViewModel.retryPendingMessageNullResponseFailToast() { showToastMessage(Strings.removeDeviceFailContent2(currentLocale)) }
