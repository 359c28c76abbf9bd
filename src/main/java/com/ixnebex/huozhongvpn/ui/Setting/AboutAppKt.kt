/*
 * Builds the about screen in Compose: a logo, the app name with its version, an update card, a
 * card of links, a link derived from the poster system's deep-link template, and a footer. Locale,
 * update availability, developer flags and the template come from Koin-injected objects and view
 * models through collectAsState, so any new emission recomposes the screen. Remembered local state
 * holds the logo tap counter, the last tap time and whether the update dialog is open. Taps on the
 * logo drive a developer gesture that either navigates to the developer route or calls
 * HomeViewModel.onDevMode. The developer dialog and OptionalUpdateDialog are drawn after the
 * Surface, on top of it.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.DeveloperMode
import com.ixnebex.huozhongvpn.Network.DeepLinkTemplate
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.getCurrentAppVersion
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ui.BrowserOpener
import com.ixnebex.huozhongvpn.ui.Dialog.OptionalUpdateDialog
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.SettingRow
import com.ixnebex.huozhongvpn.ui.SettingsCard
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.Dark483D37
import com.ixnebex.huozhongvpn.ui.theme.LightE6E2E2
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.*

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
@Composable
fun AboutApp(
    navController: NavController,
    homeViewModel: HomeViewModel,
    enableAppUI: Boolean,
    notificationPermissionState: Boolean,
    appUpdateViewModel: AppUpdateViewModel,
    posterSystemViewModel: PosterSystemViewModel,
) {

    // The locale is collected once here and passed to every Strings lookup and getFontForLocale
    // below, so a locale change re-renders all text and fonts together.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // The scale factor multiplies almost every size on this screen, e.g. the 156 dp logo becomes
    // 187.2 dp at a factor of 1.2.
    val scaleFactor = LocalScaleFactor.current
    val dialogs = koinInject<GlobalDialogViewModel>()
    val updateAvailable by appUpdateViewModel.updateAvailable.collectAsState()
    // Only the update card sets this flag to true, and only while updateAvailable is true. Both
    // OptionalUpdateDialog callbacks set it back to false.
    var showDisableDialog by remember { mutableStateOf(false) }
    // isDevConfigMode decides what the fifth logo tap does, and isDeveVisible is passed as the
    // first argument to the DeveloperMode dialog content.
    val isDevConfigMode by homeViewModel.isDevConfig.collectAsState()
    val isDeveVisible by homeViewModel.showDevMode.collectAsState()
    // The tap count and the time of the last tap are remembered state, so a partial tap sequence
    // survives recomposition. A value of 0 in lastTapTime means no sequence is running.
    var iconTaps by remember { mutableStateOf(0) }
    var lastTapTime by remember { mutableStateOf(0L) }
    val newTempurl by posterSystemViewModel.deepLinkTemplate.collectAsState()
    val uriHandler = LocalUriHandler.current
    val openBrowser = koinInject<BrowserOpener>()
    // The link is recomputed on every recomposition from the latest template, so a new template
    // emission changes the shown and opened address.
    var url = handleURL(newTempurl)
    val scrollState = rememberScrollState()

    // Everything on the screen is built inside this provider. The dimens read just below supply
    // the horizontal padding for the content column.
    ResponsiveUIProvider(scaleFactor = scaleFactor) {
        // BoxWithConstraints stacks its children, so the dialogs declared after the Surface are
        // drawn over the page content.
        BoxWithConstraints {
            val dimens = LocalResponsiveDimensions.current
            Surface(modifier = Modifier.fillMaxSize()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(if (enableAppUI) BG_DARK else BG_LIGHT)
                ) {
                    // The outer column scrolls vertically, which keeps the whole page reachable on
                    // small screens or at large scale factors.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(scrollState)
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            TopBarBack(navController, enableAppUI, currentLocale, Strings.aboutApp(currentLocale))
                            Column(
                                modifier = Modifier.padding(horizontal = dimens.horizontalPadding),
                                horizontalAlignment = Alignment.Start
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    // pointerInput is keyed on Unit, so the tap detector starts
                                    // once and is not restarted on recomposition. The counter it
                                    // updates is the remembered state declared above.
                                    Image(
                                        painter = painterResource(Res.drawable.Logo3),
                                        contentDescription = "Logo",
                                        modifier = Modifier
                                            .size((156 * scaleFactor).dp)
                                            .fillMaxWidth()
                                            .pointerInput(Unit) {
                                                // Five taps on the logo, each within 2 s of the previous one,
                                                // open the developer screen or switch developer mode on
                                                detectTapGestures {
                                                    // The time is read in epoch milliseconds so it can
                                                    // be compared directly with the 2000 ms window.
                                                    val now = Clock.System.now().toEpochMilliseconds()
                                                    // The gap check only runs once a sequence has
                                                    // started. With taps at 1000 and 3500 ms the gap is
                                                    // 2500 ms, so the count drops to 0 and then rises to
                                                    // 1 on this tap.
                                                    if (lastTapTime > 0L && now - lastTapTime > 2000L) {
                                                        iconTaps = 0
                                                    }
                                                    iconTaps++
                                                    lastTapTime = now
                                                    // The equality check fires on exactly the fifth
                                                    // counted tap. Any other count only updates the
                                                    // counter and the time.
                                                    if (iconTaps == 5) {
                                                        if (isDevConfigMode) {
                                                            // When developer config mode is already on, five
                                                            // taps open the "Developer" route instead of
                                                            // toggling anything.
                                                            navController.navigate("Developer")
                                                        } else {
                                                            homeViewModel.onDevMode()
                                                            // Clearing the time means the next tap starts a new
                                                            // sequence without a gap comparison against this
                                                            // one.
                                                            lastTapTime = 0L
                                                        }
                                                        // The counter is cleared after either branch, so
                                                        // another full run of taps is needed to trigger
                                                        // again.
                                                        iconTaps = 0
                                                    }
                                                }
                                            }
                                    )
                                    Text(
                                        buildAnnotatedString {
                                            withStyle(
                                                SpanStyle(
                                                    color = if (enableAppUI) Color.White else Color(0xFF1A1A1A),
                                                    fontSize = 20.sp * scaleFactor,
                                                    fontWeight = FontWeight.Medium,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                )
                                            ) {
                                                // With a version of 1.2.3 this renders as the
                                                // localized app name followed by " (V1.2.3)".
                                                append("${Strings.appName(currentLocale)} (V${getCurrentAppVersion()})")
                                            }
                                        }
                                    )
                                    Spacer(Modifier.height((40 * scaleFactor).dp))
                                    Card(
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(14.dp),
                                        colors = CardDefaults.cardColors(
                                            containerColor = if (!enableAppUI) Color.White else Color(0xFF362C27)
                                        ),
                                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                                        border = BorderStroke(
                                            0.5.dp, if (!enableAppUI) LightE6E2E2 else Dark483D37
                                        )
                                    ) {
                                        // The click modifier is appended only while an update is
                                        // available. Otherwise the row ignores taps even though it
                                        // looks the same apart from its colors.
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding((18 * scaleFactor).dp)
                                                .then(
                                                    if (updateAvailable) Modifier.clickable { showDisableDialog = true }
                                                    else Modifier
                                                ),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Icon(
                                                painterResource(Res.drawable.ic_update),
                                                contentDescription = "Update Icon",
                                                modifier = Modifier.size((26 * scaleFactor).dp),
                                                tint = Color(0xFFFF8C00)
                                            )
                                            Spacer(Modifier.width((12 * scaleFactor).dp))
                                            // The weight makes this text column take all remaining
                                            // width, which pushes the update label and arrow to
                                            // the right edge.
                                            Column(modifier = Modifier.weight(1f)) {
                                                // The title switches between two localized strings
                                                // depending on whether an update is available.
                                                Text(
                                                    if (updateAvailable) Strings.aboutApp2(currentLocale) else Strings.aboutApp3(
                                                        currentLocale
                                                    ),
                                                    style = TextStyle(
                                                        color = if (enableAppUI) Color.White else Color(0xFF1A1A1A),
                                                        fontSize = 20.sp * scaleFactor,
                                                        fontWeight = FontWeight.Normal,
                                                        fontFamily = getFontForLocale(currentLocale)
                                                    )
                                                )
                                                Spacer(Modifier.height((6 * scaleFactor).dp))
                                                // The version shown here comes from the same
                                                // getCurrentAppVersion call as the header, so both
                                                // always match.
                                                Text(
                                                    "${Strings.version(currentLocale)} ${getCurrentAppVersion()}",
                                                    style = TextStyle(
                                                        color = Color(0xFF9E9E9E),
                                                        fontSize = 18.sp * scaleFactor,
                                                        fontWeight = FontWeight.Medium,
                                                        fontFamily = getFontForLocale(currentLocale)
                                                    )
                                                )
                                            }
                                            // This label turns orange only when an update is
                                            // available, matching the moment the row becomes
                                            // clickable. Otherwise it stays grey.
                                            Text(
                                                Strings.aboutAppUpdate(currentLocale),
                                                style = TextStyle(
                                                    color = if (updateAvailable) Color(0xFFFF8C00) else Color(0xFF9E9E9E),
                                                    fontSize = 20.sp * scaleFactor,
                                                    fontWeight = FontWeight.Medium,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                )
                                            )
                                            Spacer(Modifier.width((8 * scaleFactor).dp))
                                            Icon(
                                                painterResource(Res.drawable.ic_arrow_right),
                                                contentDescription = "Arrow",
                                                modifier = Modifier.size((12 * scaleFactor).dp),
                                                tint = Color(0xFFB4B4B4)
                                            )
                                        }
                                    }
                                    Spacer(Modifier.height((22 * scaleFactor).dp))
                                    // Each row's trailing lambda runs on tap. The first two push
                                    // fixed routes onto the NavController.
                                    SettingsCard(enableAppUI) {
                                        SettingRow(
                                            Res.drawable.ic_terms,
                                            Strings.termOfService(currentLocale),
                                            isDarkTheme = enableAppUI
                                        ) {
                                            navController.navigate("termOfServiceInner")
                                        }
                                        SettingRow(
                                            Res.drawable.ic_privacy,
                                            Strings.privacyPolicy(currentLocale),
                                            isDarkTheme = enableAppUI
                                        ) {
                                            navController.navigate("privacyPolicy")
                                        }
                                        SettingRow(
                                            Res.drawable.ic_rate_us,
                                            Strings.rateUs(currentLocale),
                                            isDarkTheme = enableAppUI
                                        ) {
                                            // With notificationPermissionState true the feedback dialog is shown.
                                            // Otherwise the user is sent to the "auth" route
                                            // instead.
                                            if (notificationPermissionState) dialogs.showFeedback() else navController.navigate("auth")
                                        }
                                    }
                                    Spacer(Modifier.height((50 * scaleFactor).dp))
                                    // The link is hidden on iOS. On Android it opens through the
                                    // injected BrowserOpener, and on any other platform through
                                    // Compose's LocalUriHandler.
                                    if (!Platform.isIOS) {
                                        // The click offset is ignored, so a tap anywhere on the
                                        // text opens the whole url computed in the latest
                                        // composition.
                                        ClickableText(
                                            text = AnnotatedString(url),
                                            onClick = {
                                                if (Platform.isAndroid) openBrowser.openUrl(url) else uriHandler.openUri(
                                                    url
                                                )
                                            },
                                            style = TextStyle(
                                                color = Color(0xFFFF6F00),
                                                fontSize = 20.sp * scaleFactor,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = getFontForLocale(currentLocale),
                                                textAlign = TextAlign.Center
                                            )
                                        )
                                        // This spacer sits inside the platform check, so the gap
                                        // above the footer disappears together with the link on
                                        // iOS.
                                        Spacer(Modifier.height((6 * scaleFactor).dp))
                                    }
                                    Text(
                                        Strings.footer(currentLocale),
                                        textAlign = TextAlign.Center,
                                        style = TextStyle(
                                            color = Color(0xFF8B8C8E),
                                            fontSize = 18.sp * scaleFactor,
                                            fontWeight = FontWeight.Normal,
                                            fontFamily = getFontForLocale(currentLocale)
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The dialog content is read from DeveloperMode on each composition. When it is null,
            // no developer dialog is drawn at all.
            val dialogContent = DeveloperMode.dialogContent
            if (dialogContent != null) {
                // The dismiss callback only calls onDevModeDismiss. Hiding the dialog relies on
                // that call changing showDevMode, which arrives here again as isDeveVisible.
                dialogContent(isDeveVisible, { homeViewModel.onDevModeDismiss() }, enableAppUI, navController)
            }
            if (showDisableDialog) {
                // The first callback only closes the dialog. The second closes it and then
                // navigates to the "auth" route. notificationPermissionState is passed through
                // unchanged.
                OptionalUpdateDialog(
                    enableAppUI,
                    appUpdateViewModel,
                    { showDisableDialog = false },
                    notificationPermissionState,
                    {
                        // The flag is cleared before navigating, so the dialog is already closed
                        // when the route changes.
                        showDisableDialog = false
                        navController.navigate("auth")
                    }
                )
            }
        }
    }
}

/**
 * Returns the fixed address when either the template or its currentTemplate is null. Otherwise it
 * returns the part of the template string before "/applyPromo/".
 */
private fun handleURL(newTempurl:DeepLinkTemplate?):String {
    // The safe call gives null both when the template is null and when its currentTemplate is
    // null, so both cases fall through to the fixed address.
    var mURl = newTempurl?.currentTemplate
    var url = "https://vpnapp.example"
    // substringBefore returns the whole string when the marker is absent. For example,
    // "p/q/applyPromo/r" gives "p/q", while "p/q" stays "p/q".
    return if (mURl != null)
        mURl.substringBefore("/applyPromo/")
    else
        url

}
