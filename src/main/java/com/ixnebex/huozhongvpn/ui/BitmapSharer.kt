package com.ixnebex.huozhongvpn.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.sharePoster

/**
 * Opens the system share sheet for [bitmap] once it enters composition, then calls [onDone] so the
 * caller can take it out again.
 */
@Composable
fun BitmapSharer(bitmap: ImageBitmap, onDone: () -> Unit) {
    LaunchedEffect(bitmap) {
        sharePoster(bitmap)
        onDone()
    }
}
