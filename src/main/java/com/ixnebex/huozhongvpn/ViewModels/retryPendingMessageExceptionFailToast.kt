/*
 * Shows a toast with Strings.removeDeviceFailContent2 in the current locale, like sibling failure
 * toasts.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.Strings

fun AIViewModel.retryPendingMessageExceptionFailToast() { showToastMessage(Strings.removeDeviceFailContent2(currentLocale)) }
