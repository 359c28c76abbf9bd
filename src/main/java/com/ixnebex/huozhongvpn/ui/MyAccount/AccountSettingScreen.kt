/*
 * Builds the account settings screen, plus two suspend helpers that refresh the access token
 * before they update UI state. When the screen enters composition it resets and refreshes the user
 * data and device list, and each time subscriptionState changes it reloads the stored email and
 * verified flag, which the card combines with the collected user data. The screen shares the
 * showAddEmailPopup flag with AddEmailAddressPopUp: tapping the link text sets it, and the popup's
 * close callback clears it and launches refreshTokenAndReloadUserInfo in the caller's scope.
 * Sign-out goes through DeviceViewModel, whose isSigningOut flow disables the button and swaps its
 * label for a spinner until the flow clears.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import org.jetbrains.compose.resources.painterResource
import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.Dark1A1A1A
import com.ixnebex.huozhongvpn.ui.theme.Dark3F342F
import com.ixnebex.huozhongvpn.ui.theme.Dark483D37
import com.ixnebex.huozhongvpn.ui.theme.Dark534741
import com.ixnebex.huozhongvpn.ui.theme.DarkAEAEAE
import com.ixnebex.huozhongvpn.ui.theme.GrayAEAEAE
import com.ixnebex.huozhongvpn.ui.theme.Green1DC069
import com.ixnebex.huozhongvpn.ui.theme.Light858585
import com.ixnebex.huozhongvpn.ui.theme.LightE6E2E2
import com.ixnebex.huozhongvpn.ui.theme.LightEDEDED
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_arrow_right
import huozhongvpn.composeapp.generated.resources.ic_verified
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Runs the two calls one after the other in a single suspend body, so getUserInfo starts only
 * after refreshAccessToken returns. If the refresh throws, the reload is skipped and the exception
 * reaches the coroutine that called this function.
 */
suspend fun refreshTokenAndReloadUserInfo(
    authService: AuthenticationService,
    viewModel: UserViewModel,
) {
    authService.refreshAccessToken()
    viewModel.getUserInfo()
}

/**
 * Refreshes the token, then writes exactly one of the two dialog flags. If isLoggedIn is true it
 * sets showLinkEmailDialog to true and leaves showDialog alone; if false it sets showDialog to
 * false and leaves showLinkEmailDialog alone. For example, isLoggedIn = false with both flags true
 * ends with showLinkEmailDialog still true and showDialog false.
 */
suspend fun refreshTokenAndUpdateDialogs(
    authService: AuthenticationService,
    isLoggedIn: Boolean,
    showLinkEmailDialog: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
) {
    // The refresh is awaited before either flag is written, so an exception from it leaves both
    // dialog states unchanged.
    authService.refreshAccessToken()
    if (isLoggedIn) {
        showLinkEmailDialog.value = true
    } else {
        showDialog.value = false
    }
}

/**
 * Composes the screen from the given view models and callbacks. coroutineScope is the caller's
 * scope and is used both to open the popup and to run the refresh after it closes.
 * subscriptionState is read only as the key that reloads the stored email and verified flag.
 * onSignOut is called from both callbacks given to signOutCurrentDevice, so leaving the screen
 * after sign-out is up to the caller.
 */
@Composable
fun AccountSettingScreen(
    coroutineScope: CoroutineScope,
    darkMode: Boolean,
    onSignOut: () -> Unit,
    navController: NavController,
    userViewModel: UserViewModel,
    subscriptionState: Boolean,
    verifyOtpViewModel: VerifyOtpViewModel
    ) {

    // Koin supplies localeManager, storage, creditViewModel and authService through koinInject.
    // They are looked up during composition but not constructed by this screen.
    val localeManager: LocaleManager = koinInject()
    // Collected from a flow, so each new value recomposes the screen. Every read below uses ?., so
    // while the value is null the stored email and verified flag act as the fallback.
    val userData by userViewModel.userData.collectAsState()
    // Storage is read only in the subscriptionState effect, to load the email and verified flag.
    val storage: PreferencesStorage = koinInject()
    // currentLocale is passed to every Strings lookup and to getFontForLocale, so a locale change
    // recomposes all labels with the matching text and font.
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Obtained through koinViewModel, so it is tied to the current ViewModelStoreOwner and is not
    // rebuilt on each recomposition. devices feeds the count on the linked devices card, and
    // isSigningOut drives the sign-out button.
    val deviceViewModel: DeviceViewModel = koinViewModel()
    val devices by deviceViewModel.devices.collectAsState()
    val isSigningOut by deviceViewModel.isSigningOut.collectAsState()
    // Taken with koinInject rather than koinViewModel, and used here only as an argument to
    // AddEmailAddressPopUp.
    val creditViewModel: CreditViewModel = koinInject()

    var showAddEmailPopup by remember { mutableStateOf(false) }
    var showDeleteAccountModal by remember { mutableStateOf(false) }
    // Used only in the popup's close callback, where the token is refreshed before the user info
    // is reloaded.
    val authService: AuthenticationService = koinInject()

    // Get responsive scale factor
    val scaleFactor = LocalScaleFactor.current

    // Scroll position for the scrolling middle column. It is kept across recompositions and starts
    // over when the screen leaves composition.
    val scrollReset = rememberScrollState()

    // Local copies of the stored email and verified flag. They start as null and false until the
    // subscriptionState effect reads storage, and they serve as fallbacks when userInfo lacks
    // these values.
    var email by remember { mutableStateOf<String?>(null) }
    var isVerified by remember { mutableStateOf(false) }

    // Reads the delegated state once into a plain val, so every check in this composition sees the
    // same user data.
    val userInfo = userData

    // Refresh user data and devices independently
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the screen enters composition and not on
        // recomposition. Inside one coroutine it resets the user API state, then refreshes user
        // data, then refreshes devices, in that order.
        userViewModel.resetApiState()
        userViewModel.refreshData()
        deviceViewModel.refreshDevices()
    }

    // Load verification status and email
    LaunchedEffect(subscriptionState) {
        // Runs again whenever subscriptionState changes and reads storage afresh, so stored values
        // written elsewhere show up here once the key changes.
        email = storage.getUserEmail()
        isVerified = storage.getIsVerified()
    }

    // Add email popup
    if (showAddEmailPopup) {
        // The close callback is the first positional argument. The other arguments pass the
        // screen's theme flag, view models and navController straight through.
        AddEmailAddressPopUp(
            {
                // Closing the popup through this callback also refreshes the token and reloads the
                // account info. It hides the popup first, then launches the refresh in the caller's
                // coroutineScope rather than a scope owned by the popup.
                showAddEmailPopup = false
                coroutineScope.launch { refreshTokenAndReloadUserInfo(authService, userViewModel) }
            },
            darkMode,
            userViewModel,
            navController,
            verifyOtpViewModel,
            creditViewModel
        )
    }

    // Main content with responsive provider
    ResponsiveUIProvider(scaleFactor) {
        // Read inside ResponsiveUIProvider, so it picks up the dimensions that provider supplies
        // for scaleFactor. Only horizontalPadding is used here; the sizes below multiply by
        // scaleFactor directly.
        val dimensions = LocalResponsiveDimensions.current
        Surface(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (darkMode) BG_DARK else BG_LIGHT)
            ) {
                // navigationBarsPadding keeps this column, including the sign-out button at its
                // bottom, clear of the system navigation bar.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Title bar that navigates back through navController, titled with the
                    // localized account string.
                    TopBarBack(navController, darkMode, currentLocale, Strings.account(currentLocale))

                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = dimensions.horizontalPadding)
                    ) {
                        // weight(1f) gives this scrolling column all the height left over after
                        // the sign-out button. The button stays pinned at the bottom while the
                        // cards scroll above it.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .verticalScroll(scrollReset)
                        ) {
                            // Text and spacing scale with scaleFactor. For example, with
                            // scaleFactor 1.25 this 22.sp heading renders at 27.5.sp and the 10.dp
                            // spacer below it becomes 12.5.dp.
                            Text(
                                text = Strings.privacy(currentLocale),
                                style = TextStyle(
                                    color = if (darkMode) Color.White else Dark1A1A1A,
                                    fontSize = 22.sp * scaleFactor,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                            Spacer(modifier = Modifier.height(10.dp * scaleFactor))
                            Text(
                                text = Strings.privacyDescription(currentLocale),
                                style = TextStyle(
                                    color = GrayAEAEAE,
                                    fontSize = 16.sp * scaleFactor,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                            Spacer(modifier = Modifier.height(18.dp * scaleFactor))

                            // Email and password card
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(
                                        if (!darkMode) Color.White else Dark3F342F,
                                        RoundedCornerShape(14.dp)
                                    )
                                    .border(
                                        0.5.dp,
                                        if (!darkMode) LightE6E2E2 else Dark483D37,
                                        RoundedCornerShape(14.dp)
                                    )
                            ) {
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(22.dp * scaleFactor)
                                ) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween
                                    ) {
                                        Column(verticalArrangement = Arrangement.Center) {
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                // Shows the verified icon and the linked label when
                                                // either source says verified: the server flag in
                                                // userInfo or the stored flag. For example, userInfo
                                                // null with the stored flag true still shows
                                                // verified; the unlinked branch appears only when
                                                // neither is true.
                                                if (userInfo?.isVerified == true || isVerified) {
                                                    Icon(
                                                        painter = painterResource(Res.drawable.ic_verified),
                                                        contentDescription = "Email Verified",
                                                        modifier = Modifier
                                                            .padding(end = 10.dp * scaleFactor)
                                                            .size(20.dp * scaleFactor),
                                                        tint = Green1DC069
                                                    )
                                                    // This branch has no tappable text, so a verified
                                                    // account cannot open the add-email popup from this
                                                    // card.
                                                    Text(
                                                        text = Strings.linkedEmail(currentLocale),
                                                        style = TextStyle(
                                                            color = Green1DC069,
                                                            fontSize = 20.sp * scaleFactor,
                                                            fontWeight = FontWeight.Medium,
                                                            fontFamily = getFontForLocale(currentLocale)
                                                        )
                                                    )
                                                } else {
                                                    // Unverified branch: a plain email title, followed
                                                    // by the tappable link text that opens the popup.
                                                    Text(
                                                        text = Strings.email(currentLocale),
                                                        style = TextStyle(
                                                            color = if (darkMode) Color.White else Dark1A1A1A,
                                                            fontSize = 20.sp * scaleFactor,
                                                            fontWeight = FontWeight.Medium,
                                                            fontFamily = getFontForLocale(currentLocale)
                                                        )
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = Strings.linkToEarnRewards(currentLocale),
                                                        modifier = Modifier.clickable {
                                                            // Setting the flag makes the popup block near the
                                                            // top of this function compose on the next
                                                            // recomposition. The launch only moves the write
                                                            // into the caller's scope.
                                                            coroutineScope.launch {
                                                                showAddEmailPopup = true
                                                            }
                                                        },
                                                        style = TextStyle(
                                                            color = if (!darkMode) Light858585 else DarkAEAEAE,
                                                            fontSize = 18.sp * scaleFactor,
                                                            fontWeight = FontWeight.Normal,
                                                            fontFamily = getFontForLocale(currentLocale)
                                                        )
                                                    )
                                                }
                                            }
                                            // The email line appears if either source has a value.
                                            // For example, userInfo.email null with a stored email
                                            // of "-" passes this check and adds the 12.dp spacer,
                                            // but the text below is empty because "-" is filtered
                                            // out.
                                            if (userInfo?.email == null && email == null) {
                                                Spacer(modifier = Modifier.height(0.dp))
                                            } else {
                                                Spacer(modifier = Modifier.height(12.dp * scaleFactor))
                                                // Prefer the account email, then a stored one other than "-"
                                                Text(
                                                    text = userInfo?.email
                                                        ?: if (email != null && email != "-") email.toString() else "",
                                                    style = TextStyle(
                                                        color = if (!darkMode) Color(0xFF858585) else Color(0xFFAEAEAE),
                                                        fontSize = 18.sp * scaleFactor,
                                                        fontWeight = FontWeight.Normal
                                                    )
                                                )
                                            }
                                        }
                                    }

                                    Spacer(modifier = Modifier.height(20.dp * scaleFactor))
                                    HorizontalDivider(
                                        thickness = 1.dp,
                                        color = if (!darkMode) LightEDEDED else Dark534741
                                    )
                                    Spacer(modifier = Modifier.height(20.dp * scaleFactor))

                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween
                                    ) {
                                        Column(verticalArrangement = Arrangement.Center) {
                                            Text(
                                                text = Strings.password(currentLocale),
                                                style = TextStyle(
                                                    color = if (darkMode) Color.White else Dark1A1A1A,
                                                    fontSize = 20.sp * scaleFactor,
                                                    fontWeight = FontWeight.Medium,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                )
                                            )
                                            // A fixed placeholder string; this screen never reads
                                            // or shows the real password.
                                            Text(
                                                text = "...............",
                                                style = TextStyle(
                                                    color = if (!darkMode) Light858585 else DarkAEAEAE,
                                                    fontSize = 18.sp * scaleFactor,
                                                    fontWeight = FontWeight.Medium
                                                )
                                            )
                                        }
                                        Text(
                                            text = Strings.change(currentLocale),
                                            modifier = Modifier.clickable {
                                                // navigate throws if no destination in the
                                                // navigation graph has this route, so the string
                                                // must match a registered route.
                                                navController.navigate("changePassword")
                                            },
                                            style = TextStyle(
                                                color = if (!darkMode) Light858585 else DarkAEAEAE,
                                                fontSize = 18.sp * scaleFactor,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = getFontForLocale(currentLocale)
                                            )
                                        )
                                    }
                                }
                            }

                            Spacer(modifier = Modifier.height(30.dp * scaleFactor))
                            Text(
                                text = Strings.manageDevices(currentLocale),
                                style = TextStyle(
                                    color = if (darkMode) Color.White else Dark1A1A1A,
                                    fontSize = 22.sp * scaleFactor,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                            Spacer(modifier = Modifier.height(10.dp * scaleFactor))
                            Text(
                                text = Strings.manageDevicesDesc(currentLocale),
                                style = TextStyle(
                                    color = GrayAEAEAE,
                                    fontSize = 16.sp * scaleFactor,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                            Spacer(modifier = Modifier.height(18.dp * scaleFactor))

                            // Linked devices card
                            Card(
                                onClick = { navController.navigate("manageDevices") },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .border(
                                        0.5.dp,
                                        if (!darkMode) LightE6E2E2 else Dark483D37,
                                        RoundedCornerShape(14.dp)
                                    ),
                                shape = RoundedCornerShape(14.dp),
                                colors = CardDefaults.cardColors(
                                    containerColor = if (!darkMode) Color.White else Dark3F342F
                                )
                            ) {
                                // Tapping anywhere on the card navigates to the manageDevices
                                // route; this row only lays out the label and the count with its
                                // arrow.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(22.dp * scaleFactor),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    Text(
                                        text = Strings.linkedDevices(currentLocale),
                                        style = TextStyle(
                                            color = if (darkMode) Color.White else Dark1A1A1A,
                                            fontSize = 20.sp * scaleFactor,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                    )
                                    Row(
                                        modifier = Modifier.align(Alignment.CenterVertically),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = buildAnnotatedString {
                                                // Builds the count from the current devices list.
                                                // For example, 3 devices gives "3 " followed by
                                                // Strings.device(currentLocale). The same word is
                                                // appended for any count, 0 and 1 included.
                                                append(devices.size.toString())
                                                append(" ")
                                                append(Strings.device(currentLocale))
                                            },
                                            style = TextStyle(
                                                color = if (!darkMode) Light858585 else DarkAEAEAE,
                                                fontSize = 18.sp * scaleFactor,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = getFontForLocale(currentLocale)
                                            )
                                        )
                                        Spacer(modifier = Modifier.width(6.dp * scaleFactor))
                                        Icon(
                                            painter = painterResource(Res.drawable.ic_arrow_right),
                                            contentDescription = "Arrow",
                                            modifier = Modifier.size(12.dp * scaleFactor),
                                            tint = Color(0xFFB4B4B4)
                                        )
                                    }
                                }
                            }

                            Spacer(modifier = Modifier.height(30.dp * scaleFactor))
                            Text(
                                text = Strings.accountDeletion(currentLocale),
                                style = TextStyle(
                                    color = if (darkMode) Color.White else Dark1A1A1A,
                                    fontSize = 22.sp * scaleFactor,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                            Spacer(modifier = Modifier.height(10.dp * scaleFactor))
                            Text(
                                text = Strings.accountDeletionDesc(currentLocale),
                                style = TextStyle(
                                    color = GrayAEAEAE,
                                    fontSize = 16.sp * scaleFactor,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                            Spacer(modifier = Modifier.height(20.dp * scaleFactor))

                            // Delete account card
                            Card(
                                onClick = { navController.navigate("accountDeregister") },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 30.dp * scaleFactor)
                                    .border(
                                        0.5.dp,
                                        if (!darkMode) LightE6E2E2 else Dark483D37,
                                        RoundedCornerShape(14.dp)
                                    ),
                                shape = RoundedCornerShape(14.dp),
                                colors = CardDefaults.cardColors(
                                    containerColor = if (!darkMode) Color.White else Dark3F342F
                                )
                            ) {
                                // Tapping the card navigates to the accountDeregister route; this
                                // screen only links there and deletes nothing itself.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(22.dp * scaleFactor),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = Strings.deleteAccount(currentLocale),
                                        style = TextStyle(
                                            color = if (darkMode) Color.White else Dark1A1A1A,
                                            fontSize = 20.sp * scaleFactor,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                    )
                                    Spacer(modifier = Modifier.width(6.dp * scaleFactor))
                                    Icon(
                                        painter = painterResource(Res.drawable.ic_arrow_right),
                                        contentDescription = "Arrow",
                                        modifier = Modifier.size(12.dp * scaleFactor),
                                        tint = Color(0xFFB4B4B4)
                                    )
                                }
                            }
                        }

                        // Sign out button; signs out even if removing the device fails
                        Button(
                            onClick = {
                                deviceViewModel.signOutCurrentDevice(
                                    {
                                        // signOutCurrentDevice takes two callbacks, and both end
                                        // in onSignOut. They differ only in log level: info for
                                        // the first, warning for the second.
                                        Napier.i("[AccountSettingsScreen] Device generated and removed successfully")
                                        onSignOut()
                                    },
                                    {
                                        Napier.w("[AccountSettingsScreen] Device handling failed, but proceeding with sign out")
                                        onSignOut()
                                    }
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 22.dp * scaleFactor)
                                .align(Alignment.End),
                            enabled = !isSigningOut,
                            shape = RoundedCornerShape(14.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(if (!darkMode) 0xFFF5F5F5 else 0xFF24201B),
                                contentColor = Color(0xFFFF2F2F)
                            ),
                            border = BorderStroke(1.dp, Color(0xFFFF2F2F)),
                            contentPadding = PaddingValues(10.dp * scaleFactor)
                        ) {
                            // While isSigningOut is true the button is also disabled. The spinner
                            // replaces the label, and taps do not call signOutCurrentDevice again
                            // until the flow emits false.
                            if (isSigningOut) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp * scaleFactor),
                                    color = Color(0xFFFF2F2F),
                                    strokeWidth = 2.dp
                                )
                            } else {
                                Text(
                                    text = Strings.signOut(currentLocale),
                                    style = TextStyle(
                                        fontSize = 20.sp * scaleFactor,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = getFontForLocale(currentLocale)
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
