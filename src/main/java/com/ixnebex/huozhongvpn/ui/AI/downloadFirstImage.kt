/*
 * Passes the message's first image entry, index zero, to the view model's download-and-cache call.
 */
package com.ixnebex.huozhongvpn.ui.AI

import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel

internal suspend fun downloadFirstImage(
    aiViewModel: AIViewModel,
    message: AIChatMessage
) = aiViewModel.downloadAndCacheImage(message.images[0])
