/*
 * Draws a white search icon whose side is 20 dp times the scale factor, so a scale of 1.5 gives 30
 * dp. It has no click handler of its own and serves only as a visual marker.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_search
import org.jetbrains.compose.resources.painterResource


class NodeSearchIcon(
    private val scale: Float
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(Res.drawable.ic_search),
            contentDescription = "Search Icon",
            modifier = Modifier.size(20.dp * scale),
            tint = Color.White
        )
    }
}
