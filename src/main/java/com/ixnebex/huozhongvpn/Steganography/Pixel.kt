/*
 * Splits a 32-bit ARGB color int into four unsigned channel bytes that can be read or replaced by
 * index and packed back into an int.
 */
package com.ixnebex.huozhongvpn.Steganography

class Pixel(colorCode: Int) {
    var r: UByte = ((colorCode and 0x00FF0000) shr 16).toUByte()
    var g: UByte = ((colorCode and 0x0000FF00) shr 8).toUByte()
    var b: UByte = (colorCode and 0x000000FF).toUByte()
    var alpha: UByte = ((colorCode and 0xFF000000.toInt()) ushr 24).toUByte()

    fun getColorCode(): Int {
        // Each channel is masked to one byte before shifting, giving alpha, r, g and b from the
        // high byte to the low.
        return (alpha.toInt() and 0xFF shl 24) or
                (r.toInt() and 0xFF shl 16) or
                (g.toInt() and 0xFF shl 8) or
                (b.toInt() and 0xFF)
    }

    /**
     * Index 3 is alpha, so LSB with four channels writes into alpha too.
     */
    fun get(index: Int): UByte {
        return when (index) {
            0 -> r
            1 -> g
            2 -> b
            3 -> alpha
            else -> throw IndexOutOfBoundsException("Pixel channel index must be 0-3, got $index")
        }
    }

    fun set(index: Int, value: UByte) {
        when (index) {
            0 -> r = value
            1 -> g = value
            2 -> b = value
            3 -> alpha = value
            else -> throw IndexOutOfBoundsException("Pixel channel index must be 0-3, got $index")
        }
    }

    override fun toString(): String {
        return "Pixel(r=$r, g=$g, b=$b, alpha=$alpha)"
    }
}
