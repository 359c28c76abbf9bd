/*
 * Sends an image as a JPEG request body, writing it to the channel in 8 KB chunks. After each
 * chunk it reports the fraction sent so far to the callback, then waits 10 ms.
 */
package com.ixnebex.huozhongvpn.Network

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeFully
import kotlin.math.min
import kotlinx.coroutines.delay

class UploadTicketImageContent(
    private val imageData: ByteArray,
    private val onProgress: (Float) -> Unit
) : OutgoingContent.WriteChannelContent() {

    override val contentType: ContentType = ContentType.Image.JPEG
    override val contentLength: Long = imageData.size.toLong()

    override suspend fun writeTo(channel: ByteWriteChannel) {
        var offset = 0
        val chunkSize = 8192 // 8KB chunks
        var bytesWritten = 0L

        // For a 20000-byte image, the chunks are 8192, 8192 and 3616 bytes, reported as roughly
        // 0.41, 0.82 and 1.0. An empty image never enters the loop, so the callback is never
        // called.
        while (offset < imageData.size) {
            val endOffset = min(offset + chunkSize, imageData.size)
            val chunk = imageData.copyOfRange(offset, endOffset)

            channel.writeFully(chunk)
            bytesWritten += chunk.size
            offset = endOffset

            val progress = bytesWritten.toFloat() / imageData.size.toFloat()
            onProgress(progress)

            // Adds a 10 ms pause per chunk, so sending takes at least that long per 8 KB.
            delay(10)
        }
    }
}
