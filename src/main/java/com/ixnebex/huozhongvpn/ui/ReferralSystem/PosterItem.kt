/*
 * Pairs a name with raw poster bytes. Equality and hashing use the array contents, so two copies
 * of the same bytes compare equal.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

data class PosterItem(
    val name: String,
    val data: ByteArray
) {
    // 按内容比较字节数组
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as PosterItem
        if (name != other.name) return false
        if (!data.contentEquals(other.data)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Uses contentHashCode to stay consistent with the contentEquals check in equals.
        result = 31 * result + data.contentHashCode()
        return result
    }
}
