/*
 * Draws a floating action button whose target depends on whether the user is signed in. It is
 * invoked as composable content. It builds a rounded shape and sizes the button and its icon by
 * one scale factor. A tap navigates to the auth route or to the chat list route.
 */
package com.ixnebex.huozhongvpn.ui.FAQ

import androidx.compose.foundation.layout.size
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.fab_icon
import org.jetbrains.compose.resources.painterResource

private val FAB_FINAL_CORNER_RADIUS = 12.dp
private val FAB_ICON_SIZE = 34.dp

internal class FabContent(
    private val scale: Float,
    private val isLoggedIn: Boolean,
    private val navController: NavController
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val shape = androidx.compose.foundation.shape.RoundedCornerShape(FAB_FINAL_CORNER_RADIUS)
        val containerColor = Color(0xFFFF6F00)

        // The button and the icon use the same scale, so they keep their ratio; with scale 0.5 the
        // button is 30dp and the icon 17dp.
        val modifier = Modifier.size(60.dp * scale)

        // Guests are sent to sign in; signed-in users open the chat list with its dialog shown
        val onClick = remember(isLoggedIn, navController) {
            {
                // Because remember is keyed on isLoggedIn, the click lambda is rebuilt when the
                // sign-in state changes, so a tap never reads a stale value.
                if (!isLoggedIn) {
                    navController.navigate("auth")
                } else {
                    navController.navigate("chatBoxList?showDialog=true")
                }
            }
        }

        FloatingActionButton(
            onClick = onClick,
            modifier = modifier,
            shape = shape,
            containerColor = containerColor
        ) {
            val iconResource = Res.drawable.fab_icon

            Icon(
                modifier = Modifier.size(FAB_ICON_SIZE * scale),
                painter = painterResource(iconResource),
                contentDescription = null,
                tint = Color.White
            )
        }
    }
}
