/*
 * Suspending invoke that converts the held byte array into an ImageBitmap.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.toImageBitmap

private class ImageBitmapDecoder(
    private val imageBytes: ByteArray
) {
    suspend operator fun invoke() = imageBytes.toImageBitmap()
}
