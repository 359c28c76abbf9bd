/*
 * Shows a modal upgrade prompt that takes its language from an injected LocaleManager and scales
 * every size by LocalScaleFactor. The caller controls whether it is shown. The button and the
 * maybe-later link both call onDismissRequest, and the button then also calls onNavigateToPoster,
 * so the dialog closes before navigation. Tapping outside or pressing back also calls
 * onDismissRequest.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.empty_history

/**
 * The Dialog holds no shown or hidden state of its own, so the caller must stop calling this
 * composable once onDismissRequest fires.
 */
@Composable
fun UpgradeFunctionDialog(
    onDismissRequest: () -> Unit,
    darkTheme: Boolean,
    onNavigateToPoster: () -> Unit
) {
    // LocaleManager is resolved from Koin, so a definition for it must be registered, or injection
    // fails during composition.
    val localeManager = koinInject<LocaleManager>()
    // collectAsState recomposes the dialog whenever the locale flow emits, so every Strings lookup
    // and font below switches language without reopening the dialog.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // The scale factor multiplies padding, sizes and font sizes; for example, with 1.5 the 24
    // padding becomes 36.dp and the 300 image becomes 450.dp.
    val scaleFactor = LocalScaleFactor.current

    // Back press and an outside tap both go to the same callback as the maybe-later link.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Clip comes before background so the fill keeps the 10.dp rounded corners; in the reverse
        // order the background would be drawn square.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(10.dp))
                .background(if (darkTheme) Color.Black else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding sits outside verticalScroll, so it stays fixed around the scrolling content;
            // scrolling lets the large image and the texts fit on short screens or at large scale
            // factors.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding((24 * scaleFactor).dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 图标
                Image(
                    painter = painterResource(Res.drawable.empty_history),
                    contentDescription = "Empty History",
                    modifier = Modifier.size((300 * scaleFactor).dp)
                )

                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

                // 标题
                Text(
                    text = Strings.upgradeTitle(currentLocale),
                    style = TextStyle(
                        fontSize = 24.sp * scaleFactor,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFFFF6F00),
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

                // 内容
                Text(
                    text = Strings.upgradeFunctionContent(currentLocale),
                    style = TextStyle(
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        color = if (darkTheme) Color.White else Color.Black,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )

                // The button click dismisses first and then navigates, both in one handler, so the
                // caller always receives the two calls in that order.
                Spacer(modifier = Modifier.height((24 * scaleFactor).dp))

                // 升级按钮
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
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    // The font size is sp multiplied by the scale factor, so it grows on top of
                    // the system font scale.
                    Text(
                        text = Strings.upgradeButton(currentLocale),
                        style = TextStyle(
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            color = Color.White,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                // The maybe-later text only dismisses and never navigates, and its tap area is
                // just the text bounds, not the full width.
                Spacer(modifier = Modifier.height((8 * scaleFactor).dp))

                // 暂不需要
                Text(
                    text = Strings.maybeLater(currentLocale),
                    modifier = Modifier.clickable { onDismissRequest() },
                    style = TextStyle(
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        color = Color(0xFF9BA8BA),
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

            }
        }
    }
}
