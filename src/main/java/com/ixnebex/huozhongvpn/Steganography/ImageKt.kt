package com.ixnebex.huozhongvpn.Steganography

import android.graphics.Bitmap

internal fun Bitmap.getWidth(): Int = this.width

internal fun Bitmap.getHeight(): Int = this.height

internal fun Bitmap.getRGB(x: Int, y: Int): Int = this.getPixel(x, y)

internal fun Bitmap.setRGB(x: Int, y: Int, rgb: Int) {
    this.setPixel(x, y, rgb)
}

/**
 * A null config falls back to ARGB_8888. The copy is mutable, so embedding can write into it.
 */
internal fun Bitmap.copy(): Bitmap =
    this.copy(this.config ?: Bitmap.Config.ARGB_8888, true)
