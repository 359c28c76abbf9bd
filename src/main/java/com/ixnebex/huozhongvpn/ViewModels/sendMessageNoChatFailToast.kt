/*
 * Shows a removeDeviceFailContent2 toast in currentLocale, identical in effect to the other
 * failure toasts.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.theme.Strings

fun AIViewModel.sendMessageNoChatFailToast() { showToastMessage(Strings.removeDeviceFailContent2(currentLocale)) }
