/*
 * Shows a full-screen Lottie logo animation on a black or white background and calls
 * onSplashScreenComplete once, either when the animation has played through or when loading fails.
 * A launched effect takes the composition from LottiePreloader or decodes the bundled JSON.
 * Animation progress drives both the painter and a second effect that reports completion at
 * progress 1.0. The animationCompleted flag keeps the callback to a single call and hides the
 * image. On disposal the composition is dropped and LottiePreloader.clearLogoAnimationSync is
 * called.
 */
package com.ixnebex.huozhongvpn

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import huozhongvpn.composeapp.generated.resources.Res
import io.github.alexzhirkevich.compottie.LottieComposition
import io.github.alexzhirkevich.compottie.JsonString
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState
import io.github.alexzhirkevich.compottie.rememberLottiePainter

@Composable
fun AndroidCustomSplashScreen(
    isDarkTheme: Boolean,
    onSplashScreenComplete: () -> Unit
) {
    val backgroundColor = if (isDarkTheme) Color.Black else Color.White
    val scaleFactor = LocalScaleFactor.current
    
    // Stays null until the loading effect sets it; while null nothing is drawn and the progress
    // effect cannot report completion.
    var composition by remember { mutableStateOf<LottieComposition?>(null) }
    var animationCompleted by remember { mutableStateOf(false) }
    
    // Keyed on Unit, so loading runs once per entry into composition, not on recomposition.
    LaunchedEffect(Unit) {
        try {
            val preloadedComposition = LottiePreloader.getLogoComposition()
            if (preloadedComposition != null) {
                composition = preloadedComposition
            } else {
                // No preloaded animation: load it from the bundled resource
                val jsonString = Res.readBytes("files/logo_animation.json").decodeToString()
                composition = LottieCompositionSpec.JsonString(jsonString).load()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            composition = null
            // Checking the flag stops a second call to onSplashScreenComplete if completion was
            // already reported.
            if (!animationCompleted) {
                animationCompleted = true
                onSplashScreenComplete()
            }
        }
    }
    
    // isPlaying turns false after completion, so progress stops advancing once the callback has
    // fired.
    val animationState = animateLottieCompositionAsState(
        composition = composition,
        isPlaying = !animationCompleted
    )
    
    // Re-runs on every progress change; a value such as 0.98 does nothing, while 1.0 with a loaded
    // composition reports completion.
    LaunchedEffect(animationState.value) {
        if (composition != null && animationState.value >= 1.0f && !animationCompleted) {
            animationCompleted = true
            onSplashScreenComplete()
        }
    }
    
    DisposableEffect(Unit) {
        onDispose {
            composition = null
            LottiePreloader.clearLogoAnimationSync()
        }
    }
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        if (composition != null && !animationCompleted) {
            val painter = rememberLottiePainter(
                composition = composition,
                progress = { animationState.value }
            )
            
            Image(
                painter = painter,
                contentDescription = "Splash Screen Animation",
                modifier = Modifier.size((300 * scaleFactor).dp)
            )
        }
    }
}
