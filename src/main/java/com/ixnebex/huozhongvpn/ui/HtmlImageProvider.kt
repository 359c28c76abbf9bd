/*
 * Loads images by URL on demand and publishes the bitmaps already loaded as an observable map
 * keyed by string.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.flow.StateFlow

interface HtmlImageProvider {
    val imageBitmaps: StateFlow<Map<String, ImageBitmap>>
    suspend fun loadImage(imageUrl: String): ImageBitmap?
}
