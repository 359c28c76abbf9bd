package com.ixnebex.huozhongvpn.auth

import com.ixnebex.huozhongvpn.Network.TokenData
import io.github.aakira.napier.Napier
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * Token Manager - Core authentication state management
 *
 * Singleton 'object' holding the token state.
 * Thread-safe token access with in-memory cache layer.
 */
@OptIn(ExperimentalTime::class)
object TokenManager {

    // In-memory cache in front of AuthStorage
    @Volatile
    private var cachedTokenData: TokenData? = null

    //Thread safety lock for concurrent access
    private val cacheMutex = Mutex()

    private const val TAG = "[TokenManager]"

    /**
     * Store authentication tokens
     */
    suspend fun saveTokens(tokenData: TokenData) {
        // The cache takes the new tokens before persisting. If the save throws, the cache keeps
        // them, the error is only logged, and the caller is not told.
        cacheMutex.withLock {
            // Update cache first
            cachedTokenData = tokenData

            // Persist to storage
            try {
                AuthStorage.saveAuthState(tokenData)
                Napier.d("Tokens saved to cache and storage", tag = TAG)
            } catch (e: Exception) {
                Napier.e("Failed to persist tokens", tag = TAG)
            }
        }
    }

    /**
     * Retrieve authentication tokens
     */
    suspend fun getTokens(): TokenData? {
        return cacheMutex.withLock {
            // Storage is read under the lock, so concurrent first calls load only once. A missing
            // or failed load returns null and is not cached, so the next call retries storage.
            cachedTokenData ?: try {
                AuthStorage.loadAuthState()?.also {
                    cachedTokenData = it
                    Napier.d("Loaded tokens from storage into cache", tag = TAG)
                } ?: run {
                    Napier.d("No tokens found in storage", tag = TAG)
                    null
                }
            } catch (e: Exception) {
                Napier.e("Failed to load tokens: ${e.message}", e, TAG)
                null
            }
        }
    }

    /**
     * Get just the access token string (convenience method)
     */
    suspend fun getAccessToken(): String? {
        // This takes the non-reentrant mutex through getTokens, so it must not be called while
        // cacheMutex is held.
        return getTokens()?.accessToken
    }

    /**
     * Get just the refresh token string (convenience method)
     */
    suspend fun getRefreshToken(): String? {
        return getTokens()?.refreshToken
    }

    /**
     * Clear all tokens from cache and storage
     */
    suspend fun clearTokens() {
        // The cache is cleared even when clearing storage fails.
        cacheMutex.withLock {
            // Clear cache
            cachedTokenData = null

            // Clear storage
            try {
                AuthStorage.clearAuthState()
                Napier.d("Tokens cleared from cache and storage", tag = TAG)
            } catch (e: Exception) {
                Napier.e("Failed to clear storage: ${e.message}", e, TAG)
            }
        }
    }

    /**
     * Check if token is expired or about to expire
     * @param bufferSeconds Number of seconds before expiry to consider "expired"
     *                      Default is 30 seconds buffer
     */
    suspend fun isTokenExpired(bufferSeconds: Long = 30): Boolean {
        // No tokens or an unknown expiry counts as expired.
        val tokens = getTokens() ?: return true
        val expiresAt = tokens.expiresAt ?: return true

        val now = Clock.System.now()
        val buffer = Duration.parse("${bufferSeconds}s")

        // Returns true once fewer than bufferSeconds remain. For example, with the 30-second
        // default and expiry 20 seconds away, 20s <= 30s gives true. A past expiry gives a
        // negative difference, which is also true.
        return expiresAt - now <= buffer
    }

    /**
     * Get time until token expires
     */
    suspend fun getTimeUntilExpiry(): Duration? {
        // A negative result means the token has already expired.
        val tokens = getTokens() ?: return null
        val expiresAt = tokens.expiresAt ?: return null

        val now = Clock.System.now()
        return expiresAt - now
    }

    /**
     * Update access token only
     * Keeps refresh token unchanged
     */
    suspend fun updateAccessToken(accessToken: String, expiresAt: Instant) {
        cacheMutex.withLock {
            // Does nothing when the cache is empty, even if storage holds tokens. Only a prior
            // getTokens or preloadCache makes this update apply.
            val currentTokens = cachedTokenData ?: return@withLock

            val updatedTokens = currentTokens.copy(
                accessToken = accessToken,
                expiresAt = expiresAt
            )

            // Update cache
            cachedTokenData = updatedTokens

            // Persist
            try {
                AuthStorage.saveAuthState(updatedTokens)
                Napier.d("Access token updated", tag = TAG)
            } catch (e: Exception) {
                Napier.e("Failed to persist updated token: ${e.message}", e, TAG)
            }
        }
    }

    /**
     * Check if tokens exist in cache (without hitting storage)
     */
    fun hasTokensInCache(): Boolean = cachedTokenData != null

    /**
     * Invalidate cache (force reload from storage on next getter call)
     */
    suspend fun invalidateCache() {
        cacheMutex.withLock {
            // Storage is left untouched, so the next getTokens reloads from it.
            cachedTokenData = null
            Napier.d("Cache invalidated", tag = TAG)
        }
    }

    /**
     * Preload cache from storage
     */
    suspend fun preloadCache() {
        getTokens() // This will load from storage if needed
    }
}
