package com.ixnebex.huozhongvpn.ui.SupportCentre

import io.github.alexzhirkevich.compottie.LottieComposition
import q4.y

// Reads the bundled animation JSON and parses it; any failure yields null
suspend fun loadLottieComposition(animationKey: String): LottieComposition? {
    // decodeToString reads the bytes as UTF-8 and replaces malformed sequences instead of
    // throwing.
    return try {
        val jsonBytes = y.a.a("composeResources/huozhongvpn.composeapp.generated.resources/files/$animationKey.json")
        val jsonString = jsonBytes.decodeToString()
        LottieComposition.parse(jsonString)
    } catch (e: Exception) {
        null
    }
}
