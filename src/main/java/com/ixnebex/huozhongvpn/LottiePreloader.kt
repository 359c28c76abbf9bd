/*
 * Loads the logo Lottie animation from bundled JSON once, off the main thread, and holds it only
 * weakly. As a result, getLogoComposition returns null before loading ends, after clearing, or
 * once the collector reclaims it. A mutex guards the in-progress flag, while parsing runs outside
 * the lock.
 */
package com.ixnebex.huozhongvpn

import io.github.alexzhirkevich.compottie.LottieComposition
import io.github.alexzhirkevich.compottie.JsonString
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.compose.resources.readResourceBytes

object LottiePreloader {
    private val mutex = Mutex()
    private var isLoading = false
    private var logoCompositionRef: WeakReference<LottieComposition>? = null

    private fun clearInternal() {
        logoCompositionRef?.clear()
        logoCompositionRef = null
        isLoading = false
    }

    suspend fun clearLogoAnimation() {
        mutex.withLock {
            clearInternal()
        }
    }

    /**
     * Non-suspending variant that skips the mutex, for callers outside a coroutine.
     */
    fun clearLogoAnimationSync() {
        clearInternal()
        System.gc()
    }

    fun getLogoComposition(): LottieComposition? = logoCompositionRef?.get()

    suspend fun preloadAnimations() {
        mutex.withLock {
            // Skips when another load is in progress or a composition is still reachable, so
            // repeated calls cost nothing.
            if (isLoading) return
            if (logoCompositionRef?.get() != null) return
            isLoading = true
        }

        try {
            val bytes = readResourceBytes("composeResources/huozhongvpn.composeapp.generated.resources/files/logo_animation.json")
            val logoJson = bytes.decodeToString()
            val logoSpec = LottieCompositionSpec.JsonString(logoJson)
            val logoComposition = logoSpec.load()
            logoCompositionRef = WeakReference(logoComposition)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Reset under the lock even on failure, so a later call can retry.
            mutex.withLock {
                isLoading = false
            }
        }
    }

    fun preloadEarly() {
        CoroutineScope(Dispatchers.IO).launch {
            preloadAnimations()
        }
    }
}
