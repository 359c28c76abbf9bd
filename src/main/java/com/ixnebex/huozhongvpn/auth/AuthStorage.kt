/*
 * Keeps one serialized TokenData in private SharedPreferences, encrypted with an AES-256 GCM key
 * held in the Android KeyStore. init must succeed first: it opens the preferences and loads or
 * creates the key, and saves and loads do nothing while isReady is false. Saving turns the token
 * into JSON, encrypts it and stores a Base64 string under one key; loading runs the same steps
 * backwards on the IO dispatcher. Failures are logged and swallowed, so a failed load returns null
 * and a failed save simply does nothing. clearAll wipes the preferences and replaces the key, so
 * no earlier blob could be read again.
 */
package com.ixnebex.huozhongvpn.auth

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.core.content.edit
import com.ixnebex.huozhongvpn.Network.TokenData
import io.github.aakira.napier.Napier
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Secure storage for the auth state, using SharedPreferences with
 * AES-GCM encryption backed by a key in the Android KeyStore.
 */
object AuthStorage {
    private const val TAG = "[AuthStorage]"
    private const val KEY_AUTH_STATE = "auth_state"
    private const val PREFS_FILE_NAME = "auth_prefs"
    private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
    private const val KEY_ALIAS = "auth_key"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    /**
     * Tag length in bits given to decrypt; at 128 bits the last 16 bytes of every stored
     * ciphertext are the GCM tag.
     */
    private const val GCM_TAG_LENGTH = 128

    /**
     * ignoreUnknownKeys lets a stored blob carrying fields that TokenData does not declare still
     * decode instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Set by init; saves and loads need all three, while the two clear methods need only prefs and
     * the flag.
     */
    private var prefs: SharedPreferences? = null
    private var secretKey: SecretKey? = null
    private var isInitialized = false

    /**
     * Initialize the secure storage
     * Returns true if successful, false otherwise
     */
    fun init(context: Context): Boolean {
        // Any exception from the preferences or the KeyStore lands in the catch, which leaves the
        // flag false so later calls refuse to run.
        return try {
            prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
            secretKey = getOrCreateKey()
            isInitialized = true
            Napier.i("Secure storage initialized successfully", tag = TAG)
            true
        } catch (e: Exception) {
            Napier.e("Failed to initialize secure storage", tag = TAG)
            isInitialized = false
            false
        }
    }

    /**
     * Check if storage is initialized and ready to use
     */
    fun isReady(): Boolean = isInitialized && prefs != null && secretKey != null

    /**
     * Save the authentication state securely
     */
    suspend fun saveAuthState(tokenData: TokenData) {
        // A save before init is dropped with only a warning, and the caller is not told.
        if (!isReady()) {
            Napier.w("Cannot save - storage not initialized", tag = TAG)
            return
        }

        // Serialization, KeyStore encryption and the preference write run on the IO dispatcher so
        // the calling thread is not blocked.
        withContext(Dispatchers.IO) {
            try {
                val jsonString = json.encodeToString(TokenData.serializer(), tokenData)
                val encrypted = encrypt(jsonString)

                if (encrypted != null) {
                    // edit with its default commit=false applies asynchronously, so the write may
                    // still be pending when this function returns.
                    prefs?.edit {
                        putString(KEY_AUTH_STATE, encrypted)
                    }
                    Napier.d("Auth state saved securely", tag = TAG)
                } else {
                    Napier.e("Failed to encrypt auth state", tag = TAG)
                }
            } catch (e: Exception) {
                Napier.e("Failed to save auth state", tag = TAG)
            }
        }
    }

    /**
     * Load the authentication state
     */
    suspend fun loadAuthState(): TokenData? {
        if (!isReady()) {
            Napier.w("Cannot load - storage not initialized", tag = TAG)
            return null
        }

        // Null comes back for three reasons: nothing is stored, decryption fails (for example
        // after the key was replaced), or the JSON no longer matches TokenData. Callers cannot
        // tell these apart.
        return withContext(Dispatchers.IO) {
            try {
                val encrypted = prefs?.getString(KEY_AUTH_STATE, null)
                if (encrypted != null) {
                    val decrypted = decrypt(encrypted)
                    if (decrypted != null) {
                        json.decodeFromString(TokenData.serializer(), decrypted).also {
                            Napier.d("Auth state loaded successfully", tag = TAG)
                        }
                    } else {
                        Napier.e("Failed to decrypt auth state", tag = TAG)
                        null
                    }
                } else {
                    Napier.d("No auth state found", tag = TAG)
                    null
                }
            } catch (e: Exception) {
                Napier.e("Failed to load auth state", tag = TAG)
                null
            }
        }
    }

    /**
     * Clear only the auth state
     */
    suspend fun clearAuthState() {
        // Unlike isReady, this skips the key check, so the entry can still be removed when key
        // creation failed after clearAll.
        if (!isInitialized || prefs == null) {
            Napier.w("Cannot clear - storage not initialized", tag = TAG)
            return
        }

        withContext(Dispatchers.IO) {
            try {
                prefs?.edit {
                    remove(KEY_AUTH_STATE)
                }
                Napier.d("Auth state cleared", tag = TAG)
            } catch (e: Exception) {
                Napier.e("Failed to clear auth state", tag = TAG)
            }
        }
    }

    /**
     * Clear all secure storage and keys
     */
    fun clearAll() {
        if (!isInitialized || prefs == null) {
            Napier.w("Cannot clear all - storage not initialized", tag = TAG)
            return
        }

        // Preferences are wiped before the key is deleted, so no encrypted blob is left behind
        // without the key it needs.
        try {
            // Clear SharedPreferences
            prefs?.edit { clear() }

            // Delete the encryption key
            val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER)
            // The AndroidKeyStore must be loaded before it can be queried; it takes no password
            // stream.
            keyStore.load(null)
            // Once the key is gone, stored blobs cannot be decrypted; a fresh key is generated
            // right away.
            if (keyStore.containsAlias(KEY_ALIAS)) {
                keyStore.deleteEntry(KEY_ALIAS)
            }
            // If regeneration fails, secretKey becomes null and isReady turns false, so saves and
            // loads stop until init runs again.
            secretKey = runCatching { getOrCreateKey() }.getOrNull()

            Napier.i("All secure storage and keys cleared", tag = TAG)
        } catch (e: Exception) {
            Napier.e("Failed to clear storage", tag = TAG)
        }
    }

    /**
     * Returns the existing entry when the alias is present, so data saved in earlier runs stays
     * decryptable; a key is generated only when the alias is missing.
     */
    private fun getOrCreateKey(): SecretKey {
        val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER).apply { load(null) }

        if (keyStore.containsAlias(KEY_ALIAS)) {
            // The cast throws if the alias holds a non-secret entry; init and clearAll catch that.
            return (keyStore.getEntry(KEY_ALIAS, null) as KeyStore.SecretKeyEntry).secretKey
        }

        val keyGenerator =
            KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                KEYSTORE_PROVIDER,
            )

        val keySpec =
            KeyGenParameterSpec
                .Builder(
                    KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
                ).apply {
                    // GCM with no padding must match TRANSFORMATION, or Cipher.init rejects the
                    // key.
                    setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    setKeySize(256)
                    // The key is usable without user authentication
                    setUserAuthenticationRequired(false)
                }.build()

        keyGenerator.init(keySpec)
        return keyGenerator.generateKey()
    }

    // Output is Base64 of the 12-byte IV followed by the ciphertext
    private fun encrypt(plaintext: String): String? =
        try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // No IV is passed, so the cipher generates a new one on each call, which is read back
            // on the next line.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)

            val iv = cipher.iv
            val ciphertext = cipher.doFinal(plaintext.toByteArray(StandardCharsets.UTF_8))
            // For a 100-byte JSON string this gives 12 IV bytes, 100 ciphertext bytes and 16 tag
            // bytes, 128 bytes in all, which Base64 turns into 172 characters.
            val combined = iv + ciphertext

            Base64.encodeToString(combined, Base64.NO_WRAP)
        } catch (e: Exception) {
            Napier.e("Encryption failed", tag = TAG)
            null
        }

    private fun decrypt(encryptedData: String): String? =
        try {
            val combined = Base64.decode(encryptedData, Base64.NO_WRAP)
            // The first 12 bytes are read as the IV, following the layout encrypt writes; input
            // shorter than 12 bytes throws here and ends as null.
            val iv = combined.copyOfRange(0, 12)
            val ciphertext = combined.copyOfRange(12, combined.size)

            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(GCM_TAG_LENGTH, iv))

            // doFinal checks the GCM tag and throws if the data was altered or encrypted under
            // another key, such as one replaced by clearAll; the catch turns that into null.
            val plaintext = cipher.doFinal(ciphertext)
            String(plaintext, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            Napier.e("Decryption failed", tag = TAG)
            null
        }
}
