/*
 * Shows a modal dialog saying that something went wrong, with an illustration, two localized
 * messages, a restart button and a cancel link. The text comes from the LocaleManager's current
 * locale state, so strings and fonts recompose when the locale changes, and every size is
 * multiplied by the scale factor from LocalScaleFactor. Back press, a tap outside and the cancel
 * link all call onDismissInitFailedDialog. The restart button calls restartApp instead and never
 * calls that callback.
 */
package com.ixnebex.huozhongvpn.ui.ProxySwitching

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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

import com.ixnebex.huozhongvpn.restartApp
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.connect_failed

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

@Composable
fun InitFailedPopUp(isDarkTheme: Boolean, onDismissInitFailedDialog: () -> Unit) {

    val localeManager = koinInject<LocaleManager>()
    // collectAsState makes this composable recompose whenever currentLocale emits. Every Text
    // below reads currentLocale.value, so each string and its font family follow the latest
    // locale.
    val currentLocale = localeManager.currentLocale.collectAsState()

    // The factor scales padding, heights and font sizes alike. For example, with 1.5 the padding
    // of 24 becomes 36.dp and the 24.sp title becomes 36.sp. The button corner and dialog corner
    // radii are fixed and not scaled.
    val scaleFactor = LocalScaleFactor.current

    // Both dismiss flags route back press and outside taps to onDismissRequest. The Dialog stays
    // on screen as long as the caller keeps composing it, so the callback must clear the caller's
    // state to actually close it.
    Dialog(
        onDismissRequest = { onDismissInitFailedDialog() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        )
    ) {
        // clip comes before background so the fill is painted inside the 10.dp rounded corners. In
        // the reverse order the background would be drawn with square corners.
        Box(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().clip(RoundedCornerShape(10.dp))
                .background(if (isDarkTheme) Color(0xFF424242) else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding((24f * scaleFactor).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // heightIn caps the illustration at 300 scaled dp while it fills the width.
                // ContentScale.Fit keeps the aspect ratio within both limits. For example, with
                // scaleFactor 1 a tall image stops at 300.dp high.
                Image(
                    painter = painterResource(Res.drawable.connect_failed),
                    contentDescription = "Domains Failed Illustration",
                    modifier = Modifier.heightIn(max = (300 * scaleFactor).dp).fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )

                // The title uses the same orange as the restart button below, so changing one
                // color without the other breaks the match.
                Text(
                    text = Strings.somethingWentWrong(currentLocale.value),
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 24.sp * scaleFactor,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale.value),
                        textAlign = TextAlign.Center
                    )
                )

                // 文本间距
                Spacer(modifier = Modifier.height((12 * scaleFactor).dp))

                // The secondary message switches between a light and a dark gray depending on
                // isDarkTheme, to stay readable on the matching dialog background.
                Text(
                    text = Strings.couldNotResolve(currentLocale.value),
                    style = TextStyle(
                        color = Color(if (isDarkTheme) 0xFFCCCCCC else 0xFF4D4D4D),
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale.value),
                        textAlign = TextAlign.Center
                    )
                )

                // 文本与按钮间距
                Spacer(modifier = Modifier.height((24 * scaleFactor).dp))
                val btnColor = Color(0xFFFF6F00)
                val btnShape = RoundedCornerShape(5.dp)
                // The height multiplies a Dp by the scale factor, so 45.dp at factor 1.2 gives
                // 54.dp. The width always fills the dialog's padded column.
                val buttonModifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp * scaleFactor)

                // The click only calls restartApp. The dialog is not dismissed first, so anything
                // the caller does on dismissal does not run on this path.
                Button(
                    onClick = {
                        restartApp()
                    },
                    modifier = buttonModifier,
                    shape = btnShape,
                    colors = ButtonDefaults.buttonColors(containerColor = btnColor),
                ) {
                    Text(
                        text = Strings.restartApp(currentLocale.value),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale.value),
                            textAlign = TextAlign.Center
                        )
                    )
                }

                // 按钮与文本间距
                Spacer(modifier = Modifier.height((14 * scaleFactor).dp))
                // The cancel text is the only in-dialog way to dismiss, and it uses the same
                // callback as back press and outside taps. It sets no textAlign; align only
                // centers the text's box in the column.
                Text(
                    text = Strings.cancel(currentLocale.value),
                    modifier = Modifier.clickable(
                        onClick = { onDismissInitFailedDialog() }
                    ).align(Alignment.CenterHorizontally),
                    style = TextStyle(
                        color = Color(0xFF9BA8BA),
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale.value)

                    )

                )
            }
        }
    }
}
