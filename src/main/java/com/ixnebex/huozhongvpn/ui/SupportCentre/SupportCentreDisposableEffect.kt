/*
 * Compose effect cleanup that, on disposal, stops animation playback and drops the loaded Lottie
 * composition by resetting both shared states.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import io.github.alexzhirkevich.compottie.LottieComposition

class SupportCentreDisposableEffect(
    private val isPlaying: MutableState<Boolean>,
    private val composition: MutableState<LottieComposition?>
) : DisposableEffectResult {

    override fun dispose() {
        isPlaying.value = false
        composition.value = null
    }
}
