/*
 * Holds one composable lambda that draws the generated close icon tinted white with the
 * description "Close Banner"; because it lives in an object, every caller shares the same lambda
 * instance.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_close

internal object ComposableSingletonsMyAccountScreen {
  val lambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(Res.drawable.ic_close),
        contentDescription = "Close Banner",
        modifier = Modifier,
        tint = Color.White,
    )
  }
}
