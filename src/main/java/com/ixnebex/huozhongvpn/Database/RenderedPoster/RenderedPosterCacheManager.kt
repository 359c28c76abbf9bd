/*
 * Stores rendered poster bitmaps as byte arrays, keyed by user id and poster id, and reads, lists,
 * counts and deletes them through the DAO. Writes encode an ImageBitmap to bytes before the
 * insert. A single-poster read decodes the bytes back to a bitmap, while the list and type queries
 * return the raw records. getCachedPosterData, getCachedPosterIds and isCached catch any exception
 * and return null, an empty list or false. The other methods let DAO exceptions reach the caller.
 */
package com.ixnebex.huozhongvpn.Database.RenderedPoster

import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.byteArrayToImageBitmap
import com.ixnebex.huozhongvpn.imageBitmapToByteArray

class RenderedPosterCacheManager(
    private val renderedPosterDao: CachedPosterImageDao
) {

    suspend fun cacheRenderedPoster(
        userId: String,
        posterId: String,
        bitmap: ImageBitmap,
        referralCode: String,
        referralUrl: String,
        posterType: String
    ) {
        val imageData = imageBitmapToByteArray(bitmap)
        // cachedAt is not passed here, so the record takes the constructor default, the current
        // time in epoch milliseconds.
        val poster = RenderedPosterImage(
            userId = userId,
            posterId = posterId,
            imageData = imageData,
            referralCode = referralCode,
            referralUrl = referralUrl,
            posterType = posterType
        )
        renderedPosterDao.insertPosterImage(poster)
    }

    suspend fun getCachedRenderedPoster(
        userId: String,
        posterId: String
    ): ImageBitmap? {
        // A missing record returns null before any decoding is tried.
        val poster = renderedPosterDao.getPosterImage(userId, posterId) ?: return null

        return byteArrayToImageBitmap(poster.imageData)
    }

    suspend fun getCachedPosterData(
        userId: String,
        posterId: String
    ): RenderedPosterImage? {
        // Unlike getCachedRenderedPoster, this catches DAO failures, so a null result can mean
        // either no row or a failed query.
        return try {
            renderedPosterDao.getPosterImage(userId, posterId)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getAllUserRenderedPosters(userId: String): List<RenderedPosterImage> {
        return renderedPosterDao.getAllUserPosterImages(userId)
    }

    suspend fun getPostersByType(
        userId: String,
        posterType: String
    ): List<RenderedPosterImage> {
        return renderedPosterDao.getPosterImagesByType(userId, posterType)
    }

    suspend fun getCachedPosterIds(userId: String): List<String> {
        return try {
            // Loads the full records, image bytes included, only to keep their poster ids.
            renderedPosterDao.getAllUserPosterImages(userId).map { it.posterId }
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun isCached(userId: String, posterId: String): Boolean {
        return try {
            // A failed query gives false, the same result as a poster that is not cached.
            renderedPosterDao.getPosterImage(userId, posterId) != null
        } catch (e: Exception) {
            false
        }
    }

    suspend fun deletePoster(
        userId: String,
        posterId: String
    ) {
        renderedPosterDao.deletePosterImage(userId, posterId)
    }

    suspend fun clearUserCache(userId: String) {
        renderedPosterDao.deleteAllUserPosterImages(userId)
    }

    suspend fun clearOldCache(beforeTimestamp: Long) {
        renderedPosterDao.deleteOldPosterImages(beforeTimestamp)
    }

    suspend fun clearAllCache() {
        renderedPosterDao.deleteAllPosterImages()
    }

    suspend fun getUserPosterCount(userId: String): Int {
        return renderedPosterDao.getUserPosterCount(userId)
    }
}
