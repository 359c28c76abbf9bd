/*
 * Passes a new UUID string straight to the view model's download-and-cache call.
 */
package com.ixnebex.huozhongvpn.ui.AI

import com.ixnebex.huozhongvpn.ViewModels.AIViewModel

internal suspend fun downloadNewImage(
    aiViewModel: AIViewModel,
    newUuid: String
) = aiViewModel.downloadAndCacheImage(newUuid)
