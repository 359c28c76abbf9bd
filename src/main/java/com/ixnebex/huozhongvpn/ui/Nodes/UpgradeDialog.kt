/*
 * Shows a modal upgrade prompt with an image, a localized title and body, an upgrade button and a
 * "maybe later" link. The locale comes from a Koin-injected LocaleManager and is collected as
 * Compose state, so a locale change recomposes every string and font. All sizes are multiplied by
 * LocalScaleFactor. The dialog never hides itself: each close path calls onDismissRequest, and the
 * caller must stop composing it. The upgrade path also calls onNavigateToPoster afterwards.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.empty_history
import org.jetbrains.compose.resources.painterResource

import org.koin.compose.koinInject

/**
 * isDarkTheme only swaps the panel background and the body text colour; the title, button and link
 * colours are fixed.
 */
@Composable
fun UpgradeDialog(
    onDismissRequest: () -> Unit,
    isDarkTheme: Boolean,
    onNavigateToPoster: () -> Unit
) {
    // 获取 LocaleManager
    val localeManager: LocaleManager = koinInject()
    // collectAsState() without an initial value needs a StateFlow. Reading it here makes the whole
    // dialog recompose when the locale changes, so Strings and getFontForLocale are looked up
    // again.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // One factor scales both dp and sp values. For example, a factor of 1.5 makes the image 450
    // dp, the button 67.5 dp tall and the title 36 sp.
    val scaleFactor = LocalScaleFactor.current

    // A back press and a tap outside both go to the same onDismissRequest used by the link below.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
            // Padding comes before background, so a 10 dp transparent margin surrounds the
            // coloured panel.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(10.dp)
                    .background(if (isDarkTheme) Color.Black else Color.White)

            ) {
                // The vertical scroll lets the content scroll instead of clipping when it is
                // taller than the window, for example a 300 dp image at a large scale factor on a
                // short screen.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = (24 * scaleFactor).dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // painterResource loads from the multiplatform generated Res drawables, not
                    // Android resource IDs.
                    val imageResource = painterResource(Res.drawable.empty_history)
                    Image(
                        painter = imageResource,
                        contentDescription = "Empty History",
                        modifier = Modifier.size((300 * scaleFactor).dp)
                    )

                    // The gaps between sections are 16, 16, 24 and 8 units, each multiplied by the
                    // same scale factor.
                    Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

                    // 从 Strings 获取标题
                    Text(
                        text = Strings.upgradeTitle(currentLocale),
                        style = TextStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 24.sp * scaleFactor,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )

                    // The title is left at default alignment, but the body text below is centred
                    // explicitly, so it stays centred when it wraps onto several lines.
                    Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

                    // 从 Strings 获取内容
                    Text(
                        text = Strings.upgradeContent(currentLocale),
                        style = TextStyle(
                            color = if (isDarkTheme) Color.White else Color.Black,
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale),
                            textAlign = TextAlign.Center,
                        )
                    )

                    // The button below calls onDismissRequest before onNavigateToPoster, so the
                    // caller clears the dialog state before the navigation runs.
                    Spacer(modifier = Modifier.height((24 * scaleFactor).dp))

                    // 立即升级按钮
                    Button(
                        onClick = {
                            onDismissRequest()
                            onNavigateToPoster()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((45 * scaleFactor).dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF6F00),
                        )
                    ) {
                        // The label is white on the fixed orange container in both themes.
                        Text(
                            text = Strings.upgradeButton(currentLocale),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }

                    // The link below only dismisses and never navigates. Its tap target is just
                    // the text's own bounds, which are smaller than the full-width button.
                    Spacer(modifier = Modifier.height((8 * scaleFactor).dp))

                    // 取消文本
                    Text(
                        text = Strings.maybeLater(currentLocale),
                        modifier = Modifier.clickable { onDismissRequest() },
                        style = TextStyle(
                            color = Color(0xFF9BA8BA),
                            fontSize = 14.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }

    }
}
