/*
 * Shows a modal confirmation dialog after a password change, with an image, a localized heading
 * and one button. The locale comes from a LocaleManager resolved through Koin and is observed as
 * state, so both texts and their font update if the locale changes while the dialog is open. The
 * inner padding, image, spacers and text sizes are multiplied by the scale factor from
 * LocalScaleFactor, while the outer padding, corner radii and border width stay fixed. Back press,
 * a tap outside and the button all call the same onDismissRequest, so the dialog stays on screen
 * until the caller stops composing it.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.window.DialogProperties

import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.password_changed
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope


@Composable
fun ChangePasswordSuccessPopUp(
    onDismissRequest: () -> Unit,
    isDark: Boolean
) {
    val scope = org.koin.compose.currentKoinScope()
    // Keyed on the scope, so the LocaleManager is looked up once per scope rather than on every
    // recomposition.
    val localeManager = remember(scope) { scope.get<LocaleManager>() }
    // Collecting the flow as state makes each change of currentLocale recompose the texts below
    // with the new strings and font.
    val locale by localeManager.currentLocale.collectAsState()
    // Multiplier for the scaled sizes; for example, s = 1.5 turns the 20 padding into 30.dp, the
    // 74 image into 111.dp and the 22 heading into 33.sp.
    val s = LocalScaleFactor.current
    
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // The outer padding comes before the background, so it stays a transparent margin around
        // the card instead of becoming part of it.
        Box(
            modifier = Modifier
                .padding(20.dp)
                .wrapContentWidth()
                .background(if (isDark) Color(0xFF2E2723) else Color.White, RoundedCornerShape(16.dp))
                .border(0.5.dp, Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4), RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding((20 * s).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(Res.drawable.password_changed),
                    contentDescription = "Password Successfully Changed",
                    modifier = Modifier
                        .size((74 * s).dp)
                )
                Spacer(modifier = Modifier.height((6 * s).dp))
                Text(
                    text = Strings.passwordUpdated(locale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * s,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(locale)
                    )
                )
                Spacer(modifier = Modifier.height((22 * s).dp))
                // The button reuses onDismissRequest, so pressing it has the same effect as a back
                // press or a tap outside.
                Button(
                    onClick = onDismissRequest,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDark) Color(0xFFFF6200) else Color(0xFFFF8C00)
                    ),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The label takes the dark card color in dark mode and white in light mode, so
                    // it contrasts with the orange button in both.
                    Text(
                        text = Strings.okGreat(locale),
                        style = TextStyle(
                            color = if (isDark) Color(0xFF2E2723) else Color.White,
                            fontSize = 18.sp * s,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(locale)
                        )
                    )
                }
            }
        }
    }
}
