/*
 * Shows one recommended subscription offer. It reads the plan list and a loading flag from
 * SubscriptionViewModel, picks the highest-priced plan whose role is "SVIP", stores it as the
 * selected plan, and renders its role, duration, price and three feature lines. While the view
 * model reports loading, only a loading animation appears. Once loading ends with no SVIP plan,
 * the screen sends the user straight to the "subscriptionPlan" route. The pay button opens
 * "paymentOption/<id>" with the view model's selected plan id, and every font and size follows the
 * current locale and LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.diamond
import huozhongvpn.composeapp.generated.resources.ic_check
import huozhongvpn.composeapp.generated.resources.payment
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.DarkColorScheme
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * isDark switches between two fixed color sets rather than reading a Material theme. The caller
 * passes in the view model, and the selection this screen writes into it is what the pay button
 * reads back later.
 */
@Composable
fun RecommendedPlanScreen(navController: NavController, isDark: Boolean, viewModel: SubscriptionViewModel){
    // LocaleManager comes from Koin. Collecting its currentLocale as state makes every Strings
    // lookup and getFontForLocale call recompose when the locale changes.
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Every dp and sp value on this screen is multiplied by this factor; with 1.2, for example,
    // the 45dp button becomes 54dp tall.
    val scaleFactor = LocalScaleFactor.current
    // Both flows are collected as state and read through .value, so a new plan list or loading
    // flag recomposes the whole screen.
    val plans = viewModel.subscriptionPlans.collectAsState().value
    val isLoading = viewModel.isLoadingViewModel.collectAsState().value

    // Loading takes priority: while it is true no plan content is drawn, even if an earlier plan
    // list is already held.
    if(isLoading){
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The Box centers the loading animation on the screen; the Column around it adds no
            // arrangement of its own.
            Column {
                LoadingAnimation()
            }
        }
    }else {
        // Pick the highest-priced SVIP plan
        val svipPlans = plans.filter { it.role == "SVIP" }
        // A null price counts as 0. For prices 1990, null and 2990 the 2990 plan wins, ties keep
        // the first plan in list order, and an empty SVIP list gives null.
        val firstSvipPlan = svipPlans.maxByOrNull { it.price ?: 0L }


        // Without an SVIP plan, go to the full plan list
        if (firstSvipPlan == null) {
            // Keyed on Unit, the navigation fires once while this branch stays in composition, not
            // on every recomposition. If the list later gains an SVIP plan, the other branch takes
            // over.
            LaunchedEffect(Unit) {
                // Logs the full plan list to show why nothing matched, since the role check above
                // is an exact, case-sensitive string comparison.
                Napier.i("SVIP Plan is null. Plans: $plans")
                navController.navigate("subscriptionPlan")
            }
        } else {
            // Set selection
            viewModel.setSelectedPlanId(firstSvipPlan.planId)

            // Dynamic background
            val backgroundColor = if (isDark) Color(0xFF292929) else Color(0xFFFAF8F5)

            // setSelectedPlanId above runs on every recomposition of this branch and points the
            // view model at this plan. System bar padding applies on every platform. The two .then
            // calls add navigation bar padding only off iOS, and a fixed bottom padding of 30dp
            // times the scale factor only on iOS, so exactly one of these two extras is applied.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor)
                    .systemBarsPadding()
                    .then(if (!Platform.isIOS) Modifier.navigationBarsPadding() else Modifier) // Apply only for non-iOS
                    // Add explicit bottom padding on iOS
                    .then(if (!Platform.isIOS) Modifier else Modifier.padding(bottom = 30.dp * scaleFactor)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // weight(1f) gives this column all the height the outer column has left.
                // verticalScroll lets the card and the buttons scroll when they are taller than
                // that, such as on short screens or with large scale factors.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Main Content Column
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Illustration
                        Image(
                            painter = painterResource(Res.drawable.payment),
                            contentDescription = "Illustration",
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(0.5f),
                            contentScale = ContentScale.Fit
                        )

                        // Card with diamond badge
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 1.dp * scaleFactor,
                                    color = Color(0xFFFF6F00),
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .padding(horizontal = 60.dp * scaleFactor)
                                .padding(bottom = 26.dp * scaleFactor),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Stacks the badge, title, duration, price and features, centered
                            // inside the bordered box. The description divides the plan's duration
                            // by 30 before handing it to Strings.durationText, so 90 becomes 3,
                            // and a null duration is passed on as null.
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The offset draws the 60dp badge 30dp higher, half its size, so
                                // it sits across the card's top border. Offset does not change
                                // layout, so the title still starts below the full 60dp slot.
                                Image(
                                    painter = painterResource(Res.drawable.diamond),
                                    contentDescription = "Diamond Icon",
                                    modifier = Modifier
                                        .size(60.dp * scaleFactor)
                                        .offset(y = (-30).dp * scaleFactor)
                                )

                                // Title
                                Text(
                                    text = firstSvipPlan.role.orEmpty(),
                                    style = TextStyle(
                                        color = Color(0xFFFF6F00),
                                        fontSize = 18.sp * scaleFactor,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )

                                // Description
                                Text(
                                    text = Strings.durationText(firstSvipPlan.duration?.div(30), currentLocale),
                                    style = TextStyle(
                                        color = if (isDark) DarkColorScheme.onBackground else Color.Black,
                                        fontSize = 14.sp * scaleFactor,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )

                                // Fixed gap between the duration text and the price row, scaled
                                // like all other spacing.
                                Spacer(modifier = Modifier.height(30.dp * scaleFactor))


                                // Price
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The currency sign and the amount are separate Text elements.
                                    // alignByBaseline overrides the row's Top alignment, so both
                                    // share one text baseline even if their styles later differ.
                                    Text(
                                        text = "¥ ",
                                        modifier = Modifier.alignByBaseline(),
                                        style = TextStyle(
                                            color = if (isDark) DarkColorScheme.onBackground else Color.Black, // Dynamic Theme
                                            fontSize = 22.sp * scaleFactor,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                    )
                                    // The price is held in hundredths: 2990 becomes 29.9 before
                                    // toFixed2 formats it for display. A null price goes through
                                    // the same path as 0.
                                    Text(
                                        text = ((firstSvipPlan.price ?: 0L) / 100.0).toFixed2(),
                                        modifier = Modifier.alignByBaseline(),
                                        style = TextStyle(
                                            color = if (isDark) DarkColorScheme.onBackground else Color.Black, // Dynamic Theme
                                            fontSize = 22.sp * scaleFactor,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                    )
                                }


                                // The three feature lines below are fixed localized strings and do
                                // not vary with the chosen plan's price or duration.
                                Spacer(modifier = Modifier.height(30.dp * scaleFactor))

                                // Features
                                val features = listOf(Strings.recommendedPlan1(currentLocale), Strings.recommendedPlan2(currentLocale), Strings.recommendedPlan3(currentLocale))


                                // Each row pairs a 12dp check icon with its feature text. The
                                // leading space inside the text is the only gap between them,
                                // because the row sets no spacing.
                                features.forEach { feature ->
                                    Row(
                                        modifier = Modifier.padding(vertical = 10.dp * scaleFactor),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The tint reuses the card's accent orange, so the icon's
                                        // own colors are replaced by that single color.
                                        Icon(
                                            painter = painterResource(Res.drawable.ic_check),
                                            contentDescription = "Checkmark",
                                            tint = Color(0xFFFF6F00),
                                            modifier = Modifier.size(12.dp * scaleFactor)
                                        )
                                        // The text color switches with isDark like the other body
                                        // text, keeping it readable on either background.
                                        Text(
                                            text = " $feature",
                                            style = TextStyle(
                                                color = if (isDark) DarkColorScheme.onBackground else Color.Black, // Dynamic Theme
                                                fontSize = 14.sp * scaleFactor,
                                                fontFamily = getFontForLocale(currentLocale)
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Button Column
                    Column(
                        modifier = Modifier.fillMaxWidth(), // Occupies the full width for alignment
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start
                    )

                    {
                        // Separates the button group from the card content above it inside the
                        // scrolling column.
                        Spacer(modifier = Modifier.height(24.dp * scaleFactor))

                        // Pay button
                        Button(
                            onClick = {
                                // Passes the preselected SVIP plan ID to the payment option screen
                                navController.navigate("paymentOption/${viewModel.selectedPlanId.value}")
                            },

                            modifier = Modifier
                                .fillMaxWidth()
                                .height(45.dp * scaleFactor)
                                .padding(horizontal = 30.dp * scaleFactor),
                            shape = RoundedCornerShape(5.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFFF6F00) // Primary button color
                            )
                        ) {
                            // The button content is laid out as a row, so align centers the label
                            // vertically within it. Horizontal padding keeps a long localized
                            // label off the button edges.
                            Text(
                                text = Strings.recommendedPlan4(currentLocale),
                                modifier = Modifier
                                    .padding(horizontal = 15.dp * scaleFactor)
                                    .align(Alignment.CenterVertically),
                                style = TextStyle(
                                    color = Color.White,
                                    fontSize = 14.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }

                        // The grey text below works as a link. Tapping it opens the same
                        // "subscriptionPlan" route used when no SVIP plan exists and leaves the
                        // current selection unchanged.
                        Spacer(modifier = Modifier.height(20.dp * scaleFactor))

                        // Link to the other plans
                        Text(
                            text = Strings.recommendedPlan5(currentLocale),

                            modifier = Modifier
                                .clickable { navController.navigate("subscriptionPlan") }
                                .align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                color = Color(0xFFB3B3B3),
                                fontSize = 14.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )

                        // The trailing gap keeps the link clear of the bottom edge; on iOS it adds
                        // to the fixed bottom padding set on the outer column.
                        Spacer(modifier = Modifier.height(20.dp * scaleFactor))
                    }
                }
            }
        }
    }

}
