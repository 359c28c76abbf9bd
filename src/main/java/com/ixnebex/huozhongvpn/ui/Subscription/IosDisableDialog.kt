/*
 * Shows a modal dialog with an image, a bold title, a detail message and a confirm button. The
 * text comes from Strings for the current locale and is set in that locale's font. isActive picks
 * the palette: a dark brown card with light text when true, a white card with dark text when
 * false. The back gesture, a tap outside and the button all call onDismiss. The dialog never hides
 * itself, so the caller must stop composing it. Sizes, spacing and font sizes are multiplied by
 * LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.lamp_cross

@Composable
fun IosDisableDialog(
    onDismiss: () -> Unit,
    isActive: Boolean,
) {
    val koinScope = currentKoinScope()
    // Keying remember on koinScope means LocaleManager is looked up once per scope, not on every
    // recomposition; the null key adds nothing.
    val localeManager = remember(null, koinScope) { koinScope.get<LocaleManager>() }
    // collectAsState with no initial value works on a StateFlow. A locale change therefore
    // recomposes the dialog and refreshes all three texts and their fonts together.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // 缩放因子
    val scaleFactor = LocalScaleFactor.current

    // onDismissRequest fires on back press or an outside tap, and it is the same callback the
    // button uses. The caller sees no difference between the ways of closing.
    Dialog(onDismissRequest = onDismiss) {
        // The card takes 90% of the dialog window's width. Only its container and border colours
        // change with isActive; its shape stays fixed.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.9f),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = if (isActive) Color(0xFF2E2723) else Color.White
            ),
            border = BorderStroke(
                width = 0.5.dp, color = if (isActive) Color(0xFF453A34) else Color(
                    0xFFC4C4C4
                )
            )
        ) {
            // The two padding calls touch separate sides, so they do not add up. With a scale
            // factor of 1.5 the padding is 30dp on each side, 45dp on top and 30dp at the bottom.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = (20f * scaleFactor).dp)
                    .padding(
                        top = (30 * scaleFactor).dp,
                        bottom = (20f * scaleFactor).dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null contentDescription marks the image as decorative, so accessibility
                // services skip it. It is drawn as a square of 200 × scale dp.
                Image(
                    painter = painterResource(
                        Res.drawable.lamp_cross
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size((200 * scaleFactor).dp)
                )
                // TextUnit times the factor scales the font too. For example, 22sp with a factor
                // of 1.5 gives 33sp.
                Text(
                    text = Strings.iosCannotUpdateVIP(currentLocale),
                    style = TextStyle(
                        color = if (isActive) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(modifier = Modifier.height((24 * scaleFactor).dp))
                // The alignment is passed as a parameter here, while the title sets it inside its
                // TextStyle. Both centre the text.
                Text(
                    text = Strings.iosCannotUpdateDetails(currentLocale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (isActive) Color(0xFFAEAEAE) else Color(0xFF868686),
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.height((20f * scaleFactor).dp))

                // 确认按钮
                Button(
                    onClick = onDismiss,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    // The button stays orange in both modes, and only its label colour follows
                    // isActive.
                    Text(
                        text = Strings.confirm(currentLocale),
                        style = TextStyle(
                            color = if (isActive) Color(0xFF24201B) else Color.White,
                            fontSize = 18.sp * scaleFactor,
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
