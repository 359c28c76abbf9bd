/*
 * Shows a modal, scrollable card telling the user that VPN permission was not granted, with a
 * mascot image, a localized title and body, and one button. The locale comes from a LocaleManager
 * fetched from the current Koin scope and collected as state, so the texts and font recompose when
 * it changes. LocalScaleFactor multiplies most sizes, and isDark picks between two colour sets. A
 * back press, a tap outside the card and the button all end in onDismissRequest, so the caller
 * hides the dialog by no longer composing it.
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
import androidx.compose.runtime.remember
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
import huozhongvpn.composeapp.generated.resources.outdated_mascot

import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import org.jetbrains.compose.resources.painterResource

import org.koin.compose.currentKoinScope

@Composable
fun ConnectionPermissionFailedDialog(
    onDismissRequest: () -> Unit,
    isDark: Boolean
) {
    val koinScope = currentKoinScope()
    // Keyed on koinScope, so the LocaleManager is looked up once per scope and not again on each
    // recomposition.
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }
    // Reading locale through the delegate subscribes this composable, so a locale change redraws
    // every string and font below.
    val locale by localeManager.currentLocale.collectAsState()
    // Multiplies padding, spacing, image, button height and font sizes; for example, a scale of
    // 1.5 turns the 24dp padding into 36dp and the 22sp title into 33sp.
    val scale = LocalScaleFactor.current

    // The dialog never closes itself: all three dismiss paths only call onDismissRequest, and the
    // caller must stop composing it.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // The clip and the border share this radius, so the outline follows the clipped corners.
        val cornerRadius = 10f
        val borderColor = if (isDark) Color(0xFF453A34) else Color(0xFFC4C4C4)
        val backgroundColor = if (isDark) Color(0xFF2E2723) else Color.White
        val textPrimary = if (isDark) Color.White else Color(0xFF1A1A1A)
        // In light mode both text colours are the same near-black; only dark mode greys the body
        // text.
        val textSecondary = if (isDark) Color(0xFFAEAEAE) else Color(0xFF1A1A1A)

        // The clip comes before the background so the fill gets rounded corners; the border is
        // drawn last, on top of the edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(cornerRadius.dp))
                .background(backgroundColor)
                .border(0.5.dp, borderColor, RoundedCornerShape(cornerRadius.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding comes before verticalScroll, so it stays fixed around the scrolling area;
            // scrolling keeps the button reachable when scaled content is taller than the window.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding((24 * scale).dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Mascot
                Image(
                    painter = painterResource(Res.drawable.outdated_mascot),
                    contentDescription = "Outdated Mascot",
                    modifier = Modifier
                        .size((200 * scale).dp)
                        .align(Alignment.CenterHorizontally)
                )

                Spacer(modifier = Modifier.height((8 * scale).dp))

                // Title
                Text(
                    text = Strings.vpnPermissionNotGranted(locale),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = textPrimary,
                        fontSize = 22.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(locale),
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height((16 * scale).dp))

                // Content
                Text(
                    text = Strings.vpnPermissionNotGrantedContent(locale),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = textSecondary,
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(locale),
                        textAlign = TextAlign.Center
                    )
                )

                // The gaps and the button height scale, but the button's 8dp corner radius and the
                // card's 0.5dp border stay fixed.
                Spacer(modifier = Modifier.height((24 * scale).dp))

                // Dismiss button
                Button(
                    onClick = { onDismissRequest() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scale).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    // Against the fixed orange button, the label uses the card's dark background
                    // colour in dark mode and white in light mode.
                    Text(
                        text = Strings.vpnPermissionNotGrantedButton(locale),
                        style = TextStyle(
                            color = if (isDark) Color(0xFF2E2723) else Color.White,
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(locale),
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}
