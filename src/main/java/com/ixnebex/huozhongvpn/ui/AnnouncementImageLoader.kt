/*
 * Decodes raw image bytes into a Compose ImageBitmap on the IO dispatcher, returning null when
 * decoding yields no bitmap or throws.
 */
package com.ixnebex.huozhongvpn.ui

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadImageBitmapFromByteArray(imageData: ByteArray): ImageBitmap? {
    return try {
        withContext(Dispatchers.IO) {
            val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
            bitmap?.asImageBitmap()
        }
    } catch (e: Exception) {
        null
    }
}
