/*
 * Resets the payment-initiating animation state when its DisposableEffect leaves composition,
 * through two MutableState holders owned by the caller.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import io.github.alexzhirkevich.compottie.LottieComposition

class PaymentInitiatingDisposable(
    private val isPlayingDelegate: MutableState<Boolean>,
    private val compositionDelegate: MutableState<LottieComposition?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Sets playing to false and drops the composition, so both holders read as if nothing had
        // been loaded.
        isPlayingDelegate.value = false
        compositionDelegate.value = null
    }
}
