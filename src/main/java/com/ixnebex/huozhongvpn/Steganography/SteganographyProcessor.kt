/*
 * Embeds a text message or a file into a cover image and recovers it later, with processCommand
 * dispatching to the embed or extract path. Embedding checks the output extension and bit count,
 * then loads the cover and builds the payload. Text becomes raw UTF-8 bytes; a file becomes a
 * 4-byte big-endian name length, the name bytes and the contents. That payload goes to LSB and the
 * result is exported. Extraction reads the payload back and either decodes it as text or parses
 * the same file layout and writes the file into the given directory. The payload carries no marker
 * of its kind, so the caller picks the mode, and caught exceptions are returned as failed results.
 */
package com.ixnebex.huozhongvpn.Steganography

import java.util.Locale

class SteganographyProcessor {

    /**
     * Extensions are compared after lowercasing, so "PNG" and "Bmp" also pass.
     */
    private val allowedOutputFormats = setOf("bmp", "png")

    /**
     * Masking with 0xFF stops sign extension, so [0,0,1,2] gives 258 and four 0xFF bytes give -1.
     */
    private fun byteArrayToInt(bytes: ByteArray): Int {
        require(bytes.size >= 4) { "ByteArray must have at least 4 bytes" }
        return (bytes[0].toInt() and 0xFF shl 24) or
                (bytes[1].toInt() and 0xFF shl 16) or
                (bytes[2].toInt() and 0xFF shl 8) or
                (bytes[3].toInt() and 0xFF)
    }

    /**
     * This is the inverse of byteArrayToInt, most significant byte first: 258 becomes [0,0,1,2].
     */
    private fun intToByteArray(value: Int): ByteArray {
        return byteArrayOf(
            (value shr 24).toByte(),
            (value shr 16).toByte(),
            (value shr 8).toByte(),
            value.toByte()
        )
    }

    /**
     * This accepts only a single path component, so a name read from image data cannot carry a
     * directory part.
     */
    private fun isPlainFileName(name: String): Boolean {
        return name.isNotEmpty() &&
                name != "." &&
                name != ".." &&
                name.none { it == '/' || it == '\\' || it == '\u0000' }
    }

    /**
     * Both checks run before the cover is loaded, so a bad extension or bit count fails without
     * reading the input.
     */
    private suspend fun processEmbed(command: SteganographyCommand.Embed): SteganographyResult {
        return try {
            val outputExtension = FileSystem.getFileExtension(command.outputImagePath)

            // Validate output format
            if (outputExtension.lowercase(Locale.ROOT) !in allowedOutputFormats) {
                return SteganographyResult(
                    false,
                    "$outputExtension is an unsupported output format. Supported formats: ${allowedOutputFormats.joinToString(", ")}"
                )
            }

            if (command.numberOfBits !in 1..8) {
                return SteganographyResult(false, "Number of bits must be between 1 and 8")
            }

            // Load input image
            val cover = Image.fromPath(command.inputImagePath)
                ?: return SteganographyResult(false, "Could not load input image: ${command.inputImagePath}")

            val lsb = LSB(command.numberOfBits, 3)

            val stegoImage = when {
                // A non-empty message takes priority, and messageFilePath is ignored in that case.
                command.message.isNotEmpty() -> {
                    val messageBytes = command.message.encodeToByteArray()
                    lsb.embed(messageBytes, cover)
                }
                command.messageFilePath.isNotEmpty() -> {
                    val message = FileSystem.readFile(command.messageFilePath)
                        ?: return SteganographyResult(false, "Could not read file: ${command.messageFilePath}")

                    // Only the base name is stored. For "a.txt" the prefix is [0,0,0,5], followed
                    // by its five bytes.
                    val filename = FileSystem.getFileName(command.messageFilePath)
                    val filenameBytes = filename.encodeToByteArray()
                    // Length prefix counts encoded bytes, as read back on extraction
                    val filenameLengthBytes = intToByteArray(filenameBytes.size)
                    val fullMessage = filenameLengthBytes + filenameBytes + message

                    lsb.embed(fullMessage, cover)
                }
                else -> {
                    return SteganographyResult(false, "Either message or messageFilePath must be provided")
                }
            }

            // Save output image using appropriate format
            val imageFormat = when (outputExtension.lowercase(Locale.ROOT)) {
                "png" -> ImageFormat.PNG
                "bmp" -> ImageFormat.BMP
                "jpg", "jpeg" -> ImageFormat.JPEG
                "webp" -> ImageFormat.WEBP
                else -> ImageFormat.PNG // Default fallback
            }

            // The boolean from export alone decides which result is returned.
            val success = stegoImage.export(command.outputImagePath, imageFormat)

            if (success) {
                SteganographyResult(true, "Cover image saved to ${command.outputImagePath}")
            } else {
                SteganographyResult(false, "Failed to save image to ${command.outputImagePath}")
            }

        } catch (e: Exception) {
            SteganographyResult(false, "Error during embedding: ${e.message}")
        }
    }

    private suspend fun processExtract(command: SteganographyCommand.Extract): SteganographyResult {
        return try {
            // Load input image
            val stego = Image.fromPath(command.inputImagePath)
                ?: return SteganographyResult(false, "Could not load input image: ${command.inputImagePath}")

            val lsb = LSB()
            val extractedData = lsb.extract(stego)

            // An empty directory path means text mode. A file payload read this way also decodes
            // its length prefix and name as text.
            if (command.outputDirectoryPath.isEmpty()) {
                // Output as string
                val messageText = extractedData.decodeToString()
                SteganographyResult(true, messageText, extractedData)
            } else {
                // Output to file
                if (extractedData.size < 4) {
                    return SteganographyResult(false, "Invalid data format - too short")
                }

                // This reads the same big-endian prefix that processEmbed wrote with
                // intToByteArray.
                val filenameLength = byteArrayToInt(extractedData.sliceArray(0..3))

                // With 10 bytes and a length of 7, only 6 bytes follow the prefix, so the data is
                // rejected. A first byte of 0x80 or more makes the length negative.
                if (filenameLength < 0 || filenameLength > extractedData.size - 4) {
                    return SteganographyResult(false, "Invalid data format - filename length mismatch")
                }

                // decodeToString replaces malformed UTF-8 instead of throwing, so the name check
                // below still runs.
                val filename = extractedData.sliceArray(4 until 4 + filenameLength).decodeToString()

                if (!isPlainFileName(filename)) {
                    return SteganographyResult(false, "Invalid data format - invalid filename")
                }

                // The remainder is the file contents and may be empty.
                val fileData = extractedData.sliceArray(4 + filenameLength until extractedData.size)
                val outputPath = FileSystem.joinPath(command.outputDirectoryPath, filename)

                val success = FileSystem.writeFile(outputPath, fileData)

                if (success) {
                    SteganographyResult(true, "Output file saved to $outputPath", extractedData)
                } else {
                    SteganographyResult(false, "Failed to save file to $outputPath")
                }
            }

        } catch (e: Exception) {
            SteganographyResult(false, "Error during extraction: ${e.message}")
        }
    }

    /**
     * The when has no else, so it compiles only while Embed and Extract cover every
     * SteganographyCommand.
     */
    suspend fun processCommand(command: SteganographyCommand): SteganographyResult {
        return when (command) {
            is SteganographyCommand.Embed -> processEmbed(command)
            is SteganographyCommand.Extract -> processExtract(command)
        }
    }
}
