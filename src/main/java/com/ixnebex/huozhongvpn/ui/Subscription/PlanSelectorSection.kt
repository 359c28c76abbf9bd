/*
 * Renders the subscription plan picker: a row of role tabs and a swipeable pager whose pages lay
 * out each role's plans as a grid of price cards. The pager maps each page index to a role in
 * validRoles, takes that role's plans from the UI state and builds one SubscriptionCard per plan.
 * A card click first passes connectivity and iOS role checks, then calls the onClick the pager
 * built, which logs a tracking event and walks SubscriptionViewModel through plan selection,
 * payment method and payment start. The tabs and the pager share one PagerState, so the
 * highlighted tab follows the current page whether the user taps or swipes. Press feedback and the
 * iOS dialog flag are held separately inside each card.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Event.ButtonType
import com.ixnebex.huozhongvpn.Event.Events
import com.ixnebex.huozhongvpn.Network.NetworkStateCoordinator
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionUiState
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

// region ========== SUBSCRIPTION PANE ==========

@Composable
fun SubscriptionPlansPager(
    pagerState: PagerState,
    validRoles: List<String>,
    uiState: SubscriptionUiState,
    dark: Boolean,
    scale: Float,
    userViewModel: UserViewModel,
    subscriptionViewModel: SubscriptionViewModel,
    navController: NavController,
    isIos: Boolean
) {
    // The page count comes from pagerState, not from validRoles, so each page resolves its own
    // role by index instead of assuming the two lists match in size.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth()
    ) { page ->
        val currentRole = validRoles.getOrNull(page)
        // getOrNull keeps a page index past the end of validRoles from throwing, and the elvis
        // falls back to an empty list when the map has no entry, so such a page renders an empty
        // grid.
        val plans = uiState.plansPerRole[currentRole] ?: emptyList()
        // Plans without a planId are dropped because the click handler has nothing to select for
        // them. The sort is by duration ascending, and Kotlin's sortedBy puts a null duration
        // before every non-null one.
        val validPlans = plans
            .filter { it.planId != null }
            .sortedBy { it.duration }

        // BoxWithConstraints exposes maxWidth after the 4-unit padding, and the column count is
        // derived from that width.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = (4 * scale).dp, vertical = (4 * scale).dp)
        ) {
            // Both sizes follow the scale parameter. At scale 1 a card aims at 114dp with 14dp
            // gaps. The same spacing value is used between rows and between cards in a row.
            val itemWidth = (114 * scale).dp
            val spacing = (14 * scale).dp
            // The result feeds chunked below, which throws for a size below 1, so this must return
            // at least one column.
            val columns = calculateGridColumns(
                maxWidth,
                itemWidth,
                spacing
            )

            // Example: 5 plans with 3 columns give rows of 3 and 2.
            val rows = validPlans.chunked(columns)
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(spacing)
            ) {
                // Every card has weight 1 in its row, so the cards split the row's width evenly
                // instead of keeping the nominal itemWidth.
                rows.forEach { rowPlans ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(spacing)
                    ) {
                        // Each card is wrapped in a weighted Box so that the card's own
                        // fillMaxWidth fills exactly one grid cell.
                        rowPlans.forEach { plan ->
                            Box(modifier = Modifier.weight(1f)) {
                                // Missing fields become a blank title, zero prices, zero days and
                                // an empty role rather than skipping the plan. A blank title hides
                                // the title pill inside the card.
                                SubscriptionCard(
                                    title = plan.title ?: "",
                                    currentPrice = plan.price ?: 0L,
                                    originalPrice = plan.inflatedPrice ?: 0L,
                                    days = plan.duration ?: 0,
                                    role = plan.role ?: "",
                                    onClick = {
                                        Events.trackButtonEvent(
                                            buttonName = "button_subscriptionPlan_${plan.planId}_dialogConfirm",
                                            currentPage = "subscription_plan_screen",
                                            buttonType = ButtonType.NAVIGATION,
                                            targetPage = "payment_option"
                                        )
                                        if (!Platform.isIOS) {
                                            // On a non-iOS platform the payment starts only when
                                            // the isIos argument is false. Otherwise the click
                                            // logs its tracking event and does nothing more.
                                            if (!isIos) {
                                                // Plan first, then a payment option, then the
                                                // payment start. The iOS branch keeps the same order
                                                // but sets the iOS payment method in place of the
                                                // first available option.
                                                subscriptionViewModel.setSelectedPlanId(plan.planId)
                                                subscriptionViewModel.selectFirstAvailablePaymentOption()
                                                subscriptionViewModel.initiatePayment()
                                            }
                                        } else {
                                            // The tracking event above fires before either branch,
                                            // so a click is logged even when no payment is
                                            // started.
                                            subscriptionViewModel.setSelectedPlanId(plan.planId)
                                            subscriptionViewModel.setIosPaymentMethod()
                                            subscriptionViewModel.initiatePayment()
                                        }
                                    },
                                    dark = dark,
                                    userViewModel = userViewModel
                                )
                            }
                        }
                        // Fill the remaining cells of an incomplete row
                        repeat(columns - rowPlans.size) {
                            // Example: with 3 columns and a last row of 2 plans, one weighted
                            // spacer takes the third cell, so the last row's cards keep the same
                            // width as full rows.
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one plan card: a duration header with an optional icon, an optional role badge, and an
 * auto-sized price row, with a title pill overlapping the card's bottom edge. The card body, the
 * badge and the pill each have their own click handler, and all three share one interaction
 * source.
 */
@Composable
fun SubscriptionCard(
    title: String,
    currentPrice: Long,
    originalPrice: Long,
    days: Int,
    role: String,
    onClick: () -> Unit,
    dark: Boolean,
    userViewModel: UserViewModel
) {
    // Locale, network state and the dialog view model come from Koin inside the card. The user's
    // role comes from the passed-in UserViewModel.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // The card reads its scale from the composition local, not from the pager's scale argument,
    // which only sizes the grid.
    val scale = LocalScaleFactor.current
    val userRole by userViewModel.userRole.collectAsState()
    // Remembered per card, so opening the iOS dialog on one card does not affect the others. The
    // dialog's dismiss callback resets it.
    var showIosDisableDialog by remember { mutableStateOf(false) }

    val formattedDuration = formatDuration(
        days,
        Strings.day(currentLocale),
        Strings.subscriptionMonth(currentLocale),
        Strings.year(currentLocale)
    )

    // This is an exact, case-sensitive string match. Only a user role of exactly "FREE" hides the
    // badge.
    val isFree = userRole == "FREE"

    // A null result also hides the badge, and a spacer takes its place (see below).
    val subscriptionBadgeText = getSubscriptionBadgeText(
        userRole,
        role,
        Strings.subscriptionRenew(currentLocale),
        Strings.upgrade(currentLocale)
    )

    // This single source is passed to the card body, the badge and the title pill. Pressing any of
    // them sets isPressed and switches the whole card to its pressed look.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    val networkCoordinator = koinInject<NetworkStateCoordinator>()
    // Read during composition, so the click handler sees the latest connectivity value when the
    // click happens.
    val isConnected by networkCoordinator.isConnected.collectAsState()
    val globalDialogVM = koinInject<GlobalDialogViewModel>()

    // The dialog is composed only while the flag is set, and it sits outside the card layout.
    if (showIosDisableDialog) {
        IosDisableDialog(
            { showIosDisableDialog = false },
            dark
        )
    }

    // The outer Box stacks the padded card and the title pill. Because the pill aligns to the
    // bottom of this Box, it sits within the 16-unit bottom padding and overlaps the card's lower
    // edge.
    Box {
        Box(
            modifier = Modifier
                .padding(bottom = (16 * scale).dp)
                .fillMaxWidth()
        ) {
            // The shadow drops from 3dp to 0 while pressed, so the card looks pushed in. Clipping
            // comes after the shadow so the shadow keeps the rounded outline.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = (if (isPressed) 0 else 3).dp,
                        shape = RoundedCornerShape(14.dp)
                    )
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        if (isPressed) {
                            // Pressed styling wins over the theme: a pressed card uses the same
                            // background and border in dark and light mode.
                            SubscriptionCardBrushes.pressedBackground()
                        } else if (dark) {
                            SubscriptionCardBrushes.normalDarkBackground()
                        } else {
                            SubscriptionCardBrushes.normalBackground()
                        }
                    )
                    .border(
                        width = if (isPressed) 1.dp else 0.5.dp,
                        brush = if (isPressed) {
                            SubscriptionCardBrushes.pressedBorder()
                        } else if (dark) {
                            SubscriptionCardBrushes.normalDarkBorder()
                        } else {
                            SubscriptionCardBrushes.normalBorder()
                        },
                        shape = RoundedCornerShape(14.dp)
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // The card body checks in order: no network first, then the iOS
                        // VIP-to-SVIP rule, and only then onClick. An offline tap therefore never
                        // reaches tracking or payment.
                        when {
                            !isConnected -> {
                                globalDialogVM.showNoNetwork()
                            }
                            // A VIP user on iOS gets a dialog instead of the SVIP purchase
                            Platform.isIOS && userRole == "VIP" && role == "SVIP" -> {
                                // This shows the local dialog, so onClick, including its tracking
                                // event, is not called.
                                showIosDisableDialog = true
                            }
                            else -> onClick()
                        }
                    }
            ) {
                // All vertical gaps below scale with the factor, so the layout keeps its
                // proportions across screen sizes.
                Column(modifier = Modifier.padding(vertical = (10 * scale).dp)) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = (10 * scale).dp),
                        horizontalArrangement = Arrangement.spacedBy((4 * scale).dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // formatDuration receives the three localized unit words, so the header
                        // follows the current locale.
                        Text(
                            text = formattedDuration,
                            style = TextStyle(
                                color = if (dark) Color.White else Color(0xFF3D3D3D),
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )

                        // The icon is looked up from the already formatted text, so it may change
                        // with the locale as well as the day count. No icon is drawn when the
                        // lookup returns null.
                        getDurationIcon(formattedDuration)?.let {
                            // Color.Unspecified leaves the drawable's own colors untouched instead
                            // of tinting it.
                            Icon(
                                painter = painterResource(it),
                                contentDescription = null,
                                modifier = Modifier.size((20 * scale).dp),
                                tint = Color.Unspecified
                            )
                        }
                    }

                    // This fixed gap separates the header from the badge row.
                    Spacer(modifier = Modifier.height((20 * scale).dp))

                    // The badge appears only for a non-FREE user whose badge text is non-null.
                    if (!isFree && subscriptionBadgeText != null) {
                        Box(
                            modifier = Modifier
                                .wrapContentSize()
                                .padding(horizontal = (10 * scale).dp)
                                .clip(RoundedCornerShape(12.dp))
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null
                                ) {
                                    // The badge's handler skips the connectivity check that the
                                    // card body applies. It goes straight to the iOS rule or
                                    // onClick.
                                    when {
                                        Platform.isIOS && userRole == "VIP" && role == "SVIP" -> {
                                            showIosDisableDialog = true
                                        }
                                        else -> onClick()
                                    }
                                }
                                .border(
                                    (1 * scale).dp,
                                    SubscriptionCardBrushes.accentGradient(),
                                    RoundedCornerShape(12.dp)
                                )
                                .padding(horizontal = 6.dp * scale, vertical = (4 * scale).dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The gradient brush in the text style paints the letters with the
                            // same accent gradient as the border.
                            Text(
                                text = subscriptionBadgeText,
                                fontSize = 11.sp * scale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale),
                                style = LocalTextStyle.current.copy(
                                    brush = SubscriptionCardBrushes.accentGradient()
                                )
                            )
                        }
                    } else {
                        // This spacer takes the badge's place, so the price rows of cards with and
                        // without a badge sit at similar heights.
                        Spacer(modifier = Modifier.height((23 * scale).dp))
                    }
                    // The price row has a fixed height, so the text scaling inside it cannot
                    // change the card's height.
                    AutoSizingPriceRow(
                        currentPrice = currentPrice,
                        originalPrice = originalPrice,
                        dark = dark,
                        currentLocale = currentLocale,
                        scale = scale
                    )
                    Spacer(modifier = Modifier.height(10.dp * scale))
                }
            }
        }
        // A blank or empty title, including the "" fallback used by the pager, removes the pill
        // completely.
        if (title.isNotBlank()) {
            // Background and clip come before padding and clickable. Only the area inside the
            // padding responds to taps, while the painted pill includes the padding.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .background(
                        SubscriptionCardBrushes.pressedBorder(),
                        RoundedCornerShape(50.dp)
                    )
                    .clip(RoundedCornerShape(50.dp))
                    .padding(horizontal = 6.dp * scale, vertical = (8 * scale).dp)
                    .align(Alignment.BottomCenter)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Like the badge, the pill uses the iOS rule without the connectivity
                        // check.
                        when {
                            Platform.isIOS && userRole == "VIP" && role == "SVIP" -> {
                                showIosDisableDialog = true
                            }
                            else -> onClick()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // The text colors invert the theme: dark text in dark mode and white text in light
                // mode, drawn on the pressedBorder brush.
                Text(
                    text = title,
                    color = if (dark) Color(0xFF2A2421) else Color.White,
                    fontSize = 14.sp * scale,
                    fontWeight = FontWeight.Bold,
                    fontFamily = getFontForLocale(currentLocale)
                )
            }
        }
    }
}

/**
 * Draws the price as a small currency sign, the large current amount and a struck-through original
 * price. All three sizes shrink together as the formatted amount gets longer.
 */
@Composable
private fun AutoSizingPriceRow(
    currentPrice: Long,
    originalPrice: Long,
    dark: Boolean,
    currentLocale: String,
    scale: Float
) {
    // The character length of this string, not its numeric value, drives the scaling below.
    val formattedCurrentPrice = currentPrice.toCurrencyString()

    // The original price carries its currency sign inside the same string, while the current price
    // uses a separate Text so its sign can be drawn smaller.
    val formattedOriginalPrice = "¥${originalPrice.toCurrencyString()}"

    val maxHeight = (48 * scale).dp
    val baseMainPriceSize = 42.sp * scale
    val baseCurrencySize = 18.sp * scale
    val baseOriginalPriceSize = 14.sp * scale

    // Shrink the price text as the number of digits grows
    val scaleFactor = when {
        // Checked from the longest length down, and the first match wins. Example: a 4-character
        // amount gives 0.75, so the main price is 42 × 0.75 = 31.5sp and the sign is 18 × 0.75 =
        // 13.5sp (both times scale).
        formattedCurrentPrice.length >= 7 -> 0.6f
        formattedCurrentPrice.length >= 6 -> 0.55f
        formattedCurrentPrice.length >= 5 -> 0.7f
        formattedCurrentPrice.length >= 4 -> 0.75f
        formattedCurrentPrice.length >= 3 -> 0.8f
        else -> 1f
    }

    val currencySize = baseCurrencySize * scaleFactor
    val mainPriceSize = baseMainPriceSize * scaleFactor
    // The original price shrinks less than the rest. Example: with factor 0.8 it uses 14 × 0.9 =
    // 12.6sp, and with factor 1 the cap keeps it at 14sp.
    val originalPriceSize = baseOriginalPriceSize * minOf(scaleFactor + 0.1f, 1f)

    // The height is fixed at 48 units times scale, and the row is centered within it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(maxHeight)
            .padding(horizontal = (4 * scale).dp),
        contentAlignment = Alignment.Center
    ) {
        // The Row's Bottom alignment is overridden by alignByBaseline on each child, so all three
        // texts share one baseline despite their different font sizes.
        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = "¥",
                modifier = Modifier.alignByBaseline(),
                maxLines = 1,
                style = TextStyle(
                    color = getThemedTextColor(dark),
                    fontSize = currencySize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )

            // Visible overflow lets a long amount draw past its bounds instead of being clipped,
            // and maxLines 1 keeps it from wrapping.
            Text(
                text = formattedCurrentPrice,
                modifier = Modifier.alignByBaseline(),
                overflow = TextOverflow.Visible,
                maxLines = 1,
                style = TextStyle(
                    color = getThemedTextColor(dark),
                    fontSize = mainPriceSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = getFontForLocale(currentLocale)
                )
            )

            // This keeps a small gap between the current and original price.
            Spacer(modifier = Modifier.width((2 * scale).dp))

            Text(
                text = formattedOriginalPrice,
                modifier = Modifier.alignByBaseline(),
                maxLines = 1,
                style = TextStyle(
                    color = getThemedSecondaryTextColor(dark),
                    fontSize = originalPriceSize,
                    fontWeight = FontWeight.Light,
                    fontFamily = getFontForLocale(currentLocale),
                    textDecoration = TextDecoration.LineThrough
                )
            )
        }
    }
}

/**
 * Draws one tab per role in validRoles. The tab at the pager's current index is highlighted with
 * an orange background, full scale and a contrasting text color. A tap only reports the tab's
 * index through onRoleSelected, and the highlight changes only when pagerState.currentPage
 * changes.
 */
@Composable
fun RoleSelectorCard(
    validRoles: List<String>,
    pagerState: PagerState,
    dark: Boolean,
    currentLocale: String,
    scale: Float,
    onRoleSelected: (Int) -> Unit
) {
    // The zero default elevation combined with a thin border gives a flat outlined card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                0.5.dp,
                getThemedBorderColor(dark),
                RoundedCornerShape(14.dp)
            ),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = getThemedCardBackground(dark)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = (0 * scale).dp)
    ) {
        // SpaceEvenly spreads any leftover space, but every tab below also has weight 1, so the
        // tabs share the width evenly.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = (8 * scale).dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Selection compares indices, so the tab order must match the pager's page order for
            // the highlight to match the visible plans.
            validRoles.forEachIndexed { index, roleText ->
                val isSelected = index == pagerState.currentPage
                // The remember here is tied to the loop position, so each tab keeps its own
                // interaction source while the role list stays the same length and order.
                val interactionSource = remember { MutableInteractionSource() }

                // Unselected tabs shrink to 95% with a bouncy, low-stiffness spring. Switching
                // pages makes the old tab settle down and the new one spring up.
                val scaleAnimation by animateFloatAsState(
                    targetValue = if (isSelected) 1f else 0.95f,
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = Spring.StiffnessLow
                    ),
                    label = "scale_animation"
                )

                // The text color fades over 100 ms. Selected text contrasts with the orange fill:
                // dark text in dark mode and white text in light mode.
                val textColor by animateColorAsState(
                    targetValue = if (isSelected) {
                        if (dark) Color(0xFF2A2421) else Color.White
                    } else {
                        Color(if (dark) 0xFFACA093 else 0xFF989898)
                    },
                    animationSpec = tween(
                        durationMillis = 100,
                        easing = FastOutSlowInEasing
                    ),
                    label = "text_color_animation"
                )

                // The weight gives each tab an equal share of the row's width.
                Box(modifier = Modifier.weight(1f)) {
                    // Scale comes before clip and background, so the orange pill shrinks together
                    // with the tab. The padding comes after clickable, so the padding area also
                    // responds to taps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .scale(scaleAnimation)
                            .clip(RoundedCornerShape(10.dp))
                            .background(
                                if (isSelected) Color(0xFFFFA515) else Color.Transparent,
                                RoundedCornerShape(10.dp)
                            )
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // Only the index is reported, and any page change is left to the
                                // caller.
                                onRoleSelected(index)
                            }
                            .padding(horizontal = (12 * scale).dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The vertical padding sets the tab's height, since the row itself has no
                        // fixed height.
                        Text(
                            text = roleText,
                            modifier = Modifier.padding(vertical = (8 * scale).dp),
                            style = TextStyle(
                                color = textColor,
                                fontSize = 18.sp * scale,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = getFontForLocale(currentLocale),
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
        }
    }
}
// endregion
