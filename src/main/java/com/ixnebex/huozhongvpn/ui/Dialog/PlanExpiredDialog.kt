/*
 * Shows a modal dialog telling the user their plan has expired, with an illustration, a localized
 * title and description, and two buttons wired to onProceedClick and onCloseClick. The locale code
 * is read from a LocaleManager injected through Koin and collected as state, so every string and
 * font below follows locale changes. isDark picks one of two colors for every surface, border and
 * text. Back press, an outside tap and the second button all call onCloseClick. The dialog stays
 * on screen as long as it is composed, so the caller must stop composing it in response to either
 * callback.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.plan_expired
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Holds no visibility state of its own; both callbacks are passed through unchanged, and isDark is
 * read at each color choice below.
 */
@Composable
fun PlanExpiredDialog(
    isDark: Boolean,
    onProceedClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // Resolved from the Koin container during composition, so a LocaleManager binding must be
    // registered before this dialog is first shown.
    val localeManager = koinInject<LocaleManager>()
    // Collecting the locale flow as state makes each new locale code recompose this function, so
    // the Strings lookups and getFontForLocale calls below receive the new code together.
    val currentLocaleCode by localeManager.currentLocale.collectAsState()
    // All sizes below are multiplied by the responsive scale factor
    val scaleFactor = LocalScaleFactor.current
    // Both dismiss flags are on, and onDismissRequest is onCloseClick, so leaving by back press or
    // outside tap looks the same to the caller as pressing the second button.
    Dialog(
        onDismissRequest = onCloseClick,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // The corner radius and border width are not multiplied by scaleFactor, so they stay the
        // same on every screen size while padding, text and heights grow.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color(0xFF24201B) else Color.White,
            border = BorderStroke(0.5.dp, if (isDark) Color(0xFF453A34) else Color(0xFFC4C4C4)),
        ) {
            // Scroll comes first so the whole padded content scrolls on short screens.
            // fillMaxWidth(0.8f) then takes 80% of the width left after padding. With scaleFactor
            // 1.5 the padding is 36dp on each side.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(24.dp * scaleFactor)
                    .fillMaxWidth(0.8f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier
                        .padding(10.dp * scaleFactor),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // heightIn only caps the image, at 270dp when scaleFactor is 1.5, and
                    // ContentScale.Fit keeps its aspect ratio inside that box.
                    Image(
                        painter = painterResource(Res.drawable.plan_expired),
                        contentDescription = "Illustration",
                        modifier = Modifier.fillMaxWidth().heightIn(max = 180.dp * scaleFactor),
                        contentScale = ContentScale.Fit
                    )

                    // The title gets extra horizontal padding that the description below does not,
                    // so long titles wrap a little earlier.
                    Text(
                        text = Strings.vipExpired2(currentLocaleCode),
                        style = TextStyle(
                            fontFamily = getFontForLocale(currentLocaleCode),
                            fontWeight = FontWeight.Bold,
                            fontSize = 22.sp * scaleFactor,
                            color = if (isDark) Color.White else Color(0xFF1A1A1A)
                        ),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp * scaleFactor),
                        textAlign = TextAlign.Center
                    )
                    // Separates the title from the description.
                    Spacer(modifier = Modifier.height(20.dp * scaleFactor))
                    Text(
                        text = Strings.vipExpiredDesc(currentLocaleCode),
                        style = TextStyle(
                            fontFamily = getFontForLocale(currentLocaleCode),
                            fontWeight = FontWeight.Normal,
                            fontSize = 16.sp * scaleFactor,
                            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686)
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                    // Adds space after the description, in addition to the inner Column's own
                    // 10dp-scaled padding, before the buttons.
                    Spacer(modifier = Modifier.height(20.dp * scaleFactor))
                }
                // The proceed button keeps the same orange container in both themes; only its
                // label color changes with isDark.
                Button(
                    onClick = onProceedClick,
                    modifier = Modifier.fillMaxWidth().height(45.dp * scaleFactor),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    ),
                    shape = RoundedCornerShape(8.dp),
                ) {
                    // Button content is laid out in a row scope, so align(CenterVertically)
                    // centers the label within the fixed 45dp-scaled button height.
                    Text(
                        text = Strings.renew2(currentLocaleCode),
                        style = TextStyle(
                            fontFamily = getFontForLocale(currentLocaleCode),
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 18.sp * scaleFactor,
                            color = if (isDark) Color(0xFF24201B) else Color.White
                        ),
                        modifier = Modifier.padding(horizontal = 15.dp * scaleFactor).align(Alignment.CenterVertically),
                    )
                }

                // Keeps the two buttons apart.
                Spacer(modifier = Modifier.height(14.dp * scaleFactor))

                // Calls the same onCloseClick used for dismissal, so the caller handles every way
                // of leaving the dialog without proceeding in one place.
                Button(
                    onClick = onCloseClick,
                    modifier = Modifier.fillMaxWidth().height(45.dp * scaleFactor),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDark) Color(0xFF3F342E) else Color(0xFFEBEBEB)
                    ),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    // Medium weight and muted color set this label below the proceed label in
                    // emphasis, while both use the same 18sp-scaled size.
                    Text(
                        text = Strings.maybeLater2(currentLocaleCode),
                        style = TextStyle(
                            fontFamily = getFontForLocale(currentLocaleCode),
                            fontWeight = FontWeight.Medium,
                            fontSize = 18.sp * scaleFactor,
                            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686)
                        ),
                        modifier = Modifier.padding(horizontal = 15.dp * scaleFactor).align(Alignment.CenterVertically),
                    )
                }
            }
        }
    }
}
