package com.ixnebex.huozhongvpn.Steganography

object SteganographyUtils {

    /**
     * Extract text message from stego image
     */
    suspend fun extractText(stegoImage: Image): String {
        val lsb = LSB()
        val extractedData = lsb.extract(stegoImage)
        // No filename prefix is parsed; a file payload decodes with its length and name bytes
        // included.
        return extractedData.decodeToString()
    }
}
