/*
 * Holds a named poster image as raw bytes. Equality and hashing use the array contents, so two
 * items with identical bytes compare equal.
 */
package com.ixnebex.huozhongvpn.ui.Share

data class PosterItem(
    val name: String,
    val data: ByteArray
) {
    // Compares the image bytes by content rather than by array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PosterItem

        if (name != other.name) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Uses contentHashCode so that equal byte contents give equal hashes, as equals requires. The
     * array's default hash differs per instance.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }
}
