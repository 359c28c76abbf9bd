/*
 * Shows a modal dialog telling the user a balance is empty, with an illustration, a localized
 * title and description, and two full-width buttons. BalanceEmptyDialog reads the current locale
 * from an injected LocaleManager and a scale factor from a composition local. It then hands both
 * down as plain parameters through the surface, body and button-content helpers. Every spacing,
 * height and text size in dp or sp is multiplied by that scale factor, while corner radii and
 * border widths stay fixed. Text and font family are both picked per locale through Strings and
 * getFontForLocale.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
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

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.balance_empty_illustration

/**
 * onDismissRequest defaults to onCloseClick, so a back press or a tap outside acts like the close
 * button unless the caller passes its own handler. Dialog only reports the dismiss request; the
 * caller must stop composing this function for the dialog to go away.
 */
@Composable
fun BalanceEmptyDialog(
    isDarkMode: Boolean,
    onProceedClick: () -> Unit,
    onCloseClick: () -> Unit,
    onDismissRequest: () -> Unit = onCloseClick
) {
    val localeManager = koinInject<LocaleManager>()
    // Collecting the locale flow as state makes a locale change recompose the open dialog, so its
    // texts and fonts switch without reopening it.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // With a factor of 1.5, for example, the 24.dp body padding becomes 36.dp and the 22.sp title
    // becomes 33.sp.
    val sizeDp = LocalScaleFactor.current
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // The dialog content is passed on through helpers as parameters instead of reading the
        // locals again at each level.
        dialogSurfaceContent(sizeDp, onProceedClick, onCloseClick, isDarkMode, currentLocale)
    }
}

/**
 * Dark mode gives a dark fill with a dark border, and light mode gives white with a gray border.
 * The 16.dp corner and 0.5.dp border are not scaled.
 */
@Composable
private fun dialogSurfaceContent(sizeDp:Float,onProceedClick: () -> Unit,onCloseClick: () -> Unit,isDarkMode: Boolean,currentLocale:String){
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = if (isDarkMode) Color(0xFF24201B) else Color.White,
        border = BorderStroke(0.5.dp, Color(if (isDarkMode) 0xFF453A34 else 0xFFC4C4C4))
    ) {
            dialogBodyContent(sizeDp,onProceedClick,onCloseClick,isDarkMode,currentLocale)
        }
}

@Composable
private fun dialogBodyContent(sizeDp:Float,onProceedClick: () -> Unit,onCloseClick: () -> Unit,isDarkMode: Boolean,currentLocale:String){
        // verticalScroll comes first, so the padding scrolls with the content. This lets the body
        // scroll when a large scale factor makes it taller than the window. fillMaxWidth(0.8f)
        // sits inside the padding, so the column takes 80% of the width left after padding.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp * sizeDp)
                .fillMaxWidth(0.8f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The inner column holds only the image and the texts, giving them 10.dp of extra
            // padding. The buttons stay in the outer column and span its full width.
            Column(
                modifier = Modifier.padding(10.dp * sizeDp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // heightIn caps the image at 180.dp times the scale, and ContentScale.Fit keeps
                // its aspect ratio inside that box.
                Image(
                    painter = painterResource(Res.drawable.balance_empty_illustration),
                    contentDescription = "Illustration",
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 180.dp * sizeDp),
                    contentScale = ContentScale.Fit
                )
                Spacer(Modifier.height(10.dp * sizeDp))

                Text(
                    text = Strings.aiEmpty(currentLocale),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp * sizeDp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if (isDarkMode) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * sizeDp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                Spacer(Modifier.height(20.dp * sizeDp))

                Text(
                    text = Strings.aiEmptyDesc(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color(if (isDarkMode) 0xFFAEAEAE else 0xFF868686),
                        fontSize = 16.sp * sizeDp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(Modifier.height(20.dp * sizeDp))
            }

            // The proceed button has a fixed orange fill in both themes. Its label colour flips
            // with dark mode instead.
            Button(
                onClick = onProceedClick,
                modifier = Modifier.fillMaxWidth().height(45.dp * sizeDp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFF6F00)
                )
            ) {
                proceedButtonContent(sizeDp,isDarkMode,currentLocale)
            }
            Spacer(Modifier.height(14.dp * sizeDp))
            // The close button has a transparent fill with a 1.dp orange outline, so the surface
            // colour shows through in both themes.
            Button(
                onClick = onCloseClick,

                modifier = Modifier.fillMaxWidth().height(45.dp * sizeDp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                ),
                border = BorderStroke(1.dp, Color(0xFFFF6F00))
            ) {
                closeButtonContent(sizeDp,currentLocale)
            }
        }
    }

/**
 * The RowScope receiver matches the Button content lambda, which makes
 * align(Alignment.CenterVertically) available on the text.
 */
@Composable
private fun RowScope.proceedButtonContent(sizeDp:Float,isDarkMode: Boolean,currentLocale:String){
    Text(
        text = Strings.aiEmptyButton1(currentLocale),
        modifier = Modifier.padding(horizontal = 15.dp * sizeDp).align(Alignment.CenterVertically),
        style = TextStyle(
            color = if (isDarkMode) Color(0xFF24201B) else Color.White,
            fontSize = 18.sp * sizeDp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = getFontForLocale(currentLocale)
        )
    )
}
/**
 * This has the same layout as the proceed label but uses Medium weight and a fixed orange colour,
 * so it needs no dark-mode parameter.
 */
@Composable
private fun RowScope.closeButtonContent(sizeDp:Float,currentLocale:String){
    Text(
        text = Strings.aiEmptyButton2(currentLocale),
        modifier = Modifier.padding(horizontal = 15.dp * sizeDp).align(Alignment.CenterVertically),
        style = TextStyle(
            color = Color(0xFFFF6F00),
            fontSize = 18.sp * sizeDp,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(currentLocale)
        )
    )
}
