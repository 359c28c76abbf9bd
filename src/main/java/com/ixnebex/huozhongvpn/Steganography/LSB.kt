/*
 * Hides bytes in the low bits of pixel channels and reads them back. embed prefixes the message
 * with its 4-byte big-endian length, and fill writes that stream numberOfBits at a time, most
 * significant bit first, into every pixel but (0, 0), with x in the outer loop and y in the inner.
 * Pixel (0, 0) stores the bit count for extract; the channel count is not stored, so both sides
 * need the same numberOfChannels.
 */
package com.ixnebex.huozhongvpn.Steganography

class LSB(numberOfBits: Int = 1, numberOfChannels: Int = 3) : Steganographer {


    val numberOfBits: Int


    private val numberOfChannels: Int

    init {
        // The count minus one must fit in three header bits.
        require(numberOfBits in 1..8) { "numberOfBits must be between 1 and 8" }
        require(numberOfChannels in 1..4) { "numberOfChannels must be between 1 and 4" }
        this.numberOfBits = numberOfBits
        this.numberOfChannels = numberOfChannels
    }


    override suspend fun embed(message: ByteArray, coverImage: Image): Image {
        // Pixel (0, 0) carries no payload and 32 bits hold the length. Example: a 10x10 image with
        // 3 channels and 1 bit gives 297 bits, enough for 33 bytes.
        require((coverImage.width * coverImage.height - 1) * numberOfChannels * numberOfBits >= message.size * 8 + 4 * 8) {
            "Message is too big to fit in the cover image"
        }


        val messageToHide = message.size.intToByteArray() + message

        return fill(messageToHide, coverImage)
    }

    override suspend fun extract(coverImage: Image): ByteArray {

        // The bit count comes from the image, not from this instance's numberOfBits.
        val pixel = coverImage.get(0, 0)


        val lsb = getLSB(pixel)


        val messageSize = byteArrayToInt(readKByte(lsb, 0, 4, coverImage))

        // A length beyond the image's capacity, as read from an image without a message, fails
        // here before any buffer is allocated.
        val capacityBits = coverImage.width.toLong() * coverImage.height.toLong() * numberOfChannels * lsb
        require(messageSize >= 0 && messageSize.toLong() * 8 + 4 * 8 <= capacityBits) {
            "Invalid message size $messageSize for the cover image"
        }


        return readKByte(lsb, 32, messageSize, coverImage)
    }


    private fun fill(message: ByteArray, coverImage: Image): Image {
        val currImage = coverImage.copy()

        var isDone = false
        var bitMessagePos = 0

        // Pixel (0, 0) keeps numberOfBits - 1 in the lowest bit of its r, g and b channels
        var bitHeaderMaskState = this.numberOfBits - 1
        val pixel = currImage.get(0, 0)
        for (i in 0..2) {


            // Puts one header bit in bit 0 of each channel, the lowest bit into r. Example: 3 bits
            // gives state 2, binary 010, so r, g and b get 0, 1 and 0.
            pixel.set(i, ((pixel.get(i).toInt() and 0xFE) or (bitHeaderMaskState and 1)).toUByte())
            bitHeaderMaskState = bitHeaderMaskState shr 1
        }

        currImage.set(0, 0, pixel)
        // Clears the low numberOfBits bits; for 2 bits this is 0xFC.
        val stateCoveringMask = 0XFF shl this.numberOfBits and 0XFF
        outerNavigationLoop@ for (width in 0 until currImage.width) {
            for (height in 0 until currImage.height) {
                if (width != 0 || height != 0) {
                    if (isDone) {
                        break@outerNavigationLoop
                    } else {
                        val pixel = currImage.get(width, height)
                        for (i in 0 until this.numberOfChannels) {
                            val kBitsVariableWithoutOffSet =
                                message.getKBits(this.numberOfBits, bitMessagePos)
                            // getKBits returns the chunk right-aligned, so it fills exactly the
                            // cleared bits.
                            pixel.set(i, ((stateCoveringMask and pixel.get(i).toInt() and 0xFF) or kBitsVariableWithoutOffSet).toUByte())
                            bitMessagePos += this.numberOfBits
                            // Channels and pixels after the last bit keep their original values.
                            if (bitMessagePos >= (message.size * 8)) {
                                isDone = true
                                break
                            }
                        }
                        currImage.set(width, height, pixel)
                    }
                }
            }
        }
        return currImage
    }


    // Reads the number of bits per channel stored in pixel (0, 0)
    private fun getLSB(pixel: Pixel): Int {

        // r has weight 1, g weight 2 and b weight 4; adding one undoes fill's minus one.
        var value = 0
        for (i in 0..2) {
            val channelValue = pixel.get(i)
            val lastBit = channelValue.toInt() and 1
            value += lastBit * (1 shl i)
        }
        return value + 1
    }


    /**
     * Walks pixels in fill's order, skipping (0, 0) and the first fromBit payload bits, then packs
     * the next 8k bits MSB-first into k bytes. Each channel is read from bit lsb - 1 down to 0.
     * Bytes the image cannot fill stay zero.
     */
    private fun readKByte(lsb: Int, fromBit: Int, k: Int, image: Image): ByteArray {
        var byte: UByte = 0u
        var byteCount = 0
        val totalBits = 8 * k
        val buffer = ByteArray(k)
        if (k == 0) return buffer

        var bitCount = 0
        var countFlag = false
        outer@ for (w in 0 until image.width) {
            for (h in 0 until image.height) {
                if (w == 0 && h == 0)
                    continue

                if (!countFlag && bitCount == fromBit) {
                    countFlag = true
                }

                val pixel = image.get(w, h)
                for (i in 0 until this.numberOfChannels) {
                    val data = pixel.get(i)
                    for (b in lsb - 1 downTo 0) {
                        if (!countFlag) {
                            bitCount++
                            if (bitCount == fromBit) {
                                countFlag = true
                            }
                            continue
                        }

                        val bit = data.getBit(b)
                        // setBit counts from the most significant bit, so the first bit read lands
                        // in bit 7.
                        byte = byte.setBit(byteCount++ % 8, bit)
                        if (byteCount % 8 == 0 && byteCount > 0) {
                            buffer[byteCount / 8 - 1] = byte.toByte()
                            byte = 0u
                        }
                        bitCount++

                        if (bitCount == fromBit + totalBits) {
                            break@outer
                        }
                    }
                }
            }
        }
        return buffer
    }


    private fun ByteArray.getKBits(k: Int, bitPosition: Int): Int {

        require(k in 0..8 && bitPosition in 0..this.size * 8) {
            "Invalid parameters: k=$k, offset=$bitPosition, messageSize=${this.size}"
        }

        val involveCount = bitPosition / 8

        val localOffset = bitPosition % 8

        // Joins two bytes into a 16-bit word. Example: bytes 0xAB and 0xCD, position 6, k 3 give a
        // shift of 16 - 9 = 7, and (0xABCD shr 7) and 7 = 7.
        return if (involveCount < this.size - 1) {

            val nextByte = this[involveCount + 1].toInt() and 0xFF
            val word: Int = (this[involveCount].toInt() shl 8) or nextByte

            val removeRightBits: Int = 16 - (localOffset + k)

            val rightBitsMask: Int = (1 shl k) - 1

            (word shr removeRightBits) and rightBitsMask
        } else {

            // On the last byte, missing bits are zero-filled on the right. Example: position 6
            // with k 3 takes the byte's low 2 bits and shifts them left by 1.
            val byte = this[involveCount].toInt()
            val leftBitsToRemove = maxOf(8 - (localOffset + k), 0)
            val rightBitsMask: Int = (1 shl minOf(8 - localOffset, k)) - 1
            val extractedBits = (byte shr leftBitsToRemove) and rightBitsMask

            if (8 - localOffset < k) {
                extractedBits shl (k - (8 - localOffset))
            } else {
                extractedBits
            }
        }
    }


    /**
     * Counts from the least significant bit, unlike setBit.
     */
    private fun UByte.getBit(position: Int): Boolean = (this.toInt() shr position) and 1 == 1


    private fun UByte.setBit(position: Int, value: Boolean): UByte {
        val pos = 7 - position

        val resultInt = if (value) {
            this.toInt() or (1 shl pos)
        } else {
            this.toInt() and (1 shl pos).inv()
        }

        return resultInt.toUByte()
    }

    /**
     * Big-endian, the order byteArrayToInt reads back.
     */
    private fun Int.intToByteArray(): ByteArray {
        return byteArrayOf(
            this.shr(24).toByte(),
            this.shr(16).toByte(),
            this.shr(8).toByte(),
            this.toByte()
        )
    }

    private fun byteArrayToInt(byteArray: ByteArray): Int {
        require(byteArray.size >= 4) { "ByteArray must have at least 4 bytes" }

        return (byteArray[0].toInt() and 0xFF shl 24) or
                (byteArray[1].toInt() and 0xFF shl 16) or
                (byteArray[2].toInt() and 0xFF shl 8) or
                (byteArray[3].toInt() and 0xFF)
    }
}
