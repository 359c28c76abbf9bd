/*
 * Pointer-input handler that hides the software keyboard on each tap; it suspends while listening,
 * and a null controller makes taps do nothing.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

suspend fun PointerInputScope.hideKeyboardOnTap(
    softwareKeyboardController: SoftwareKeyboardController?
) {
    detectTapGestures(onTap = { softwareKeyboardController?.hide() })
}
