/*
 * Draws the content of one pager page, centred in a full-size box. It shows the poster bitmap at
 * that page index, or a loading animation when no bitmap exists there yet. A caller can therefore
 * give the pager more pages than it has loaded bitmaps.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation

@Composable
internal fun PagerScope.PosterPageContent(page: Int, posterBitmaps: List<ImageBitmap>) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // getOrNull returns null for an index past the end of the list instead of throwing. With
        // an empty or partly filled list, those pages fall through to the loading animation.
        val bitmap = posterBitmaps.getOrNull(page)
        if (bitmap != null) {
            // The description is 1-based, so page 0 is read as "Poster 1". FillHeight matches the
            // image to the box height and lets the width follow the aspect ratio. The 12 dp
            // rounded clip is then applied to that scaled image.
            Image(
                bitmap = bitmap,
                contentDescription = "Poster ${page + 1}",
                modifier = Modifier.fillMaxHeight().clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.FillHeight
            )
        } else {
            LoadingAnimation()
        }
    }
}
