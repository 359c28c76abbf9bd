package com.ixnebex.huozhongvpn.ui.AI

import io.github.alexzhirkevich.compottie.LottieComposition
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

/**
 * Loads a Lottie composition from a JSON resource file.
 * 
 * Returns null if the file cannot be read or parsed.
 */
@OptIn(InternalResourceApi::class)
suspend fun loadLottieComposition(animationKey: String): LottieComposition? {
    return try {
        val path = "files/$animationKey.json"
        // The key maps into the generated resources folder, so "spinner" reads files/spinner.json
        // there. Any read or parse failure returns null.
        val resourcePath = "composeResources/huozhongvpn.composeapp.generated.resources/$path"
        val jsonString = readResourceBytes(resourcePath).decodeToString()
        LottieComposition.parse(jsonString)
    } catch (e: Exception) {
        null
    }
}
