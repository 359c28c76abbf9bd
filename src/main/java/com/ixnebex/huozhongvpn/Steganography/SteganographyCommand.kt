package com.ixnebex.huozhongvpn.Steganography

/**
 * A request to SteganographyProcessor: hide a message (or a file) in an image, or read it back.
 */
sealed class SteganographyCommand {
    data class Embed(
        val inputImagePath: String,
        val outputImagePath: String,
        val message: String = "",
        val messageFilePath: String = "",
        val numberOfBits: Int = 1
    ) : SteganographyCommand()

    data class Extract(
        val inputImagePath: String,
        val outputDirectoryPath: String = ""
    ) : SteganographyCommand()
}

/**
 * message is the text read back or a status line; data holds the raw extracted bytes.
 */
class SteganographyResult(
    val success: Boolean,
    val message: String,
    val data: ByteArray? = null
)
