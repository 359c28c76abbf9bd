/*
 * Reacts to a chosen image by first hiding the software keyboard, if a controller was supplied,
 * and then storing the bitmap in the shared fullScreenBitmap Compose state.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.SoftwareKeyboardController

class FullScreenBitmapSelected2(
    private val keyboardController: SoftwareKeyboardController?,
    private val fullScreenBitmap: MutableState<ImageBitmap?>
) : (ImageBitmap) -> Unit {
    override fun invoke(bitmap: ImageBitmap) {
        keyboardController?.hide()
        fullScreenBitmap.value = bitmap
    }
}
