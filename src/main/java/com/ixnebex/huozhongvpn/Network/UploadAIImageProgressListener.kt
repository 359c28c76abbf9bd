/*
 * Turns Ktor upload progress into a fraction from 0 to 1 and passes it to the optional callback.
 */
package com.ixnebex.huozhongvpn.Network

import io.ktor.client.content.ProgressListener
import kotlin.jvm.functions.Function1

internal class UploadAIImageProgressListener (private val imageData: ByteArray, private val onProgress: Function1<Float, Unit>?) : ProgressListener{
    override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {
        // When Ktor reports no content length, the image's byte count serves as the total.
        val totalSize = contentLength ?: imageData.size.toLong()
        // For example, 4096 of 8192 bytes gives 0.5, and a total of zero yields 0 rather than
        // dividing by zero.
        val progress = if (totalSize > 0) {
            (bytesSentTotal.toFloat() / totalSize.toFloat()).coerceIn(0f, 1f)
        } else {
            0f
        }
        onProgress?.invoke(progress)
    }
}
