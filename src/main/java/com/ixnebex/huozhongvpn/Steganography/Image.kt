/*
 * Wraps an Android Bitmap so steganography code can read and write single pixels as Pixel values,
 * make a mutable copy and save it. Instances come only from the loader-backed factories or from
 * copy.
 */
package com.ixnebex.huozhongvpn.Steganography

import android.graphics.Bitmap

class Image private constructor(
    private val platformImage: Bitmap,
    val width: Int,
    val height: Int
) {

    /**
     * Returns a fresh Pixel unpacked from the color int, so edits to it reach the bitmap only
     * after set.
     */
    fun get(x: Int, y: Int): Pixel {
        require(x in 0 until width && y in 0 until height) {
            "Coordinates ($x, $y) out of bounds for image ${width}x$height"
        }
        return Pixel(platformImage.getRGB(x, y))
    }


    fun set(x: Int, y: Int, pixel: Pixel) {
        require(x in 0 until width && y in 0 until height) {
            "Coordinates ($x, $y) out of bounds for image ${width}x$height"
        }
        platformImage.setRGB(x, y, pixel.getColorCode())
    }


    /**
     * The copy is a new mutable bitmap, so writes to it leave this image unchanged.
     */
    fun copy(): Image = Image(platformImage.copy(), width, height)


    suspend fun export(imagePath: String, format: ImageFormat = ImageFormat.PNG): Boolean =
        ImageSaver.saveImage(platformImage, imagePath, format)

    companion object {

        suspend fun fromPath(imgPath: String): Image? {
            val bitmap = ImageLoader.loadFromPath(imgPath) ?: return null
            return Image(bitmap, bitmap.width, bitmap.height)
        }


        suspend fun fromBytes(bytes: ByteArray): Image? {
            val bitmap = ImageLoader.loadFromBytes(bytes) ?: return null
            return Image(bitmap, bitmap.width, bitmap.height)
        }
    }
}
