/*
 * Shows a Compose confirmation dialog for disconnecting the VPN. DisconnectDialog gathers the
 * current locale from a LocaleManager taken from the Koin scope, the scale factor from
 * LocalScaleFactor and the isDisconnecting flag from HomeViewModel, then hands them as plain
 * values to DialogContent, which draws the card. While the flag is true, the question text and
 * both buttons give way to a progress spinner. The two button labels are RowScope helpers so they
 * can serve as Button content, and every size is multiplied by the scale factor.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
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

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import org.jetbrains.compose.resources.painterResource

import org.koin.compose.currentKoinScope

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.disconnect

/**
 * Dialog asking the user to confirm disconnecting from the VPN.
 * While a disconnect is in progress, a progress indicator replaces the buttons.
 */
@Composable
fun DisconnectDialog(
    onConfirm : () -> Unit,
    onCancel  : () -> Unit,
    isDark    : Boolean,
    viewModel : HomeViewModel
) {
    // The Koin scope keys the remember call, so LocaleManager is looked up once per scope instead
    // of on every recomposition.
    val scope  = currentKoinScope()
    // Collecting currentLocale as state makes the dialog recompose whenever the locale emits, so
    // the text and font change language while the dialog is open.
    val locale by remember(scope) { scope.get<LocaleManager>() }.currentLocale
        .collectAsState()
    val scale  = LocalScaleFactor.current
    // This flag alone decides between the buttons and the spinner, and it comes from the view
    // model rather than from the dialog's own state.
    val isDisc by viewModel.isDisconnecting.collectAsState()

    // The dismiss request is empty, so back presses and taps outside do not close the dialog; the
    // caller must stop showing it from onConfirm or onCancel.
    Dialog(onDismissRequest = {}) {
        DialogContent(isDark, scale, isDisc, locale, onConfirm, onCancel)
    }
}

// ── Content ───────────────────────────────────────────────────────────────

@Composable
private fun DialogContent(
    isDark    : Boolean,
    scale     : Float,
    isDisc    : Boolean,
    locale    : String,
    onConfirm : () -> Unit,
    onCancel  : () -> Unit
) {
    // The card takes 90% of the dialog window's width, and its height follows its content.
    Card(
        modifier = Modifier
            .fillMaxWidth(0.90f)
            .wrapContentHeight(),
        shape = RoundedCornerShape(16.dp)
    ) {
        // Background and border come before padding, so they cover the whole card. verticalScroll
        // comes last, so the padded content scrolls when the image and buttons are taller than the
        // space available.
        Column(
            modifier = Modifier
                .background(Color(if (isDark) 0xFF2E2723 else 0xFFF4F4F4))
                .border(0.5.dp, Color(if (isDark) 0xFF453A34 else 0xFFC4C4C4), RoundedCornerShape(16.dp))
                .padding((20 * scale).dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // heightIn caps the illustration at 300 dp times the scale: with a scale of 1.5 the
            // cap is 450 dp. ContentScale.Fit keeps the image's aspect ratio inside that bound.
            Image(
                painter             = painterResource(Res.drawable.disconnect),
                contentDescription  = "Disconnect Illustration",
                modifier            = Modifier
                    .heightIn(max = (300 * scale).dp)
                    .fillMaxWidth(),
                contentScale        = ContentScale.Fit
            )

            // The question is hidden while disconnecting, leaving only the image and the spinner.
            if (!isDisc) {
                Text(
                    text  = Strings.wantToDisconnect(locale),
                    style = TextStyle(
                        fontSize   = 22.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(locale),
                        textAlign  = TextAlign.Center,
                        color      = if (isDark) Color.White else Color(0xFF1A1A1A)
                    )
                )
            }

            // The spacer stays in both states, so the spinner sits at the same distance below the
            // image as the buttons did.
            Spacer(Modifier.height((30 * scale).dp))

            Box(
                modifier         = Modifier.fillMaxWidth().wrapContentHeight(),
                contentAlignment = Alignment.Center
            ) {
                if (isDisc) {
                    // The spinner uses the same orange as the confirm button.
                    CircularProgressIndicator(color = Color(0xFFFF6F00))
                } else {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // onConfirm is passed through unchanged. The spinner appears only once the
                        // view model's isDisconnecting flow turns true.
                        Button(
                            onClick  = onConfirm,
                            modifier = Modifier.fillMaxWidth().height((45 * scale).dp),
                            shape    = RoundedCornerShape(8.dp),
                            colors   = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00)),
                            content  = { ConfirmButtonText(scale, isDark, locale) }
                        )
                        Spacer(Modifier.height((10 * scale).dp))
                        // In light mode the cancel button gets a pale grey container, and in dark
                        // mode a brown tone close to the card background.
                        Button(
                            onClick  = onCancel,
                            modifier = Modifier.fillMaxWidth().height((45 * scale).dp),
                            shape    = RoundedCornerShape(8.dp),
                            colors   = ButtonDefaults.buttonColors(
                                containerColor = Color(if (isDark) 0xFF3F342E else 0xFFEBEBEB)
                            ),
                            content  = { CancelButtonText(scale, isDark, locale) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Confirm label uses dark text on the orange button in dark mode and white text in light mode,
 * with semibold weight.
 */
@Composable private fun RowScope.ConfirmButtonText(scale: Float, isDark: Boolean, locale: String) {
    Text(
        text  = Strings.confirm2(locale),
        style = TextStyle(
            fontSize   = 18.sp * scale,
            fontWeight = FontWeight.SemiBold,
            fontFamily = getFontForLocale(locale),
            textAlign  = TextAlign.Center,
            color      = if (isDark) Color(0xFF24201B) else Color.White
        )
    )
}

/**
 * Cancel label uses normal weight and a grey tone, so it reads as less prominent than the confirm
 * label.
 */
@Composable private fun RowScope.CancelButtonText(scale: Float, isDark: Boolean, locale: String) {
    Text(
        text  = Strings.cancel(locale),
        style = TextStyle(
            fontSize   = 18.sp * scale,
            fontWeight = FontWeight.Normal,
            fontFamily = getFontForLocale(locale),
            textAlign  = TextAlign.Center,
            color      = Color(if (isDark) 0xFFAEAEAE else 0xFF868686)
        )
    )
}
