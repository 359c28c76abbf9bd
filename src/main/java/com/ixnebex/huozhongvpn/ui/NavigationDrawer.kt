/*
 * Builds the navigation drawer's contents: a greeting, the user's name, a list of menu entries,
 * and an optional premium button pinned after them. DrawerContent reads locale, user data and
 * enabled status from flows and recomposes when any of them changes. It keeps a username copied
 * from PreferencesStorage so a name can be shown before user data arrives. Each entry is drawn by
 * DrawerItem. A tap closes the drawer first, then either sends the user to the "auth" route or
 * navigates and reports the chosen route through onScreenSelected.
 */
package com.ixnebex.huozhongvpn.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.shouldShowFunction
import com.ixnebex.huozhongvpn.shouldShowPaymentHistory
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.drawerGradientBrush
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

// Define Drawer Menu Item
data class DrawerMenuItem(
    val label: String,
    val route: String, // Route to navigate
    val icon: Painter // Icon to display
)


/**
 * Drawer body; selectedScreen is compared with each item's route to highlight one entry, and
 * onScreenSelected is only called after a navigation that was not redirected to login.
 */
@Composable
fun DrawerContent(
    navController: NavController,
    drawerState: DrawerState,
    coroutineScope: CoroutineScope,
    selectedScreen: String,
    onScreenSelected: (String) -> Unit,
    viewModel : UserViewModel,
    isLoggedIn: Boolean,
    preferencesStorage: PreferencesStorage,
    homeViewModel: HomeViewModel
) {
    /**
     * The locale is collected as state so every label and font below is rebuilt when the locale
     * changes.
     */
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    val scrollState = rememberScrollState()
    /**
     * A null value means no user data yet; the name line then falls back to storedUsername or the
     * generic drawer label.
     */
    val userData by viewModel.userData.collectAsState() // Collect user data reactively

    // Username read from preferences, shown while user data is not available
    var storedUsername by remember { mutableStateOf<String?>(null) }

    // Reset or reload the stored username whenever the login state changes
    LaunchedEffect(isLoggedIn) {
        // Keyed on isLoggedIn, so this runs on first composition and again each time the login
        // flag flips: logging out clears the cached name, and logging in reloads it from
        // preferences.
        if (!isLoggedIn) {
            // When logged out, reset storedUsername
            storedUsername = null
        } else {
            // When logged in, ensure we have the username from preferences
            storedUsername = preferencesStorage.getUsername()
        }
    }

    // Update storedUsername when userData changes and we're logged in
    LaunchedEffect(isLoggedIn, userData?.username) {
        // Copied into a local val because a delegated `by` property cannot be smart-cast, and the
        // null check below needs one.
        val user = userData
        // Runs only when logged in and the flow holds a non-null username; a null user leaves the
        // cached and stored names untouched.
        if (isLoggedIn && user?.username != null) {
            // Store the username in preferences to ensure it persists
            preferencesStorage.storeUsername(user.username)
            // Written to both preferences and local state, so the name survives a later
            // recomposition where userData is null.
            storedUsername = user.username
        }
    }

    /**
     * The factor multiplies every dp and sp size in this file, so all spacing and text scale
     * together.
     */
    val scale = LocalScaleFactor.current // Get scale factor

    // Observe the enabled status
    val enabledStatus by homeViewModel.enabledStatus.collectAsState()

    // Define Menu Items
    var menuItems = listOf(
        DrawerMenuItem(Strings.home(currentLocale), "home", painterResource(Res.drawable.home)),
        DrawerMenuItem(Strings.VPNHistory(currentLocale), "history", painterResource(Res.drawable.vpn_history))
    )

// Initialize an empty list for Payment History
    var PaymentHistory: List<DrawerMenuItem> = emptyList()

// Check if the payment history should be shown
    if (shouldShowPaymentHistory() && enabledStatus?.enabledStatus == true)
    {
        // The entry appears only if shouldShowPaymentHistory() is true and enabledStatus is
        // non-null with enabledStatus true; a null status (not yet loaded) hides it.
        PaymentHistory = listOf(
            DrawerMenuItem(Strings.paymentHistory(currentLocale), "paymentHistory", painterResource(Res.drawable.payment_history))
        )
    }
    // Append Payment History to the existing menu items
    menuItems = menuItems + PaymentHistory + listOf(
        DrawerMenuItem(Strings.redeemPoints(currentLocale), "redeemPoints", painterResource(Res.drawable.redeem_points)),
        DrawerMenuItem(Strings.myAccount(currentLocale), "myAccount", painterResource(Res.drawable.my_account)),
        DrawerMenuItem(Strings.setting(currentLocale), "setting", painterResource(Res.drawable.Setting)),
        DrawerMenuItem(Strings.faq(currentLocale), "helpCentre", painterResource(Res.drawable.Info_Outline))
    )

    /**
     * Final order is home, history, optional paymentHistory, redeemPoints, myAccount, setting,
     * helpCentre, then optional splitTunnel, giving six to eight entries.
     */
    val Function: List<DrawerMenuItem> = if (shouldShowFunction()) {
        listOf(
            DrawerMenuItem(Strings.splitTunnel(currentLocale), "splitTunnel", painterResource(Res.drawable.split_tunnel))
        )
    } else {
        emptyList()

    }

    // Append the split tunnel item to the existing menu items
    menuItems = menuItems + Function

    BoxWithConstraints {
        // The drawer's maximum width is maxWidth times this factor. For example, 1000dp gives 0.2
        // (200dp), 760dp gives 0.3 (228dp) and 400dp gives 0.5 (200dp).
        val widthFactor = when {
            maxWidth > 900.dp -> 0.2f // Very large screens
            maxWidth >= 750.dp && maxWidth <= 799.dp  -> 0.3f // Tablets in landscape
            else -> 0.5f // Mobile phones (default)
        }

        // The padding comes before verticalScroll, so the 20/34/20/20 insets stay fixed while the
        // content scrolls inside them.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = maxWidth * widthFactor)
                .background(brush = drawerGradientBrush)
                .padding(start = (20 * scale).dp, top = (34 * scale).dp, end = (20 * scale).dp, bottom = (20 * scale).dp)
                .verticalScroll(state = scrollState)
                .then(
                    if (!Platform.isIOS){ // Check if the platform is iOS
                        // Navigation-bar padding is added on every platform except iOS;
                        // systemBarsPadding below is added on all platforms.
                        Modifier.navigationBarsPadding() // Add navigation bars padding for Android or other platforms
                    } else{
                        Modifier

                    }
                )
                .systemBarsPadding()
                .then(
                    if (Platform.isIOS){ // Check if the platform is iOS
                        // On iOS, 30 * scale dp is added at the bottom in place of
                        // navigationBarsPadding.
                        Modifier.padding(bottom = (30 * scale).dp) // Extra bottom padding on iOS
                    } else{
                        Modifier
                    }
                )
                ,
            verticalArrangement = Arrangement.Top, // Arrange children at the top
            horizontalAlignment = Alignment.Start // Align children to the left
        ) {
            // Welcome Text
            Spacer(modifier = Modifier.height((72 * scale).dp))
            // Greeting line, drawn in the locale's font.
            Text(
                text = Strings.hello(currentLocale),
                modifier = Modifier.fillMaxWidth().align(Alignment.Start),
                style = TextStyle(
                    color = Color.White,
                    fontFamily = getFontForLocale(currentLocale),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Medium
                )
            )

            Spacer(modifier = Modifier.height((5 * scale).dp))

            // Username Text - conditionally show based on login status
            Text(
                text = if (!isLoggedIn) Strings.drawerUser(currentLocale) else userData?.username
                    ?: storedUsername ?: Strings.drawerUser(currentLocale),
                modifier = Modifier.fillMaxWidth().align(Alignment.Start),
                style = TextStyle(
                    color = Color.White,
                    fontFamily = getFontForLocale(currentLocale),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.SemiBold
                )
            )

            Spacer(modifier = Modifier.height((26 * scale).dp))

            // Menu Items
            menuItems.forEachIndexed { index, menuItem ->
                val isSelected = selectedScreen == menuItem.route


                // Each entry is wrapped in its own Column so the optional spacer stays grouped
                // with its item.
                Column(
                    verticalArrangement = Arrangement.Top, // Arrange children vertically at the top
                    horizontalAlignment = Alignment.Start // Align children horizontally to the left
                ) {
                    DrawerItem(
                        menuItem = menuItem,
                        isSelected = isSelected,
                        onClick = {
                            coroutineScope.launch {
                                // close() is a suspend call, so navigation starts only after the
                                // drawer has finished closing.
                                drawerState.close()
                                // If the user is not logged in and trying to access these screens, redirect to login
                                val requiresLogin = listOf("history","paymentHistory", "myAccount", "redeemPoints")
                                // Only these four routes are gated. Home, setting, helpCentre and
                                // splitTunnel open even when logged out. A redirected tap does not
                                // call onScreenSelected, so the highlight stays on the previous
                                // entry.
                                if (!isLoggedIn && menuItem.route in requiresLogin) {
                                    // Redirect to login screen
                                    navController.navigate("auth")
                                } else {
                                    // Ensure the "home" screen is not stacked
                                    if (menuItem.route == "home") {
                                        // Home is handled on its own so that repeated taps do not
                                        // pile up copies of it.
                                        navController.navigate("home") {
                                            // Popping up to and including "home" removes the
                                            // existing home entry before the new one is pushed.
                                            popUpTo("home") { inclusive = true } // Clear the "home" from the back stack
                                            // Single-top reuses a home destination already at the
                                            // top instead of adding a second one.
                                            launchSingleTop = true // Avoid duplicate instances
                                        }
                                    } else {
                                        // Navigate to the selected route without affecting the back stack
                                        navController.navigate(menuItem.route)
                                    }
                                    // Update the selected screen
                                    onScreenSelected(menuItem.route)
                                }
                            }
                        }
                    )
                    // Add space between items except after the last one
                    if (index < menuItems.size - 1) {
                        // Spacers go only between entries: seven entries get six 10 * scale dp
                        // gaps.
                        Spacer(modifier = Modifier.height((10 * scale).dp))
                    }
                }
            }

            Spacer(modifier = Modifier.weight(1f))

            // Copied to a local val so enabled.enabledStatus can be read after the null check
            // through smart cast.
            val enabled = enabledStatus
            if (enabled != null)
            {
           // Check if Payment History screen should be shown
            if(shouldShowPaymentHistory() && enabled.enabledStatus) {
                    // Shown under the same two conditions as the payment-history entry, so both
                    // appear or hide together.
                    Button(
                        onClick = {
                            coroutineScope.launch {
                                drawerState.close()
                                // If onboarding has not been seen, the click does nothing beyond
                                // closing the drawer.
                                if (preferencesStorage.hasSeenOnboarding()) {
                                    if (isLoggedIn) {
                                        // Single-top stops repeated taps from stacking several
                                        // recommendedPlan screens.
                                        navController.navigate("recommendedPlan") {
                                            launchSingleTop = true
                                        }

                                        // The highlight is moved to "home" rather than to this
                                        // route, since recommendedPlan has no drawer entry.
                                        onScreenSelected("home")

                                    } else {
                                        // Logged-out users are sent to the auth route instead of
                                        // the plan screen.
                                        navController.navigate("auth")
                                    }
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth(), // Full width of the Box
                        shape = RoundedCornerShape(6.dp), // Button shape
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White, // Background color
                        )

                    ) {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.spacedBy((20 * scale).dp),
                            verticalAlignment = Alignment.CenterVertically

                        ) {
                            // Color.Unspecified leaves the drawable's own colours untinted.
                            Icon(
                                painter = painterResource(Res.drawable.diamond),
                                contentDescription = "Diamond",
                                modifier = Modifier.size((26 * scale).dp),
                                tint = Color.Unspecified,
                            )

                            Text(
                                text = Strings.goPremium(currentLocale),
                                style = TextStyle(
                                    color = Color(0xFFFF6F00),
                                    fontFamily = getFontForLocale(currentLocale),
                                    fontSize = 18.sp * scale,
                                    fontWeight = FontWeight.SemiBold
                                )
                            )
                        }
                    }
                }
            }
        }

    }
}

/**
 * Draws one drawer row. A selected row gets a translucent white background and a white bar on its
 * left edge, and the whole row is clickable.
 */
@Composable
fun DrawerItem(menuItem: DrawerMenuItem, isSelected: Boolean, onClick: () -> Unit) {

    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    val scale = LocalScaleFactor.current // Get scale factor
    // Clipping before background and clickable limits both the highlight and the ripple to a shape
    // whose right corners alone are rounded by 6dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 6.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 6.dp
                )
            )
            .background(
                if (isSelected) Color.White.copy(alpha = 0.2f) else Color.Transparent
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart // Align content at top-left
    ) {
        // IntrinsicSize.Min gives the row a fixed height taken from its content, so the bar's
        // fillMaxHeight matches the icon and text height rather than growing without bound.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min), // Ensure the Row wraps its content
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The selected branch uses 4 + 14 = 18 * scale dp, the same width as the unselected
            // spacer, so icons line up whether or not the bar is shown.
            if (isSelected) {
                // Vertical bar
                Box(
                    modifier = Modifier
                        .width((4 * scale).dp)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.White)
                )
                Spacer(modifier = Modifier.width((14 * scale).dp)) // Space between bar and icon
            } else {
                // Leave space for alignment when no bar is displayed
                Spacer(modifier = Modifier.width((18 * scale).dp)) // Ensures icons are aligned properly
            }

            // Menu item content
            Box(
                modifier = Modifier.padding(vertical = (10 * scale).dp),
                contentAlignment = Alignment.TopStart // Align content at top-left
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The label doubles as the content description, so accessibility services read
                    // the same text as the visible label.
                    Icon(
                        painter = menuItem.icon,
                        contentDescription = menuItem.label,
                        modifier = Modifier
                            .size((24 * scale).dp)
                            .align(Alignment.CenterVertically),
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width((20 * scale).dp)) // Space between icon and text
                    // Text colour is set directly rather than in the style, so every label is
                    // white regardless of the theme.
                    Text(
                        text = menuItem.label,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = Color.White,
                        style = TextStyle(
                            fontFamily = getFontForLocale(currentLocale),
                            fontSize = 16.sp * scale,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
            }
        }
    }
}
