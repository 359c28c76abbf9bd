/*
 * Draws a white refresh icon that asks the view model to reload all nodes when tapped. The reload
 * runs in a coroutine in the scope passed in. Clicks are disabled while refreshingState reads
 * true, so no second refresh starts until that state turns false. This class only reads that state
 * and never sets it.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.refresh_icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource


class NodeRefreshIcon(
    private val scale: Float,
    private val scope: CoroutineScope,
    private val nodeViewModel: NodeViewModel,
    private val refreshingState: State<Boolean>
) {
    /**
     * Reading refreshingState.value during composition makes the icon recompose when the state
     * changes, which switches the click on or off.
     */
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(Res.drawable.refresh_icon),
            contentDescription = "Refresh Icon",
            modifier = Modifier
                .size(20.dp * scale)
                .clickable(
                    enabled = !refreshingState.value,
                    onClick = {
                        scope.launch { nodeViewModel.refreshAllNodes() }
                    }
                ),
            tint = Color.White
        )
    }
}
