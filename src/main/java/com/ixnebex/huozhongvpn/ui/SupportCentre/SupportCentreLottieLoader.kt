package com.ixnebex.huozhongvpn.ui.SupportCentre

import io.github.alexzhirkevich.compottie.LottieComposition
import org.jetbrains.compose.resources.readResourceBytes

// Reads the bundled animation JSON and parses it; any failure yields null
suspend fun loadLottieComposition(animationKey: String): LottieComposition? {
    // decodeToString reads the bytes as UTF-8 and replaces malformed sequences instead of
    // throwing.
    return try {
        val jsonBytes = readResourceBytes("composeResources/huozhongvpn.composeapp.generated.resources/files/$animationKey.json")
        val jsonString = jsonBytes.decodeToString()
        LottieComposition.parse(jsonString)
    } catch (e: Exception) {
        null
    }
}
