/*
 * Writes a bitmap to a file at the given path. It creates missing parent folders first and maps
 * each ImageFormat to an Android compress format.
 */
package com.ixnebex.huozhongvpn.Steganography

import android.graphics.Bitmap

import java.io.File
import java.io.FileOutputStream

internal object ImageSaver {

    suspend fun saveImage(image: Bitmap, path: String, format: ImageFormat): Boolean =
        try {
            val file = File(path)


            file.parentFile?.mkdirs()

            // BMP is not supported by Bitmap.compress, so it is written as PNG
            val compressFormat = when (format) {
                ImageFormat.PNG -> Bitmap.CompressFormat.PNG
                ImageFormat.JPEG -> Bitmap.CompressFormat.JPEG
                ImageFormat.WEBP -> Bitmap.CompressFormat.WEBP
                ImageFormat.BMP -> Bitmap.CompressFormat.PNG
            }

            // Returns what compress reports. The use block closes the stream, and any exception
            // along the way yields false instead.
            FileOutputStream(file).use { out ->
                image.compress(compressFormat, 100, out)
            }
        } catch (e: Exception) {
            false
        }
}
