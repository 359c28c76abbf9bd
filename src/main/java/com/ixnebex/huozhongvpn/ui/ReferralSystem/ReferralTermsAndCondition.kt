/*
 * Renders a localized, scaled referral terms-and-conditions screen in Compose: a gradient header
 * with a back button and headline, then a scrolling body of two titled sections. An injected
 * LocaleManager supplies the current locale as a flow, and that locale picks both the strings and
 * the font family. The ambient scale factor multiplies every dp and sp size. The screen keeps a
 * one-shot flag so its back action runs once; the header holds no state and reports taps through
 * its callback.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.backArrow
import huozhongvpn.composeapp.generated.resources.referral_tnc_main
import huozhongvpn.composeapp.generated.resources.referral_tnc_title1
import huozhongvpn.composeapp.generated.resources.referral_tnc_title2
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

@Composable
fun ReferralTermsAndCondition(
    navController: NavController,
    isDarkMode: Boolean
) {

    // The manager comes from the Koin graph, and collectAsState turns its locale flow into Compose
    // state, so a locale change recomposes every text and font below.
    val coordinator: LocaleManager = koinInject()
    val currentLocale by coordinator.currentLocale.collectAsState()
    // The scale is read outside the provider because it is passed into the provider and the top
    // bar, and multiplied into sizes throughout.
    val baseScale = LocalScaleFactor.current

    // Guards against handling repeated back taps
    var isTncChecked by remember {
        mutableStateOf(false)
    }

    ResponsiveUIProvider(baseScale) {
        // Read inside the provider's content lambda, so any dimensions the provider supplies are
        // the ones used for horizontal padding.
        val dimensions = LocalResponsiveDimensions.current
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(color = if (isDarkMode) Color.Black else Color.White)
        ) {
            Column(modifier = Modifier.fillMaxSize()) {

                ReferralTermsAndConditionTopBar(
                    isDarkMode = isDarkMode,
                    onClick = {
                        if (isTncChecked == false){
                            // NavController.popBackStack returns false when there is no entry to
                            // pop; in that case the screen navigates to the "inviteAndEarn" route
                            // instead of leaving the user stranded.
                            if (navController.popBackStack() == false) {
                                navController.navigate("inviteAndEarn")
                            }
                            isTncChecked = true
                        }

                    },
                    title = Strings.referralTnC(currentLocale),
                    currentLocale = currentLocale,
                    baseScale = baseScale
                )

                // All content sits in a single item, so the lazy list mainly supplies vertical
                // scrolling for long localized text rather than item recycling.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(if (isDarkMode) Color.Black else Color.White)
                        .padding(horizontal = dimensions.horizontalPadding),
                ) {
                    item {

                        // Spacing scales linearly; with baseScale 1.5 this gap becomes 24 dp.
                        Spacer(Modifier.height(16 * baseScale.dp))

                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // Color.Unspecified leaves the drawable's own colors untouched, so the
                            // section icon looks the same in both themes.
                            Icon(
                                painter = painterResource(Res.drawable.referral_tnc_title1),
                                contentDescription = "Share",
                                modifier = Modifier.size(26 * baseScale.dp),
                                tint = Color.Unspecified
                            )

                            Spacer(Modifier.width(8 * baseScale.dp))

                            // Section titles keep a fixed orange in both themes; with baseScale
                            // 1.2 the size becomes 26.4 sp.
                            Text(
                                text = Strings.referralTnCTitle1(currentLocale),
                                color = Color(0xFFFF6F00),
                                fontSize = 22.sp * baseScale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale)
                            )

                        }

                        Spacer(Modifier.height(10 * baseScale.dp))

                        // The body is inset 20 dp times the scale on each side, beyond the list's
                        // own padding, so it sits indented under its title row. Its color switches
                        // between white and grey with the theme.
                        Text(
                            text = Strings.referralTnCContent1(currentLocale),
                            modifier = Modifier.padding(horizontal = 20.dp * baseScale),
                            color = if (isDarkMode) Color.White else Color(0xFF6F6E6E),
                            fontSize = 16.sp * baseScale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )

                        Spacer(Modifier.height(24 * baseScale.dp))

                        // The second section repeats the first layout, with its own icon and
                        // strings.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Icon(
                                painter = painterResource(Res.drawable.referral_tnc_title2),
                                contentDescription = "Share",
                                modifier = Modifier.size(26 * baseScale.dp),
                                tint = Color.Unspecified
                            )

                            Spacer(Modifier.width(10 * baseScale.dp))

                            Text(
                                text = Strings.referralTnCTitle2(currentLocale),
                                color = Color(0xFFFF6F00),
                                fontSize = 22.sp * baseScale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale)
                            )

                        }

                        Spacer(Modifier.height(10 * baseScale.dp))

                        Text(
                            text = Strings.referralTnCContent2(currentLocale),
                            modifier = Modifier.padding(horizontal = 20.dp * baseScale),
                            color = if (isDarkMode) Color.White else Color(0xFF6F6E6E),
                            fontSize = 16.sp * baseScale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )

                    }
                }
            }

        }
    }
}


/**
 * Holds no state: the caller owns what a back tap does, including ignoring repeats, and passes
 * locale and scale so text and sizes match the screen.
 */
@Composable
fun ReferralTermsAndConditionTopBar(
    isDarkMode: Boolean,
    onClick: () -> Unit,
    title: String,
    currentLocale: String,
    baseScale: Float
) {

    // Each brush fades from an opaque tint at the top to full transparency at the bottom, so the
    // header blends into the plain background beneath it.
    val gradient = Brush.verticalGradient(
        colors = listOf(
            Color(0xFF8B6845),
            Color(0xFF24201B).copy(alpha = 0.0f)
        )
    )

    val gradientWhite = Brush.verticalGradient(
        colors = listOf(
            Color(0xFFFFF1D4),
            Color(0xFFF3F2F2).copy(alpha = 0.0f)
        )
    )

    val backgroundBrush = if (isDarkMode) gradient else gradientWhite

    // A single content color is shared by the back icon, the title and the headline, so all three
    // switch together with the theme.
    val contentColor = if (isDarkMode) Color.White else Color(0xFF1A1A1A)
    val dimensions = LocalResponsiveDimensions.current

    // The background comes before statusBarsPadding in the chain, so the gradient also paints
    // behind the status bar while the content below is pushed clear of it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundBrush)
            .statusBarsPadding()
            .padding(horizontal = dimensions.horizontalPadding, vertical = 20.dp * baseScale)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The 36 dp touch target is shifted left by 6 dp times the scale. For example, at
            // scale 1 its left edge sits 6 dp outside the column's padding, which draws the 24 dp
            // arrow nearer the edge.
            IconButton(
                onClick = { onClick() },
                modifier = Modifier
                    .size(36.dp * baseScale)
                    .offset(x = (-6).dp * baseScale)
            ) {

                Icon(
                    painter = painterResource(Res.drawable.backArrow),
                    contentDescription = "Back",
                    modifier = Modifier.size(24.dp * baseScale),
                    tint = contentColor
                )

            }

            Spacer(Modifier.width(16.dp * baseScale))

            // fillMaxWidth here takes only the width left after the button and the 16 dp spacer,
            // so a long title wraps instead of pushing the button out.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = contentColor,
                    fontFamily = getFontForLocale(currentLocale),
                    fontWeight = FontWeight.Bold,
                    fontSize = 24.sp * baseScale
                )
            )

        }

        Spacer(Modifier.height(36.dp * baseScale))

        // SpaceBetween holds the headline at the start and the 60 dp illustration at the far end,
        // whatever the headline's length.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {

            Text(
                text = Strings.referralTnCMainTitle(currentLocale),
                style = TextStyle(
                    color = contentColor,
                    fontFamily = getFontForLocale(currentLocale),
                    fontWeight = FontWeight.Bold,
                    fontSize = 22.sp * baseScale
                )
            )

            // Untinted, so the illustration keeps its own colors over either gradient.
            Icon(
                painter = painterResource(Res.drawable.referral_tnc_main),
                contentDescription = "Back",
                modifier = Modifier.size(60 * baseScale.dp),
                tint = Color.Unspecified
            )


        }

        // Bottom spacing inside the gradient column, so the fade extends below the illustration
        // before the list starts.
        Spacer(Modifier.height(16.dp * baseScale))

    }

}
