/*
 * Shows a modal dialog telling the user the system is outdated, with an image, a localized title
 * and body, and two full-width buttons. The locale comes from an injected LocaleManager whose
 * state flow drives every string and font, so a locale change recomposes all texts. The visible
 * flag does not show or hide anything; it only picks between a dark brown palette when true and a
 * white one when false. Back press, a tap outside and the second button all end in
 * onDismissRequest, while only the first button calls onUpdate.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.xmark
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Whether the dialog is on screen depends only on whether the caller composes it; onUpdate
 * defaults to an empty lambda, so the update button does nothing unless a handler is passed.
 */
@Composable
fun WindowsOutdatedDialog(
    onUpdate: () -> Unit = {},
    onDismissRequest: () -> Unit,
    visible: Boolean
) {
    // Resolves LocaleManager from the Koin graph, so a definition for it must be registered before
    // this dialog is composed.
    val localeManager: LocaleManager = koinInject()
    // Collecting the flow as state makes every Strings and getFontForLocale call below re-run when
    // the locale changes.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Sizes, paddings and font sizes scale with the responsive layout factor
    val scaleFactor = LocalScaleFactor.current

    // Back press and outside taps only invoke onDismissRequest; the dialog stays until the caller
    // stops composing it.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Corner radius and the 0.5dp border are fixed, not scaled; clip comes before background
        // so the fill follows the rounded corners instead of painting square corners under the
        // border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(10.dp))
                .background(
                    if (visible) Color(0xFF2E2723) else Color.White
                )
                .border(
                    0.5.dp,
                    Color(if (visible) 0xFF453A34 else 0xFFC4C4C4),
                    RoundedCornerShape(10.dp)
                )
        ) {
            // Padding is applied before verticalScroll, so it stays outside the scrolling area;
            // with scaleFactor 1.5 the padding is 36dp and the image 300dp, and content taller
            // than the dialog can then scroll.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding((24 * scaleFactor).dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Image(
                    painter = painterResource(Res.drawable.xmark),
                    contentDescription = "Outdated Mascot",
                    modifier = Modifier
                        .size((200 * scaleFactor).dp)
                        .align(Alignment.CenterHorizontally)
                )
                Spacer(modifier = Modifier.height((8 * scaleFactor).dp))
                // Font sizes multiply sp by the same factor as the layout, so this 22sp title
                // becomes 33sp at scaleFactor 1.5.
                Text(
                    Strings.systemOutdated(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = if (visible) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(modifier = Modifier.height((16 * scaleFactor).dp))
                // In the light palette the body uses the same near-black as the title; only the
                // dark palette gives it a lighter grey.
                Text(
                    Strings.systemOutdatedContent(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = if (visible) Color(0xFFAEAEAE) else Color(0xFF1A1A1A),
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(modifier = Modifier.height((24 * scaleFactor).dp))

                // The orange container is the same in both palettes; only the label color
                // switches, dark brown on dark and white on light.
                Button(
                    onClick = { onUpdate() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(
                            0xFFFF6F00
                        )
                    )
                ) {
                    Text(
                        Strings.updateSystemButton(currentLocale),
                        style = TextStyle(
                            color = if (visible) Color(0xFF2E2723) else Color.White,
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale),
                            textAlign = TextAlign.Center
                        )
                    )
                }
                Spacer(modifier = Modifier.height((10 * scaleFactor).dp))
                // This button calls the same onDismissRequest as back press and outside taps, so
                // the caller cannot tell which one closed the dialog.
                Button(
                    onClick = { onDismissRequest() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(
                            if (visible) 0xFF3F342E else 0xFFEBEBEB
                        )
                    )
                ) {
                    Text(
                        Strings.disregardUpdateSystemButton(currentLocale),
                        style = TextStyle(
                            color = Color(if (visible) 0xFFAEAEAE else 0xFF868686),
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale),
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}
