package com.ixnebex.huozhongvpn.Steganography

import io.github.aakira.napier.Napier

/**
 * Reads the service URL hidden in a Layer 2 carrier image with the LSB decoder.
 */
class SteganographyExtractor(private val imageClient: SteganographyImageClient) {

    /**
     * The hidden text of the image at [imageUrl], trimmed, or null when the image can't be
     * fetched or decoded or carries nothing.
     */
    suspend fun extractMessage(imageUrl: String): String? {
        val bytes = imageClient.downloadImage(imageUrl) ?: return null
        val image = Image.fromBytes(bytes) ?: return null.also {
            Napier.w("Not a decodable image: $imageUrl", tag = "[L2]")
        }
        return try {
            SteganographyUtils.extractText(image).trim().ifEmpty { null }
        } catch (e: Exception) {
            Napier.w("No hidden message in $imageUrl: ${e.message}", tag = "[L2]")
            null
        }
    }
}
