package com.ixnebex.huozhongvpn

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

/** The screen's orientation; follows configuration changes. */
@Composable
fun rememberOrientation(): Orientation = if (isLandscape()) Orientation.Landscape else Orientation.Portrait

/** True from an orientation change until the layout has had 500 ms to settle. */
@Composable
fun isDeviceRotating(): Boolean {
    val orientation = rememberOrientation()
    var settled by remember { mutableStateOf(orientation) }
    LaunchedEffect(orientation) {
        delay(500)
        settled = orientation
    }
    return orientation != settled
}
