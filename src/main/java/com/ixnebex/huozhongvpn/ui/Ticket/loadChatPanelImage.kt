/*
 * Fetches an image's bytes by UUID through the view model, decodes them and stores the bitmap in
 * imageBitmap; a null download leaves the state unchanged.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray

suspend fun loadChatPanelImage(
    model: ChatPanelViewModel,
    imageUuid: String,
    imageBitmap: MutableState<ImageBitmap?>
) {
    model.downloadAndCacheImage(imageUuid)?.let { bytes ->
        val bitmap = loadImageBitmapFromByteArray(bytes)
        imageBitmap.value = bitmap
    }
}
