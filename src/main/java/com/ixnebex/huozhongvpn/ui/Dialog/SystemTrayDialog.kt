/*
 * Shows a modal prompt with an illustration, a bold heading, a smaller explanatory line and one
 * confirm button, sized by the shared scale factor and colored by the isDarkTheme flag. The
 * current locale comes from a LocaleManager resolved through Koin, and it is passed to both the
 * string lookups and getFontForLocale, so text and font change together. Back press, a click
 * outside and the button all call onConfirmClick, so the caller gets one callback for every way
 * the dialog closes.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.tray_dialog_image

@Composable
fun SystemTrayDialog(
    isDarkTheme: Boolean,
    onConfirmClick : () -> Unit
) {
    val localScopeContext = currentKoinScope()
    // Keyed on the Koin scope, so the LocaleManager is looked up once per scope and not on every
    // recomposition.
    val localeManager = remember(localScopeContext) { localScopeContext.get<LocaleManager>() }
    // collectAsState on this flow recomposes every Text below when the locale changes.
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Every dp and sp size below is multiplied by this factor. For example, at 1.5 the outer
    // padding of 24dp becomes 36dp.
    val scaleFactor = LocalScaleFactor.current

    // Because padding comes before fillMaxWidth, the fraction applies to the width left after
    // padding. With a 400dp maximum and a scale of 1, 48dp of padding leaves 352dp, so the content
    // gets 176dp.
    val dialogWidthFraction = 0.5f

    // Used only for the trailing spacer. The spacer between the two texts repeats the same value
    // inline.
    val verticalSpacing = 20.dp * scaleFactor

    // Dismissal goes to the confirm callback, so the caller cannot tell a dismissal from a
    // confirmation.
    Dialog(
        onDismissRequest = onConfirmClick,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true,)
    ) {

        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDarkTheme) Color(0xFF24201B) else Color.White,
            border = BorderStroke(
                width = 0.5.dp,
                color = if (isDarkTheme) Color(0xFF453A34) else Color(0xFFC4C4C4)
            ),
        ) {

            Column(
                modifier = Modifier
                    .padding(24.dp * scaleFactor)
                    .fillMaxWidth(dialogWidthFraction),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {

                // Fills the outer column first and then insets its content by the scaled 10dp.
                Column (
                    modifier = Modifier.fillMaxWidth().padding(10.dp * scaleFactor),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {

                    val nightImage = painterResource(Res.drawable.tray_dialog_image)

                    // Fit keeps the image's aspect ratio inside the full width and a height capped
                    // at 180dp times the scale.
                    Image(
                        painter = nightImage,
                        contentDescription = "Illustration",
                        contentScale = ContentScale.Fit,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 180.dp * scaleFactor)
                    )

                    // The heading also gets horizontal padding, which the second text does not.
                    Text(
                        text = Strings.trayDialogText1(currentLocale),
                        style = TextStyle(
                            fontSize = 22.sp * scaleFactor,
                            fontFamily = getFontForLocale(currentLocale),
                            fontWeight = FontWeight.Bold,
                            color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp * scaleFactor)
                    )

                    Spacer(modifier = Modifier.height(20.dp * scaleFactor))

                    Text(
                        text = Strings.trayDialogText2(currentLocale),
                        style = TextStyle(
                            fontSize = 16.sp * scaleFactor,
                            fontFamily = getFontForLocale(currentLocale),
                            fontWeight = FontWeight.Normal,
                            color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )

                    Spacer(modifier = Modifier.height(verticalSpacing))
                }

                Button(
                    onClick = onConfirmClick,
                    modifier = Modifier.fillMaxWidth().height(45.dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00))
                ) {
                    Text(
                        text = Strings.linkEmailSuccessButton2(currentLocale),
                        style = TextStyle(
                            fontSize = 18.sp * scaleFactor,
                            fontFamily = getFontForLocale(currentLocale),
                            fontWeight = FontWeight.SemiBold,
                            color = if (isDarkTheme) Color(0xFF24201B) else Color.White,
                        ),
                        modifier = Modifier.padding(horizontal = 15.dp * scaleFactor).align(Alignment.CenterVertically)
                    )
                }
            }
        }
    }
}
