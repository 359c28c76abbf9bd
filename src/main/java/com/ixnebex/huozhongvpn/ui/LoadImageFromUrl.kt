/*
 * Supports HTML images by reading a pixel width from inline CSS and by downloading and decoding an
 * image on the IO dispatcher.
 */
package com.ixnebex.huozhongvpn.ui

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun extractWidthFromStyle(style: String?): Int? {
    if (style == null) return null
    // Only whole px values match: "width: 120px" gives 120, while "width: 50%" gives null.
    val widthRegex = Regex("""width:\s*(\d+)px""")
    return widthRegex.find(style)?.groupValues?.get(1)?.toIntOrNull()
}

suspend fun loadImageFromUrl(url: String): ImageBitmap? = withContext(Dispatchers.IO) {
    try {
        val connection = URL(url)
        val inputStream = connection.openStream()
        val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
        // The result is null when decodeStream cannot decode the bytes. Any URL or network
        // exception is also caught and returns null.
        bitmap?.asImageBitmap()
    } catch (e: Exception) {
        null
    }
}
