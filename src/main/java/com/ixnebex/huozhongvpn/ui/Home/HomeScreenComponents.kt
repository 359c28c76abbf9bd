/*
 * Shows a modal dialog telling the user they are temporarily blocked. It contains an illustration,
 * a localized title, a description with the caller's blockDuration in red between localized
 * fragments, an upgrade button and a close link. The locale comes from an injected LocaleManager
 * and is collected as state, so every string and font is read again when it changes. All sizes are
 * multiplied by LocalScaleFactor from the composition, and isDarkMode picks the background and
 * body text colours. The dialog keeps no state of its own and hands both upgrading and dismissal
 * to the caller's callbacks.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.icon_down
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

@Composable
fun BlockedDialog(
    blockDuration: String,
    onUpgradeClick: () -> Unit,
    onClose: () -> Unit,
    isDarkMode: Boolean
) {
    // Collecting the locale as state makes this composable recompose when the language changes, so
    // every Strings lookup and getFontForLocale call below follows it.
    val localeManager: LocaleManager = koinInject()
    val currentLanguage by localeManager.currentLocale.collectAsState()
    // Read from the composition, this scales every dp and sp below; at 1.5, for example, the outer
    // padding becomes 36 dp.
    val scaleFactor = LocalScaleFactor.current
    // A back press or a tap outside the dialog calls onClose, the same as the Close link at the
    // bottom.
    Dialog(
        onDismissRequest = onClose
    ) {
        val shape = RoundedCornerShape(16.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .wrapContentHeight(),
            shape = shape
        ) {
            // Background is applied before padding, so the 24-dp inset sits inside the coloured
            // area rather than around it.
            Column(
                modifier = Modifier
                    .background(if (isDarkMode) Color(0xFF292929) else Color.White)
                    .padding((24 * scaleFactor).dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val gifIconResource = Res.drawable.icon_down
                Image(
                    painter = painterResource(gifIconResource),
                    contentDescription = "Blocked Illustration",
                    modifier = Modifier
                        .run {
                            // Caps the illustration's height, and with full width and Fit scaling
                            // it keeps its aspect ratio inside that box; at scale 1.5 the cap is
                            // 450 dp.
                            val maxHeightWithScale = (300 * scaleFactor).dp
                            this.heightIn(max = maxHeightWithScale)
                        }
                        .fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )
                // 16.dp * scaleFactor gives the same value as (16 * scaleFactor).dp, so both forms
                // used in this file scale the same way.
                Spacer(modifier = Modifier.height(16.dp * scaleFactor))
                Text(
                    text = Strings.temporarilyBlocked(currentLanguage),
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 20.sp * scaleFactor,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLanguage),
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(modifier = Modifier.height(16.dp * scaleFactor))
            // blockDuration is shown exactly as passed in, and only its span is recoloured red;
            // the localized fragments around it keep the Text colour set below.
            val urlredtext = buildAnnotatedString {
                append(Strings.temporarilyBlockedDesc1(currentLanguage))
                append(Strings.temporarilyBlockedDesc2(currentLanguage))
                withStyle(style = SpanStyle(color = Color.Red)) {
                    append(blockDuration)
                }
                append(Strings.temporarilyBlockedDesc3(currentLanguage))
            }
                Text(
                    text = urlredtext,
                    style = TextStyle(
                    color = if (isDarkMode) Color.White else Color.Black,
                    fontSize = 16.sp * scaleFactor,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLanguage),
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(modifier = Modifier.height(24.dp * scaleFactor))
                // Height is set before the horizontal padding, so the 10-dp side insets come out
                // of the full width while the button stays 45 dp times the scale tall.
                Button(
                    onClick = onUpgradeClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp)
                        .padding(horizontal = (10 * scaleFactor).dp),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    Text(
                        text = Strings.temporarilyBlockedButton(currentLanguage),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLanguage),
                            textAlign = TextAlign.Center
                        )
                    )
                }
                Spacer(modifier = Modifier.height(16.dp * scaleFactor))
                // Clickable is applied to the Text itself, so only the text's own bounds react to
                // taps.
                Text(
                    text = Strings.close(currentLanguage),
                    modifier = Modifier.clickable { onClose() }.align(Alignment.CenterHorizontally),
                    style = TextStyle(
                        color = Color(0xFF9BA8BA),
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLanguage)
                    )
                )
            }
        }
    }
}
