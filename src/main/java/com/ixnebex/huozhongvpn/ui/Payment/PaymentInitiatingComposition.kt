/*
 * Loads a bundled Lottie animation by key and gives null instead of throwing, so callers can go
 * without the animation.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import huozhongvpn.composeapp.generated.resources.Res
import io.github.alexzhirkevich.compottie.LottieComposition

/**
 * 从 composeResources 的 files/<animationKey>.json 加载 Lottie 动画，失败时返回 null。
 */
suspend fun loadInitiatingComposition(animationKey: String): LottieComposition? =
    try {
        val bytes = Res.readBytes("files/$animationKey.json")
        // The bytes are decoded to text before parsing, and any read or parse exception falls
        // through to null.
        LottieComposition.parse(bytes.decodeToString())
    } catch (e: Exception) {
        null
    }
