/*
 * Switches the poster cache to a newly logged-in user, first dropping the previous user's posters
 * when asked to.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import io.github.aakira.napier.Napier

/**
 * 用户登录处理
 */
suspend fun PosterCacheManager.onUserLogin(clearOldCache: Boolean, userId: String) {
    try {
        // 如果要求清理旧缓存且当前有用户，清理旧用户缓存
        if (clearOldCache && currentUserId != null && currentUserId != userId) {
            clearUserPosters(currentUserId!!)
            Napier.i("[POSTER_CACHE] Cleared old user cache: ${PosterCacheManager.maskUserId(currentUserId)}")
        }

        // The new user is set whether or not the old cache was cleared.
        setCurrentUser(userId)
        Napier.i("[POSTER_CACHE] User logged in: ${PosterCacheManager.maskUserId(userId)}")

    } catch (e: Exception) {
        // Errors are only logged, so the caller cannot tell that the login failed.
        Napier.e("[POSTER_CACHE] Error on user login: ${e.message}")
    }
}
