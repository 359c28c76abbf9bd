/*
 * Shows a toast with the removeDeviceFailContent2 string for currentLocale, as the sibling helpers
 * do.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.Strings

fun AIViewModel.sendMessageNullResponseFailToast() { showToastMessage(Strings.removeDeviceFailContent2(currentLocale)) }
