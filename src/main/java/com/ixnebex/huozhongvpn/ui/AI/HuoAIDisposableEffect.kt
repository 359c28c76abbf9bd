package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import io.github.aakira.napier.Napier
import io.github.alexzhirkevich.compottie.LottieComposition

// When the screen leaves composition: stop polling, clear the chat memory,
// pause latency probing and drop the stored composition.
@Composable
fun RememberHuoAIDisposableEffects(
    aiViewModel: AIViewModel,
    nodeViewModel: NodeViewModel,
    compositionState: MutableState<LottieComposition?>
) {
    // Keyed on both view models, so onDispose also runs when either instance changes, not only
    // when the screen leaves composition.
    DisposableEffect(aiViewModel, nodeViewModel) {
        onDispose {
            aiViewModel.stopPolling()
            aiViewModel.clearChatMemory()
            nodeViewModel.pauseLatencyProbe()
            // Cleared last, after the view model cleanup calls.
            compositionState.value = null
            Napier.d { "HuoAI composition disposed" }
        }
    }
}
