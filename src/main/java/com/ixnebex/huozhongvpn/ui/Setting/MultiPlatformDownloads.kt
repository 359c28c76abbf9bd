/*
 * Renders a settings screen that points users to downloads for other platforms: a bordered card
 * with an icon, a site label and a localized description in which one marker substring is
 * recolored, plus a gradient button pinned to the bottom that opens a fixed url. The locale comes
 * from an injected LocaleManager as Compose state, so the title, strings and fonts recompose when
 * it changes. The enableAppUI flag picks dark or light colors throughout, and sizes are multiplied
 * by the LocalScaleFactor. On Android the button opens the url through the injected BrowserOpener;
 * on other platforms it uses Compose's LocalUriHandler.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.pc_download_icon_dark
import huozhongvpn.composeapp.generated.resources.pc_download_icon_light
import huozhongvpn.composeapp.generated.resources.pc_download_item
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ui.BrowserOpener
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.ixnebex.huozhongvpn.ui.LayoutModifiers
import org.koin.compose.koinInject
import org.jetbrains.compose.resources.painterResource

/**
 * Uses navController only for the back bar and treats enableAppUI as the dark-theme flag. Apart
 * from one remembered interaction source it keeps no state, so every value below is recomputed on
 * each recomposition.
 */
@Composable
fun MultiPlatformDownloads(
    navController: NavController,
    enableAppUI: Boolean
) {
    val localeManager = koinInject<LocaleManager>()
    // collectAsState subscribes to the locale flow. Because state.value is read inside the
    // composables below, each of them recomposes on a language switch, so strings and fonts update
    // without leaving the screen.
    val state = localeManager.currentLocale.collectAsState()
    // Scales the literal sizes below, e.g. 26.sp with a factor of 1.2 gives 31.2.sp for the site
    // label.
    val scaleFactor = LocalScaleFactor.current


    val regBg1 = Color(0xFFFFA20C)
    val regBg2 = Color(0xFFFFB310)

    // Runs from regBg1 on the left to regBg2 on the right and is painted behind the bottom button
    // with a 10dp rounded shape.
    val buttonGradient = Brush.horizontalGradient(
        colors = listOf(
            regBg1,
            regBg2
        )
    )

    // Remembered so the same source survives recomposition; it is passed to clickable with
    // indication = null, so taps on the button show no ripple.
    val buttonInteractionSource = remember { MutableInteractionSource() }

    val uriHandler = LocalUriHandler.current
    // Used only when Platform.isAndroid is true; other platforms go through uriHandler instead.
    val browserOpener = koinInject<BrowserOpener>()

    // Target opened by the download button
    val url = "http://downloads.example"

    // Everything inside reads LocalResponsiveDimensions within this block, where the provider has
    // been given the current scale factor.
    ResponsiveUIProvider(scaleFactor) {
        val responsiveDimensions = LocalResponsiveDimensions.current
        // The background and the top bar both follow enableAppUI, and TopBarBack gets the locale
        // so that its title is localized.
        Scaffold(
            topBar = {
                TopBarBack(
                    navController = navController,
                    isDarkTheme = enableAppUI,
                    currentLocale = state.value,
                    title = Strings.multiPlatformDownloads(state.value)
                )
            },
            containerColor = if (enableAppUI) BG_DARK else BG_LIGHT
        ){ paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.TopStart
            ) {
                // Holds the spacer and the card at the top of the Box. The download button is a
                // sibling aligned to BottomCenter, so its position does not depend on how tall the
                // card grows.
                Column(
                    horizontalAlignment = Alignment.Start
                ) {

                    // Vertical gap before the card, sized from 24 and scaleFactor.
                    LayoutModifiers.spacerHeight(24, scaleFactor, Modifier)

                    // A flat card with zero elevation whose fill and border colors both switch on
                    // enableAppUI. It spans the width minus the responsive horizontal padding,
                    // which keeps it in line with the button below.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = responsiveDimensions.horizontalPadding),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = if (enableAppUI) Color(0xFF2F2723) else Color(0xFFFCFCFC)
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                        border = BorderStroke(
                            LayoutModifiers.scaledDp(1, scaleFactor),
                            if (enableAppUI) Color(0xFF483D37) else Color(0xFFE6E2E2)
                        )
                    ) {
                        Column(
                            modifier = LayoutModifiers.scaledPadding(22f, scaleFactor, Modifier.fillMaxWidth(), LayoutModifiers.scaledDp(20, scaleFactor)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // A full-width Box with centered content, so the icon and label sit in
                            // the middle even though the enclosing column aligns its children to
                            // the start.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ){
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Shows the dark or the light variant of the icon according to
                                    // enableAppUI.
                                    Image(
                                        painter = painterResource(
                                            if (enableAppUI) Res.drawable.pc_download_icon_dark else Res.drawable.pc_download_icon_light
                                        ),
                                        contentDescription = "Splash Screen Animation",
                                        modifier = LayoutModifiers.scaledSize(100, scaleFactor, Modifier),
                                    )

                                    LayoutModifiers.spacerHeight(16, scaleFactor, Modifier)


                                    // The label fills the width and also uses TextAlign.Center, so
                                    // it stays centered even if it wraps onto several lines.
                                    Text(
                                        text = "portal.example",
                                        modifier = Modifier.fillMaxWidth(),
                                        style = TextStyle(
                                            color = Color(0xFFFFA515),
                                            fontSize = 26.sp * scaleFactor,
                                            fontWeight = FontWeight.SemiBold,
                                            fontFamily = getFontForLocale(state.value),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }
                            }
                            // This gap is computed inline as 22.dp times scaleFactor instead of
                            // through LayoutModifiers.
                            Spacer(modifier = Modifier.height(22.dp * scaleFactor))
                            // One scaled size is shared by every span, so the highlighted part
                            // differs from the rest only in color and weight.
                            val baseSize = 20.sp
                            val fSize = baseSize * scaleFactor

                            val textColor = if (enableAppUI) Color(0xFFC2C2C2) else Color(0xFF868686)
                            val highlight  = Color(0xFFFF8C00)   // different color for VPN.MY

                            val text = Strings.multiPlatformDownloadsDesc(state.value)
                            // indexOf returns the first occurrence or -1. Only that first
                            // occurrence gets highlighted, and a translation that lacks the marker
                            // falls through to the single-span branch.
                            val startIdx = text.indexOf("VPN.MY")

                            // Splits the text into a prefix, the marker and a suffix. Example:
                            // "Get VPN.MY now" gives startIdx 4, so the prefix is "Get ", then
                            // "VPN.MY", then substring(4 + 6) = " now". The 6 is the length of
                            // "VPN.MY", so changing the marker also means changing that offset.
                            val annotatedString = buildAnnotatedString {
                                if (startIdx >= 0) {
                                    // 1) Prefix part
                                    withStyle(
                                        SpanStyle(
                                            color = textColor,
                                            fontSize = fSize,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = getFontForLocale(state.value)
                                        )
                                    ) { append(text.substring(0, startIdx)) }

                                    // 2) Highlighted "VPN.MY" (different color)
                                    withStyle(
                                        SpanStyle(
                                            color = highlight,
                                            fontSize = fSize,
                                            fontWeight = FontWeight.Medium,  // slightly heavier for emphasis
                                            fontFamily = getFontForLocale(state.value)
                                        )
                                    ) { append("VPN.MY") }

                                    // 3) Suffix part
                                    withStyle(
                                        SpanStyle(
                                            color = textColor,
                                            fontSize = fSize,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = getFontForLocale(state.value)
                                        )
                                    ) { append(text.substring(startIdx + 6)) }
                                } else {
                                    // Fallback (no "VPN.MY" in text)
                                    withStyle(
                                        SpanStyle(
                                            color = textColor,
                                            fontSize = fSize,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = getFontForLocale(state.value)
                                        )
                                    ) { append(text) }
                                }
                            }

                            // Color, size, weight and font all come from the spans, so only the
                            // alignment is set here.
                            Text(
                                text = annotatedString,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }

                // The modifier chain is built inside out. It fills the width, anchors to
                // BottomCenter (available because this is BoxScope), insets by the responsive
                // padding, then paints the gradient with a 10dp shape before scaledPadding and
                // scaledClip wrap it. clickable is added last, on top of that result.
                Box(
                    modifier = LayoutModifiers.scaledClip(
                        LayoutModifiers.scaledPadding(
                            6f,
                            scaleFactor, Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = responsiveDimensions.horizontalPadding)
                            .background(
                                brush = buttonGradient,
                                shape = RoundedCornerShape(10.dp)
                            ), LayoutModifiers.scaledDp(16, scaleFactor)
                    ), 10f)
                    .clickable(
                        interactionSource = buttonInteractionSource,
                        indication = null
                    ){
                        // Both branches open the same url; only the mechanism differs between
                        // Android and other platforms.
                        if (Platform.isAndroid) {
                            browserOpener.openUrl(url)
                        } else {
                            uriHandler.openUri(url)
                        }
                    },
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The label and the icon share one tint: dark on the gradient when
                        // enableAppUI is true, white otherwise.
                        Text(
                            text = Strings.multiPlatformDownloadsLink(state.value),
                            color = if (enableAppUI) Color(0xFF24201B) else Color.White,
                            fontSize = 22.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(state.value)
                        )

                        // Horizontal gap between the label and the icon, sized from 4 and
                        // scaleFactor.
                        LayoutModifiers.spacerWidth(4, scaleFactor, Modifier)

                        // The contentDescription is null because the link text beside the icon
                        // already states the action.
                        Icon(
                            painter = painterResource(
                                Res.drawable.pc_download_item
                            ),
                            contentDescription = null,
                            modifier = LayoutModifiers.scaledSize(22, scaleFactor, Modifier),
                            tint = if (enableAppUI) Color(0xFF24201B) else Color.White
                        )
                    }
                }
            }
        }
    }
}
