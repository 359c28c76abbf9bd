/*
 * Shows a full-width modal that tells the user the node tier on the selected tab is locked. It
 * shows an upgrade image, a localized title and body, and two buttons that navigate to the
 * purchase and invite routes. The locale is read from an injected LocaleManager's state, so the
 * text and fonts recompose whenever the locale changes. Every size and font size is multiplied by
 * LocalScaleFactor. The caller controls whether the dialog is shown: onDismissRequest runs on back
 * press or outside tap, and neither button calls it.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.upgrade_to_svip_image
import huozhongvpn.composeapp.generated.resources.upgrade_to_vip_image

/**
 * Renders the locked-node dialog for one tab. isDark chooses between two fixed palettes, and
 * selectedTab chooses both the image and the wording. navController receives the route of
 * whichever button is tapped.
 */
@Composable
fun UnauthorizedNodeDialog(
    onDismissRequest: () -> Unit,
    isDark: Boolean,
    navController: NavController,
    selectedTab: String
) {
    val localeManager = koinInject<LocaleManager>()
    // Collecting the flow as state subscribes this composable, so a locale switch recomposes every
    // Strings lookup and getFontForLocale call below.
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current

    // Determine the correct animation file
    val animation = if (selectedTab == Strings.VIP(currentLocale)) {
        // selectedTab is matched against the VIP label in the current locale. If the tab equals
        // Strings.VIP(currentLocale), upgrade_to_svip_image is used. Any other value, including an
        // empty string or a label from another locale, falls through to the other image.
        painterResource(Res.drawable.upgrade_to_svip_image)  // VIP Animation
    } else {
        // This branch covers every tab that is not the localized VIP label.
        painterResource(Res.drawable.upgrade_to_vip_image)  // Default Animation
    }

    // Turning off usePlatformDefaultWidth lets the Box's fillMaxWidth span the whole window width
    // instead of the platform's default dialog width. Both back press and outside tap route to the
    // same onDismissRequest.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Dialog Content
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(10.dp)) // Dialog corner radius
                .background(
                    color = if (isDark) Color(0xFF2E2723) else Color.White
                )
                .border(
                    width = 0.5.dp,
                    color = Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4),
                    shape = RoundedCornerShape(10.dp))
        )
        {
            // Vertical scrolling keeps the buttons reachable when the scaled content is taller
            // than the screen. For example, at a scale of 1.5 the image alone is 300dp and the
            // padding is 36dp on each side.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp * scaleFactor)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Animation based on selectedTab
                Image(
                    painter = animation, // Dynamically selected animation
                    contentDescription = "Redeem Credit Items Success Animation",
                    modifier = Modifier
                        .size(200.dp * scaleFactor)
                        .align(Alignment.CenterHorizontally)
                )

                // The title and body below both receive selectedTab, so their wording follows the
                // same tab that chose the image. Each result is wrapped in a string template
                // before it is displayed.
                Spacer(modifier = Modifier.height(8.dp * scaleFactor))

                // Dynamic Title
                Text(
                    text = "${Strings.unauthorizedNodesTitle(currentLocale, selectedTab)}",
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Bold,
                        fontSize = 22.sp * scaleFactor,
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        textAlign = TextAlign.Center)
                )

                // All spacers are scaled, so the vertical rhythm of 8, 16, 24 and 16dp keeps its
                // proportions at any scale factor.
                Spacer(modifier = Modifier.height(16.dp * scaleFactor))

                // Dynamic Content
                Text(
                    text = "${Strings.unauthorizedNodesContent(currentLocale, selectedTab)}",
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp * scaleFactor,
                        color = Color(if (isDark) 0xFFAEAEAE else 0xFF868686),
                        textAlign = TextAlign.Center)
                )

                // The corner radii are not scaled, while the button heights are. At a large scale,
                // the buttons grow taller but keep 8dp corners.
                Spacer(modifier = Modifier.height(24.dp * scaleFactor))

                // Purchase Button
                Button(
                    onClick = {
                        navController.navigate("subscriptionPlan")  // Opens the Subscription Page
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp), // Button corners
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00)) // Button color
                ) {
                    // Against the fixed orange container, the label is dark in dark mode and white
                    // in light mode. The orange does not change with the theme.
                    Text(
                        text = "${Strings.tapToPurchaseButton(currentLocale)}",
                        style = TextStyle(
                            fontFamily = getFontForLocale(currentLocale),
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 18.sp * scaleFactor,
                            color = if (isDark) Color(0xFF24201B) else Color.White,
                            textAlign = TextAlign.Center)
                    )
                }
                // The invite button is the outlined counterpart of the purchase button. It has the
                // same height and shape, a transparent container and a 1dp orange border. Like the
                // purchase button, it only navigates and leaves closing the dialog to the caller.
                Spacer(modifier = Modifier.height(16.dp * scaleFactor))
                // Invite and Earn Button
                Button(
                    onClick = {
                        navController.navigate("inviteAndEarn")
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    border = BorderStroke(1.dp, Color(0xFFFF6F00))

                ) {
                    // The label stays orange in both themes to match the border, because the
                    // transparent container shows the dialog background behind it.
                    Text(
                        text = "${Strings.tapToInviteButton(currentLocale)}",
                        style = TextStyle(
                            fontFamily = getFontForLocale(currentLocale),
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 18.sp * scaleFactor,
                            color = Color(0xFFFF6F00),
                            textAlign = TextAlign.Center)
                    )
                }
            }
        }
    }
}
