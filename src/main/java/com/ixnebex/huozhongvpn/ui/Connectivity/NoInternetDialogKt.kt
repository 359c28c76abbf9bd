/*
 * Shows a blocking dialog that tells the user there is no internet connection and offers a single
 * button that calls onDismiss. Nothing is composed unless show is true. The locale comes from a
 * LocaleManager obtained through Koin and is collected as state, so the title, message, button
 * label and their fonts recompose when the locale changes. Every size, font size and spacing
 * except the button's corner radius is multiplied by LocalScaleFactor, and the colours follow
 * isDarkTheme.
 */
package com.ixnebex.huozhongvpn.ui.Connectivity

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.ixnebex.huozhongvpn.Core.ConnectivityStatus
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.illustration

@Composable
fun NoInternetDialog(
    show: Boolean,
    connectivityStatus: ConnectivityStatus,
    isDarkTheme: Boolean,
    onDismiss: () -> Unit,
    onRetry: suspend () -> Unit
) {
    // Returning before any remember call means that hiding the dialog drops its remembered state,
    // so isRetrying starts again at false each time show becomes true.
    if (!show) return

    val koinScope = currentKoinScope()
    // Keying remember on the scope means the LocaleManager lookup runs only when the Koin scope
    // changes, not on every recomposition.
    val localeManager = remember(koinScope) {
        koinScope.get<LocaleManager>()
    }
    // Collecting as state makes every text below recompose with the new strings and font as soon
    // as the locale flow emits.
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Sizes are multiplied by this factor, so with a factor of 1.5 the image is 450.dp, the title
    // 36.sp and the button 67.5.dp tall.
    val scaleFactor = LocalScaleFactor.current
    // The Dismiss button stays enabled only while this is false.
    var isRetrying by remember { mutableStateOf(false) }

    // Back presses and taps outside are disabled and onDismissRequest does nothing, so the button
    // is the only way out, and the dialog closes only when the caller sets show to false.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // Because padding comes before background, the 10.dp outer margin stays transparent and
        // the themed background fills only the inner area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(if (isDarkTheme) Color.Black else Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // The vertical scroll lets the tall illustration and text stay reachable when the
            // dialog is shorter than its content, and the padding placed before it stays fixed
            // while the content scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp * scaleFactor)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(Res.drawable.illustration),
                    contentDescription = "Illustration",
                    modifier = Modifier
                        .size(300.dp * scaleFactor),
                )

                Spacer(modifier = Modifier.height(16.dp * scaleFactor))

                // No Internet Title
                Text(
                    text = Strings.noInternetConnection(currentLocale),
                    style = TextStyle(
                        color = Color(0xFFFF6F00),
                        fontSize = (24 * scaleFactor).sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.height(16.dp * scaleFactor))

                Text(
                    text = Strings.checkInternetAndRetry(currentLocale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = (16 * scaleFactor).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height(24.dp * scaleFactor))

                // onDismiss is passed straight through, so whatever the caller does there decides
                // whether the dialog goes away.
                Button(
                    onClick = onDismiss,
                    enabled = !isRetrying,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp * scaleFactor),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6200)
                    ),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    // The label is always white, whatever the theme, to stand out against the
                    // fixed orange button.
                    Text(
                        Strings.dismiss(currentLocale),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = (16 * scaleFactor).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }
    }
}
