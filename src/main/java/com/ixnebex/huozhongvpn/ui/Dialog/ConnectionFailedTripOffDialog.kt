/*
 * Shows a modal dialog reporting a failed connection, with an illustration, a bold title, a hint
 * to reconnect and two stacked action buttons. Colours are picked from the isDark flag, and nearly
 * every size is multiplied by the scale factor read from LocalScaleFactor. All text and its font
 * are looked up from the current locale held by the injected LocaleManager. Button taps only
 * forward to the matching callbacks. Whether the dialog is shown at all is left to the caller,
 * which is told about back presses and outside taps through onDismissRequest.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.layout.ContentScale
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

import org.koin.compose.koinInject

import org.jetbrains.compose.resources.painterResource

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.connect_failed

/**
 * The button handlers run only the callbacks they were given and never close the dialog
 * themselves, so the caller must stop showing it if a tap should also dismiss it.
 */
@Composable
fun ConnectionFailedTripOffDialog(
    onUpgradeNow: () -> Unit,
    onContactSupport: () -> Unit,
    onDismissRequest: () -> Unit,
    isDark: Boolean
) {
    // 监听全局语言变化
    val localeManager = koinInject<LocaleManager>()
    // Collecting the flow as state makes the dialog recompose when the language changes, so every
    // Strings lookup and getFontForLocale call below picks up the new locale while the dialog is
    // open.
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Scale factor applied to paddings, spacers, the image cap, button heights and font sizes. For
    // example, with s = 1.5 the padding is 36dp, the image is capped at 450dp and the title is
    // 33sp. Corner radii and the border width are not scaled.
    val s = LocalScaleFactor.current
    // Both a back press and a tap outside call onDismissRequest. The dialog leaves composition
    // only when the caller stops calling this function.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // The clip and the border use the same 10dp shape, so the background and the outline share
        // one rounded edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(10.dp))
                .background(
                    if (isDark) Color(0xFF2E2723) else Color.White
                )
                .border(0.5.dp, if (isDark) Color(0xFF453A34) else Color(0xFFC4C4C4), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.TopStart
        ) {

            // Vertical scrolling keeps the buttons reachable when scaled text and the illustration
            // grow taller than the dialog window.
            Column(
                modifier = Modifier.fillMaxWidth().padding((24 * s).dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val composition = Res.drawable.connect_failed
                // The height cap combined with ContentScale.Fit scales the drawable to fit both
                // the full width and the scaled maximum height while keeping its aspect ratio.
                Image(
                    painter = painterResource(composition),
                    contentDescription = "Connection Failed Illustration",
                    modifier = Modifier.heightIn(max = (300 * s).dp).fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )

                Text(
                    text = Strings.connectionFailed(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * s,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height((20 * s).dp))

                Text(
                    text = Strings.tryReconnecting(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                        fontSize = 16.sp * s,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height((30 * s).dp))

                // The primary button keeps the same orange fill in both themes, and only its label
                // colour changes with isDark. Its height is fixed, so a long label cannot make it
                // taller.
                Button(
                    onClick = { onUpgradeNow() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * s).dp)
                        .padding(horizontal = (10 * s).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00),
                        disabledContainerColor = Color(0xFFFF6F00).copy(alpha = 0.6f)
                    )
                ) {
                    Text(
                        text = Strings.tripOffButton1(currentLocale),
                        style = TextStyle(
                            color = if (isDark) Color(0xFF24201B) else Color.White,
                            fontSize = 18.sp * s,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale),
                            textAlign = TextAlign.Center
                        )
                    )
                }

                Spacer(modifier = Modifier.height((14 * s).dp))

                // This button uses a minimum height rather than a fixed one, so a longer
                // translated label can wrap and grow the button instead of being cut off.
                Button(
                    onClick = { onContactSupport() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = (45 * s).dp)
                        .padding(horizontal = (10 * s).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDark) Color(0xFF3F342E) else Color(0xFFEBEBEB),
                        disabledContainerColor = (if (isDark) Color(0xFF3F342E) else Color(0xFFEBEBEB)).copy(alpha = 0.6f)
                    )
                ) {
                    Text(
                        text = Strings.tripOffButton2(currentLocale),
                        style = TextStyle(
                            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                            fontSize = 18.sp * s,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale),
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}
