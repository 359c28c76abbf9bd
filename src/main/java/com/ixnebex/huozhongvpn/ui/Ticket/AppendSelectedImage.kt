/*
 * Appends a uuid and bitmap pair to the chosen-image state.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

/**
 * 添加图片到选中列表
 */
internal fun appendSelectedImage(uuid: String, bitmap: androidx.compose.ui.graphics.ImageBitmap, selectedImages: MutableState<List<Pair<String, ImageBitmap?>>>) {
    // Assigning a new list makes the state change observable.
    selectedImages.value = selectedImages.value + Pair(uuid, bitmap)
}
