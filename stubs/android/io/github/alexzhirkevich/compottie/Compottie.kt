// Stand-in for the Compottie Lottie library (io.github.alexzhirkevich:compottie), which no registry
// serves for Android: only the members the app calls, handing the work to Airbnb's lottie-compose.
package io.github.alexzhirkevich.compottie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.painter.Painter
import com.airbnb.lottie.LottieCompositionFactory

/** A parsed Lottie animation. */
class LottieComposition internal constructor(internal val lottie: com.airbnb.lottie.LottieComposition) {
    companion object {
        /** Parses Lottie JSON; throws when the text is no Lottie animation. */
        suspend fun parse(json: String): LottieComposition {
            val result = LottieCompositionFactory.fromJsonStringSync(json, null)
            return LottieComposition(result.value ?: throw IllegalArgumentException("Lottie JSON not parsed", result.exception))
        }
    }
}

/** Where a composition comes from. */
interface LottieCompositionSpec {
    suspend fun load(): LottieComposition

    companion object
}

/** A composition given as Lottie JSON text. */
fun LottieCompositionSpec.Companion.JsonString(jsonString: String): LottieCompositionSpec =
    object : LottieCompositionSpec {
        override suspend fun load() = LottieComposition.parse(jsonString)
    }

object Compottie {
    const val IterateForever: Int = Int.MAX_VALUE
}

typealias LottieAnimationState = com.airbnb.lottie.compose.LottieAnimationState

/** Loads the spec the block returns; the value stays null until it loads, and on failure. */
@Composable
fun rememberLottieComposition(spec: suspend () -> LottieCompositionSpec): State<LottieComposition?> =
    produceState<LottieComposition?>(null) {
        value = try { spec().load() } catch (e: Exception) { null }
    }

@Composable
fun animateLottieCompositionAsState(
    composition: LottieComposition?,
    isPlaying: Boolean = true,
    restartOnPlay: Boolean = true,
    iterations: Int = 1,
): LottieAnimationState = com.airbnb.lottie.compose.animateLottieCompositionAsState(
    composition = composition?.lottie,
    isPlaying = isPlaying,
    restartOnPlay = restartOnPlay,
    iterations = iterations,
)

@Composable
fun rememberLottiePainter(composition: LottieComposition?, progress: () -> Float): Painter =
    com.airbnb.lottie.compose.rememberLottiePainter(composition = composition?.lottie, progress = progress())
