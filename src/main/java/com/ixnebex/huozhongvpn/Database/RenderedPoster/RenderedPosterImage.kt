/*
 * Holds one cached poster render: the owner and poster ids, the encoded image bytes, the referral
 * details, the type and a creation time in epoch milliseconds. equals and hashCode are overridden
 * so the byte array is compared by its contents rather than by reference.
 */
package com.ixnebex.huozhongvpn.Database.RenderedPoster

import kotlinx.datetime.Clock

data class RenderedPosterImage(
    val userId: String,
    val posterId: String,
    val imageData: ByteArray,
    val referralCode: String,
    val referralUrl: String,
    val cachedAt: Long = Clock.System.now().toEpochMilliseconds(),
    val posterType: String,
) {
    // cachedAt is deliberately left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RenderedPosterImage) return false

        if (userId != other.userId) return false
        if (posterId != other.posterId) return false
        // Default array equality compares references, so two records holding identical bytes would
        // be unequal without contentEquals.
        if (!imageData.contentEquals(other.imageData)) return false
        if (referralCode != other.referralCode) return false
        if (referralUrl != other.referralUrl) return false
        if (posterType != other.posterType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + posterId.hashCode()
        // contentHashCode matches the contentEquals check, so records that are equal also hash the
        // same.
        result = 31 * result + imageData.contentHashCode()
        result = 31 * result + referralCode.hashCode()
        result = 31 * result + referralUrl.hashCode()
        result = 31 * result + posterType.hashCode()

        return result
    }
}
