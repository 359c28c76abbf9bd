/*
 * Shows a modal notice that a node is incompatible: an image, a localized title and body, a filled
 * button and a secondary text link. Every way out of the dialog calls the same onDismissRequest.
 * That includes back press, a tap outside, the button and the link. The dialog never hides itself,
 * so the caller must stop composing it. Strings and fonts follow the locale read from the injected
 * LocaleManager. Every size except the outer padding and the corner radius is multiplied by
 * LocalScaleFactor, so the layout scales as one.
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
 * isDarkTheme only swaps the background and body text colours; the orange accents and the grey
 * link look the same in both themes.
 */
@Composable
fun IncompatibleNodeDialog(
    onDismissRequest: () -> Unit,
    isDarkTheme: Boolean
) {
    val localeManager = koinInject<LocaleManager>()
    // Collecting the locale as state means a locale change while the dialog is open recomposes it
    // with new strings and fonts.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // The multiplier applies to dp and sp alike: at 1.5 the image is 450dp and the title is 36sp.
    val scaleFactor = LocalScaleFactor.current

    // Because both dismiss properties are true, back press and an outside tap reach the caller's
    // callback here, just like the buttons below.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // The padding comes before the background, so the 10dp edge is left uncoloured and the
        // black or white panel is drawn only inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(if (isDarkTheme) Color.Black else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // The same value sets the column's side padding and the gap above the button, so at
            // scale 1 both are 24dp.
            val sectionSpacing = 24f
            // Scrolling keeps the button reachable when the scaled content is taller than the
            // window: at scale 2 the image alone is 600dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = (sectionSpacing * scaleFactor).dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(Res.drawable.empty_history),
                    contentDescription = "Empty History",
                    modifier = Modifier.size((300 * scaleFactor).dp)
                )

                val spacing = 16f
                Spacer(modifier = Modifier.height((spacing * scaleFactor).dp))
                // The title uses this cached font, while the texts below call getFontForLocale
                // again with the same locale.
                val fontForLocale = getFontForLocale(currentLocale)

                // Заголовок
                Text(
                    text = Strings.incompatibleNodeTitle(currentLocale),
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = 24.sp * scaleFactor,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = fontForLocale
                    )
                )

                Spacer(modifier = Modifier.height((spacing * scaleFactor).dp))

                // Основной текст
                Text(
                    text = Strings.incompatibleNodeContent(currentLocale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height((sectionSpacing * scaleFactor).dp))

                // This value is used unscaled as the button's corner radius in dp, and scaled as
                // the gap below the button.
                val cornerRadius = 8f

                // Кнопка
                Button(
                    onClick = { onDismissRequest() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(cornerRadius.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    Text(
                        text = Strings.incompatibleNodeButton(currentLocale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                // At scale 1.25 this gap is 8 × 1.25 = 10dp, while the button corners stay at 8dp.
                Spacer(modifier = Modifier.height((cornerRadius * scaleFactor).dp))

                // Текст "Maybe later"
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
