/*
 * Shows a Compose dialog that tells the user how many trial days remain, then shows an
 * illustration, a question, four feature lines, a button and a close link. TrialPopUp reads three
 * values: the locale from an injected LocaleManager, the size multiplier from LocalScaleFactor and
 * the day count from the view model's daysRemaining flow. It collects each of them, so a change
 * redraws the dialog. FeatureItem draws each feature line and resolves the same locale and scale
 * itself. A back press, a tap outside and the Close text all report through onCloseClick, and the
 * caller must remove the dialog from composition to hide it.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.ViewModels.TrialViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.wallet_money
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Draws one bulleted line. The first argument is plain text and the second is appended as an
 * orange, underlined span, which here is only styled and has no click handler.
 */
@Composable
fun FeatureItem(
    text: String,
    clickablePart: String,
    isDarkTheme: Boolean
) {
    val localeManager: LocaleManager = koinInject()
    // Collecting the locale as state means a language change redraws the line with the matching
    // font family.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every size below is multiplied by this factor. For example, 1.2 turns 14.sp into 16.8.sp and
    // the 10 dp bottom padding into 12 dp.
    val scaleFactor = LocalScaleFactor.current

    val annotatedString = buildAnnotatedString {
        // The spaces and bullet give the line its indent and keep the span apart from the text.
        // Text "Fast" and span "servers" yield "  •  Fast servers".
        append("  •  ${text} ")
        // The span style is merged over the Text style below. Color and underline are what set the
        // span apart, while size, weight and font repeat the base values.
        withStyle(
            SpanStyle(
                color = Color(0xFFFF6F00),
                fontSize = 14.sp * scaleFactor,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale),
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(clickablePart)
        }
    }

    // The base style colors the unstyled part by theme: white when dark, black otherwise.
    Text(
        text = annotatedString,
        modifier = Modifier.padding(bottom = (10 * scaleFactor).dp),
        style = TextStyle(
            color = if (isDarkTheme) Color.White else Color.Black,
            fontSize = 14.sp * scaleFactor,
            fontWeight = FontWeight.Normal,
            fontFamily = getFontForLocale(currentLocale)
        )
    )

}

@Composable
fun TrialPopUp(
    isDarkTheme: Boolean,
    onCheckPlansClick: () -> Unit,
    onCloseClick: () -> Unit,
    viewModel: TrialViewModel
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // The title depends on this value, so each new count the view model emits redraws the title.
    val daysRemaining by viewModel.daysRemaining.collectAsState()

        // onDismissRequest fires for the back press and the outside tap enabled below. It only
        // calls back, so the dialog stays visible until the caller stops composing it.
        Dialog(
            onDismissRequest = { onCloseClick() },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {

        // Padding comes before background, so the outer 10 dp margin stays uncolored. This margin
        // is not scaled, unlike the inner padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp)
                .background(if (isDarkTheme) Color(0xFF424242) else Color.White)
        ) {
            Column(
                modifier = Modifier
                    .padding((24 * scaleFactor).dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title


                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The day count is passed to Strings.trialEndsIn, which builds the title text
                    // for the current locale.
                    Text(
                        text = Strings.trialEndsIn(currentLocale, daysRemaining),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,

                        style = TextStyle(
                            color = Color(0xFFFF6F00),
                            fontSize = 24.sp * scaleFactor,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                // The image fills the width, and ContentScale.Fit keeps its aspect ratio, so its
                // height follows the dialog width.
                Image(
                    painter = painterResource(Res.drawable.wallet_money),
                    contentDescription = "Illustration",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )

                // Subtitle
                Text(
                    text = Strings.didYouExplore(currentLocale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Black,
                        fontSize = 16.sp * scaleFactor,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Spacer(modifier = Modifier.height((20 * scaleFactor).dp))

                // Feature List
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each call pairs a title with its subtitle. The title becomes the plain text
                    // and the subtitle becomes the orange span.
                    FeatureItem(Strings.feature1Title(currentLocale), Strings.feature1Subtitle(currentLocale), isDarkTheme)
                    FeatureItem(Strings.feature2Title(currentLocale), Strings.feature2Subtitle(currentLocale), isDarkTheme)
                    FeatureItem(Strings.feature3Title(currentLocale), Strings.feature3Subtitle(currentLocale), isDarkTheme)
                    FeatureItem(Strings.feature4Title(currentLocale), Strings.feature4Subtitle(currentLocale), isDarkTheme)
                }

                Spacer(modifier = Modifier.height((24 * scaleFactor).dp))

                // The button height is scaled: 45 dp at factor 1.0 becomes 54 dp at 1.2.
                Button(
                    onClick = onCheckPlansClick,
                    modifier = Modifier.fillMaxWidth().height((45 * scaleFactor).dp),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00)
                    )
                ) {
                    // The label comes from Strings.checkReferralProgram, while a click goes to
                    // onCheckPlansClick.
                    Text(
                        text = Strings.checkReferralProgram(currentLocale),
                        modifier = Modifier
                            .padding(horizontal = (15f * scaleFactor).dp)
                            .align(Alignment.CenterVertically),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                // Footer
                Spacer(modifier = Modifier.height((14 * scaleFactor).dp))
                // align overrides the Column's Start alignment for this item only, which centers
                // the text. Its click calls the same onCloseClick as the dialog's own dismissal.
                Text(
                    text = Strings.close(currentLocale),
                    modifier = Modifier
                        .clickable { onCloseClick() }
                        .align(Alignment.CenterHorizontally),
                    style = TextStyle(
                        color = Color(0xFF9BA8BA),
                        fontSize = 14.sp * scaleFactor,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
    }
}
