/*
 * Decodes bitmaps from a file path or a byte array, and turns any thrown exception into null, the
 * same result as a failed decode.
 */
package com.ixnebex.huozhongvpn.Steganography

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal object ImageLoader {

    suspend fun loadFromPath(path: String): Bitmap? =
        try {
            BitmapFactory.decodeFile(path)
        } catch (e: Exception) {
            null
        }


    suspend fun loadFromBytes(bytes: ByteArray): Bitmap? =
        try {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            null
        }
}
