/*
 * Shows a modal dialog confirming that a device was removed: an illustration, a localized title,
 * the device name followed by localized body text, and a button that closes it. The locale comes
 * from a LocaleManager injected through Koin and is collected as Compose state, so all text and
 * fonts follow locale changes while the dialog is open. Most sizes are multiplied by
 * LocalScaleFactor, and the selected flag switches between a dark and a light palette. Back press,
 * outside tap and the button all call the same onDismissRequest, and the caller must stop
 * composing the dialog in response.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.collectAsState
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.remove_device_success
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * The dialog is visible only while this function is in composition, so it never hides itself. The
 * caller hides it by toggling its own state when onDismissRequest fires.
 */
@Composable
fun RemoveDeviceSuccessPopUp(
    selected: Boolean,
    onDismissRequest: () -> Unit,
    deviceName: String,
) {
    val localeManager = koinInject<LocaleManager>()
    // collectAsState subscribes to the locale flow, so a locale change recomposes this function
    // and every Strings and getFontForLocale call below rereads currentLocale.value.
    val currentLocale = localeManager.currentLocale.collectAsState()
    // The factor scales the padding, heights, button corner and the title and button font sizes.
    // At 1.5, for example, the 20 padding becomes 30.dp and the 24sp title becomes 36sp. The outer
    // 20.dp padding and the 14.sp body spans are not scaled.
    val scaleFactor = LocalScaleFactor.current

    // Back press and outside taps both route to the same callback as the button.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {

        // The background and the border share the 16.dp corner shape, so the 0.5.dp outline
        // follows the rounded edge. When selected is true the fill is dark with a brown outline.
        // Otherwise the fill is white with a grey outline.
        Box(
            modifier = Modifier
                .padding(20.dp)
                .wrapContentWidth()
                .background(
                    if (selected) Color(0xFF2E2723) else Color.White,
                    RoundedCornerShape(16.dp)
                )
                .border(
                    0.5.dp, Color(if (selected) 0xFF453A34 else 0xFFC4C4C4),
                    RoundedCornerShape(16.dp)
                )
        ) {

            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding((20 * scaleFactor).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {


                Image(
                    painter = painterResource(Res.drawable.remove_device_success),
                    contentDescription = "Illustration",
                    modifier = Modifier.height((200 * scaleFactor).dp)
                )

                // The 4 factor is multiplied by the scale like the other gaps, giving 6.dp at a
                // scale of 1.5.
                Spacer(modifier = Modifier.height((4 * scaleFactor).dp))
                Text(
                    text = Strings.removeDeviceSuccessfulTitle(currentLocale.value),
                    style = TextStyle(
                        color = if (selected) Color.White else Color(0xFF1A1A1A),
                        fontSize = (24 * scaleFactor).sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale.value),
                        textAlign = TextAlign.Center,
                    )
                )
                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

                // Two spans build a single paragraph, with the device name in orange medium weight
                // and the message in grey normal weight. The spans are appended with nothing
                // between them, so any space after the name must come from the localized content
                // string.
                val annotatedText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    ) {
                        append(deviceName)
                    }
                    // Regular text style
                    withStyle(
                        style = SpanStyle(
                            color = Color(if (selected) 0xFFAEAEAE else 0xFF868686),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    ) {
                        append(Strings.removeDeviceSuccessfulContent(currentLocale.value))
                    }
                }

                // fillMaxWidth gives the text the column's full width, so TextAlign.Center centres
                // each wrapped line within the dialog.
                Text(
                    text = annotatedText,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )

                Spacer(modifier = Modifier.height((24 * scaleFactor).dp))

                // The button's container colour is fixed and does not change with selected. Its
                // label text is white in both palettes.
                Button(
                    onClick = { onDismissRequest() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape((8 * scaleFactor).dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6200))
                ) {
                    Text(
                        Strings.removeDeviceStatusButton(currentLocale.value),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = (16 * scaleFactor).sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale.value),
                        )
                    )
                }
            }
        }
    }

}
