/*
 * Wraps raw image bytes as a base64 data URL labelled image/jpeg and passes it to
 * loadImageFromUrl, returning the bitmap or null that the loader gives.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.ui.graphics.ImageBitmap

import com.ixnebex.huozhongvpn.ui.loadImageFromUrl

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

@OptIn(ExperimentalEncodingApi::class)
suspend fun loadImageFromByteArray(imageData: ByteArray): ImageBitmap? {
    // Convert ByteArray to base64 data URL
    val base64 = Base64.encode(imageData)
    val dataUrl = "data:image/jpeg;base64,$base64"
    return loadImageFromUrl(dataUrl)
}
