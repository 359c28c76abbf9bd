/*
 * Fetches a chat image by UUID through the view model and decodes its bytes into a Compose state
 * that the UI reads.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray

suspend fun loadChatPanelImage(
    chatPanelViewModel: ChatPanelViewModel,
    imageUuid: String,
    imageBitmap: MutableState<ImageBitmap?>,
) {
    // A null download result returns early, so the state keeps its current bitmap or null.
    val bytes = chatPanelViewModel.downloadAndCacheImage(imageUuid) ?: return
    imageBitmap.value = loadImageBitmapFromByteArray(bytes)
}
