/*
 * Caches a rendered poster bitmap in the view model, passing the poster id, referral code and URL
 * from the poster, and the poster type as its name string rather than as a PosterType value.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterType
import com.ixnebex.huozhongvpn.ViewModels.PosterWithOverlay

internal suspend fun storeRenderedPoster(
    posterSystemViewModel: PosterSystemViewModel,
    posterToRender: PosterWithOverlay,
    bitmap: ImageBitmap,
    currentPosterType: PosterType
) {
    posterSystemViewModel.cacheRenderedPoster(
        posterToRender.poster.posterId,
        bitmap,
        posterToRender.poster.referralCode,
        posterToRender.poster.referralUrl,
        currentPosterType.name
    )
}
