/*
 * Draws the white menu icon at 36dp times the given scale.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.menu
import org.jetbrains.compose.resources.painterResource

/**
 * Holding scale in a class lets this icon be passed where a composable lambda is expected; a scale
 * of 1.5 gives a 54dp icon.
 */
private class MenuIconContent(
    private val scale: Float
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(Res.drawable.menu),
            contentDescription = "Menu",
            // Apply scale directly to size
            modifier = Modifier.size(36.dp * scale),
            // Color is constant within this composition
            tint = Color.White
        )
    }
}
