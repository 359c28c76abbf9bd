/*
 * Shows the referral terms-and-conditions screen: a back bar on top, then a scrolling list with a
 * gradient header and two titled text sections. Every string comes from Strings keyed by the
 * current locale, and every size is multiplied by the scale factor read from composition, so a
 * language change or a different scale redraws the whole screen the same way. The back bar pops
 * the navigation stack once and falls back to the "redeemPoints" route when nothing can be popped.
 * Colors switch between a dark and a light set on the isDarkTheme flag passed in by the caller.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.referral_tnc_main
import huozhongvpn.composeapp.generated.resources.referral_tnc_title1
import huozhongvpn.composeapp.generated.resources.referral_tnc_title2
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ReferralSystem.NewTopBarBack
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Uses the NavController only to leave the screen; the theme flag is not read from any theme
 * object here, so the caller must pass it and keep it in step with the rest of the app.
 */
@Composable
fun ReferralTermsAndCondition(
    navController: NavController,
    isDarkTheme: Boolean
) {

    val localeManager = koinInject<LocaleManager>()
    // The locale is collected as Compose state, so switching language recomposes this screen and
    // every Strings and getFontForLocale call below receives the new locale.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Scale multiplies each dp and sp value below; with a scale of 1.5, the 20.dp header padding
    // becomes 30.dp and the 22.sp titles become 33.sp.
    val scale = LocalScaleFactor.current

    // Add tracking for back navigation
    var hasNavigatedBack by remember { mutableStateOf(false) }

    BoxWithConstraints {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(if (isDarkTheme) Color.Black else Color.White)
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                NewTopBarBack(
                    onClick = {
                        if (!hasNavigatedBack) {
                            // popBackStack returns false when there is no earlier entry to return
                            // to, for example when this screen was opened as the start
                            // destination; only then does the click navigate to the "redeemPoints"
                            // route instead.
                            if (!navController.popBackStack()) {
                                navController.navigate("redeemPoints")
                            }
                            // Set after either branch so a second tap, which can arrive before the
                            // screen has left, does not pop a further entry or push the route
                            // again; the flag is remembered, so it only resets if this composable
                            // leaves composition and is shown again.
                            hasNavigatedBack = true
                        }
                    },
                    currentLocale = currentLocale,
                    scaleFactor = scale,
                    isDark = isDarkTheme,
                    title = Strings.referralTnC(
                        currentLocale
                    )
                )
                // Takes the height left below the bar, so long translated text scrolls while the
                // bar stays fixed; repeating the Surface background keeps the area behind short
                // content the same color.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(if (isDarkTheme) Color.Black else Color.White)
                ) {
                    // --- Section 1: Header ---
                    item {
                        // An endY of positive infinity makes the vertical gradient stretch to the
                        // bottom of the row, whatever height the scaled padding and title give it.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    if (isDarkTheme) Brush.verticalGradient(
                                        colors = listOf(
                                            Color(0xFF9A8056),
                                            Color(0x2C2A2F)
                                        ), startY = 0f, endY = Float.POSITIVE_INFINITY
                                    ) else Brush.verticalGradient(
                                        colors = listOf(
                                            Color(0xFFFFF1D4),
                                            Color(0xFFFFFFFF)
                                        ), startY = 0f, endY = Float.POSITIVE_INFINITY
                                    )
                                )
                                .padding(horizontal = 20.dp * scale, vertical = 20.dp * scale),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // SpaceBetween pushes this title to the left edge and the icon to the
                            // right edge of the padded row, so a long title leaves less room
                            // between them rather than moving the icon.
                            Text(
                                text = Strings.referralTnCMainTitle(
                                    currentLocale
                                ),
                                color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                                fontSize = 22.sp * scale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                            // Color.Unspecified leaves the drawable's own colors untouched instead
                            // of tinting it; the two section icons below are drawn the same way.
                            Icon(
                                painter = painterResource(Res.drawable.referral_tnc_main),
                                contentDescription = "Share",
                                modifier = Modifier.size(36.dp * scale),
                                tint = Color.Unspecified
                            )
                        }
                    }
                    // Both sections sit in one lazy item, so they are composed, laid out and
                    // scrolled as a single block rather than one item per section.
                    item {
                        Spacer(
                            modifier = Modifier.height(
                                16.dp * scale
                            )
                        )

                        // --- Section 2 ---
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp * scale),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.referral_tnc_title1),
                                contentDescription = "Share",
                                modifier = Modifier.size(26.dp * scale),
                                tint = Color.Unspecified
                            )
                            // The gap between icon and title is 8.dp here against 10.dp in the
                            // second section, so with scale 1 the second title starts 2.dp further
                            // right.
                            Spacer(modifier = Modifier.width(8.dp * scale))
                            Text(
                                text = Strings.referralTnCTitle1(
                                    currentLocale
                                ),
                                color = Color(0xFFFF6F00), // Orange
                                fontSize = 22.sp * scale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(
                                    currentLocale
                                )
                            )
                        }

                        Spacer(
                            modifier = Modifier.height(
                                10.dp * scale
                            )
                        )

                        // Body text uses the same scaled 20.dp side padding as the title row, so
                        // it lines up with the icon's left edge; in dark mode it is white like the
                        // titles, in light mode a grey lighter than the header title.
                        Text(
                            text = Strings.referralTnCContent1(
                                currentLocale
                            ),
                            modifier = Modifier.padding(horizontal = 20.dp * scale),
                            color = if (isDarkTheme) Color.White else Color(0xFF6E6E6E),
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(
                                currentLocale
                            )
                        )

                        Spacer(modifier = Modifier.height(24.dp * scale))

                        // --- Section 3 ---
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp * scale),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.referral_tnc_title2),
                                contentDescription = "Share",
                                modifier = Modifier.size(26.dp * scale),
                                tint = Color.Unspecified
                            )
                            Spacer(modifier = Modifier.width(10.dp * scale))
                            Text(
                                text = Strings.referralTnCTitle2(
                                    currentLocale
                                ),
                                color = Color(0xFFFF6F00), // Orange
                                fontSize = 22.sp * scale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(
                                    currentLocale
                                )
                            )
                        }

                        Spacer(
                            modifier = Modifier.height(
                                10.dp * scale
                            )
                        )

                        // Mirrors the first section's body with the second content string; any
                        // style change here has to be copied to the first body to keep the two
                        // sections alike.
                        Text(
                            text = Strings.referralTnCContent2(
                                currentLocale
                            ),
                            modifier = Modifier.padding(horizontal = 20.dp * scale),
                            color = if (isDarkTheme) Color.White else Color(0xFF6E6E6E),
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(
                                currentLocale
                            )
                        )
                    }
                }
            }
        }
    }
}
