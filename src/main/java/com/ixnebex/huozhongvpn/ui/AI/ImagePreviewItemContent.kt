/*
 * Expands a list of image pairs into lazy-list preview rows, passing theme, scale and the
 * full-screen callback through unchanged.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.graphics.ImageBitmap

// One preview per (uuid, bitmap) pair; removing an image reports its uuid.
internal fun LazyListScope.imagePreviewItems(
    items: List<Pair<String, ImageBitmap>>,
    isDarkTheme: Boolean,
    scale: Float,
    onRemoveImage: (String) -> Unit,
    onImageFullScreen: (ImageBitmap) -> Unit,
) {
    // No key is given, so Compose tracks rows by their position in the list.
    items(items) { item ->
        val uuid: String = item.first
        val bitmap: ImageBitmap = item.second
        ImagePreviewItem(bitmap, isDarkTheme, scale, { onRemoveImage(uuid) }, onImageFullScreen)
    }
}
