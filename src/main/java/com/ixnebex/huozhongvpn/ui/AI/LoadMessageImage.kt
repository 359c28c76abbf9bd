/*
 * Downloads and caches only the first image of a message through the AI view model. An empty
 * `images` collection makes `images[0]` throw.
 */
package com.ixnebex.huozhongvpn.ui.AI

import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel

private suspend fun loadMessageImage(aiViewModel: AIViewModel, message: AIChatMessage) =
    aiViewModel.downloadAndCacheImage(message.images[0])
