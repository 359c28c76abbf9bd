/*
 * Shows a payment page in an embedded WebView under a themed top bar, and decides when the screen
 * closes. The URL comes from SubscriptionViewModel.paymentWebViewUrl. A RequestInterceptor hands
 * app-scheme links to the system URI handler, and it pops the back stack when a URL looks like a
 * success or cancel result. A LaunchedEffect on paymentState also pops the screen on terminal
 * states. A local isNavigating flag is shared by the back handling, the interceptor and that
 * effect, so only the first of them calls popBackStack; on Desktop, while the WebView runtime is
 * not ready, the URL is opened in the system browser instead.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.PaymentState
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.backHandler
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.Subscription.getThemedTextColor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import com.multiplatform.webview.request.RequestInterceptor
import com.multiplatform.webview.request.WebRequest
import com.multiplatform.webview.request.WebRequestInterceptResult
import com.multiplatform.webview.web.LoadingState
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.WebViewNavigator
import com.multiplatform.webview.web.rememberWebViewNavigator
import com.multiplatform.webview.web.rememberWebViewState
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_back
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Log tag passed to every Napier call in this file, so payment logs can be filtered together.
 */
private const val TAG = "[Payment]"

// Regex for extracting scheme from intent strings (e.g., "intent://open#Intent;scheme=alipays;end")
private val INTENT_SCHEME_REGEX = Regex("scheme=([^;]+)")

/**
 * Draws the back button and the localized payment title in one row; every size is multiplied by
 * LocalScaleFactor, so with a scale factor of 1.5 the button is 54 dp and the icon 36 dp.
 */
@Composable
private fun PaymentTopBar(
    isDarkTheme: Boolean,
    locale: String,
    onBack: () -> Unit
) {
    val scaleFactor = LocalScaleFactor.current
    val responsiveScreen = LocalResponsiveDimensions.current
    // Padding is applied before background, so the background color fills only the area inside the
    // status bar inset and the padding, not the padding itself.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(
                horizontal = responsiveScreen.horizontalPadding,
                vertical = (20 * scaleFactor).dp
            )
            .background(if (isDarkTheme) Color(0xFF2A2421) else Color.White)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The negative x offset moves the button 6 scaled dp left of the padded edge; offset
            // does not change layout, so the spacer and title are still placed after the button's
            // unshifted slot.
            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .size((36 * scaleFactor).dp)
                    .offset(x = (-6 * scaleFactor).dp)
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_back),
                    contentDescription = "Back",
                    modifier = Modifier.size((24 * scaleFactor).dp),
                    tint = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
                )
            }

            Spacer(modifier = Modifier.width((10 * scaleFactor).dp))

            // The title text comes from Strings.payment for the collected locale, and its font
            // from getFontForLocale, so both follow a locale change.
            Text(
                text = Strings.payment(locale),
                style = TextStyle(
                    color = getThemedTextColor(isDarkTheme),
                    fontSize = 22.sp * scaleFactor,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(locale)
                ),
                overflow = TextOverflow.Ellipsis, // Show "..." when text is too long
                maxLines = 1
            )
        }
    }
}

/**
 * Payment WebView Screen
 *
 * Displays the payment webpage in a WebView, or in the system browser on Desktop
 * when the WebView runtime is not ready.
 */
@Composable
fun PaymentWebViewScreen(navController: NavController, isDarkTheme: Boolean) {
    // currentLocale is collected as state, so a new locale from LocaleManager recomposes the top
    // bar title and its font.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Responsive design: Get scale factor for adaptive scaling
    val scaleFactor = LocalScaleFactor.current

    // The view model is injected through Koin; this screen reads paymentState and
    // paymentWebViewUrl and writes the URL, the pending dialog flag and the navigating flag.
    val subscriptionViewModel = koinInject<SubscriptionViewModel>()
    val uriHandler = LocalUriHandler.current

    // Set once the stored URL has been loaded manually
    var manualLoadAttempted by remember { mutableStateOf(false) }

    // Observe payment state from ViewModel
    val paymentState = subscriptionViewModel.paymentState.collectAsState()
    val paymentUrl = subscriptionViewModel.paymentWebViewUrl.collectAsState()

    // Track if user is navigating back (to prevent multiple navigations)
    var isNavigating by remember { mutableStateOf(false) }

    // Desktop needs async initialization; Android goes straight to rendering
    var isWebViewReady by remember {
        // On Android the value starts true, so neither the polling effect nor the browser fallback
        // runs there.
        mutableStateOf(if (Platform.isDesktop) WebViewHelper.isWebViewReady() else true)
    }

    // Wait for WebView runtime (only relevant on Desktop), polling up to 20 times
    LaunchedEffect(Unit) {
        if (Platform.isDesktop && !isWebViewReady) {
            // 20 polls at 500 ms give the runtime about 10 seconds; the fallback branch is
            // composed from the start, so the browser may already be open when polling succeeds
            // and switches the screen to the embedded WebView.
            repeat(20) {
                delay(500)
                if (WebViewHelper.isWebViewReady()) {
                    isWebViewReady = true
                    return@LaunchedEffect
                }
            }
        }
    }

    // Back/close icon at top-left OR when user presses system back button
    fun handleBackPress() {
        // Only the first call while isNavigating is false does anything; later calls from the icon
        // or system back are ignored, which prevents popping two entries off the back stack.
        if (!isNavigating) {
            isNavigating = true
            // Check if payment is still pending - if so, show pending dialog
            if (subscriptionViewModel.paymentState.value is PaymentState.Pending) {
                // A payment still Pending sets the pending dialog flag in the view model before
                // this screen is popped.
                subscriptionViewModel.setShowPendingDialog(true)
            }
            subscriptionViewModel.setPaymentWebViewUrl(null)
            // The view model's navigation lock is cleared here as well as in onDispose.
            subscriptionViewModel.setNavigating(false)
            navController.popBackStack()
        }
    }

    // With no stored URL the state starts on about:blank, which the interceptor allows; the manual
    // load effect below loads the real URL if the WebView stays in Initializing.
    val webViewState = rememberWebViewState(paymentUrl.value ?: "about:blank")

    // Hand payment app links to the system and close the screen on result URLs
    val requestInterceptor = object : RequestInterceptor {
        // Checks run in a fixed order and the first match wins: Alipay schemes, WeChat, intent
        // URLs, any other non-web scheme, then success markers, then cancel markers. A URL
        // containing both completed and error is treated as success because that check comes
        // first. Every branch except the last returns Reject, so the WebView never loads a matched
        // URL itself.
        override fun onInterceptUrlRequest(
            request: WebRequest,
            navigator: WebViewNavigator
        ): WebRequestInterceptResult {
            val url = request.url

            // A failure to open the app is only logged; the request is rejected either way, so the
            // current page stays in place.
            if (url.startsWith("alipays://") || url.startsWith("alipay://")) {
                try {
                    uriHandler.openUri(url)
                    Napier.i("Alipay app launched", tag = TAG)
                } catch (e: Exception) {
                    Napier.e("Failed to launch Alipay app", tag = TAG)
                }
                return WebRequestInterceptResult.Reject
            }

            if (url.startsWith("weixin://")) {
                try {
                    uriHandler.openUri(url)
                    Napier.i("WeChat app launched", tag = TAG)
                } catch (e: Exception) {
                    Napier.e("Failed to launch WeChat app", tag = TAG)
                }
                return WebRequestInterceptResult.Reject
            }

            if (url.startsWith("intent://")) {
                // Rewrite "intent://...#Intent;scheme=x;end" to "x://..."
                val scheme = INTENT_SCHEME_REGEX.find(url)?.groupValues?.get(1)
                val resolvedUrl = scheme?.let {
                    url.replace("intent://", "$it://").substringBefore("#Intent")
                }
                try {
                    if (resolvedUrl != null) {
                        uriHandler.openUri(resolvedUrl)
                        Napier.i("Intent URL resolved and launched: scheme=$scheme", tag = TAG)
                    } else {
                        Napier.w("Intent URL has no scheme, cannot resolve", tag = TAG)
                    }
                } catch (e: Exception) {
                    Napier.e("Failed to launch app from Intent URL: scheme=$scheme", tag = TAG)
                }
                return WebRequestInterceptResult.Reject
            }

            // Any remaining scheme other than http, https, about and data is passed to the system;
            // about: has to pass because the state may start on about:blank.
            if (!url.startsWith("http://") && !url.startsWith("https://") &&
                !url.startsWith("about:") && !url.startsWith("data:")
            ) {
                try {
                    uriHandler.openUri(url)
                    Napier.i("External payment app launched", tag = TAG)
                } catch (e: Exception) {
                    Napier.e("Failed to launch external payment app", tag = TAG)
                }
                return WebRequestInterceptResult.Reject
            }

            if (url.contains("payment-success", ignoreCase = true) ||
                url.contains("/success", ignoreCase = true) ||
                url.contains("completed", ignoreCase = true) ||
                url.contains("status=success", ignoreCase = true)
            ) {
                Napier.i("Payment completed successfully", tag = TAG)
                // The guard shares isNavigating with back press and the terminal-state effect, so
                // a result URL arriving after the user already pressed back does not pop a second
                // time; the URL is still rejected.
                if (!isNavigating) {
                    isNavigating = true
                    subscriptionViewModel.setPaymentWebViewUrl(null)
                    navController.popBackStack()
                }
                return WebRequestInterceptResult.Reject
            }

            if (url.contains("cancel", ignoreCase = true) ||
                url.contains("failed", ignoreCase = true) ||
                url.contains("error", ignoreCase = true) ||
                url.contains("status=failed", ignoreCase = true)
            ) {
                Napier.w("Payment cancelled or failed", tag = TAG)
                if (!isNavigating) {
                    isNavigating = true
                    // Unlike the success path, a payment still Pending raises the pending dialog
                    // before leaving.
                    if (subscriptionViewModel.paymentState.value is PaymentState.Pending) {
                        subscriptionViewModel.setShowPendingDialog(true)
                    }
                    subscriptionViewModel.setPaymentWebViewUrl(null)
                    navController.popBackStack()
                }
                return WebRequestInterceptResult.Reject
            }

            // Plain http, https, about and data URLs without result markers load normally.
            return WebRequestInterceptResult.Allow
        }
    }

    // The navigator carries the interceptor, and the manual load below goes through this
    // navigator.
    val webViewNavigator = rememberWebViewNavigator(requestInterceptor = requestInterceptor)

    // Load URL manually if the WebView has not started loading it
    LaunchedEffect(paymentUrl.value, webViewState.loadingState) {
        val currentUrl = paymentUrl.value
        // The effect restarts whenever the URL or loading state changes, so the 500 ms wait is
        // cancelled as soon as the WebView leaves Initializing on its own.
        if (currentUrl != null && webViewState.loadingState is LoadingState.Initializing && !manualLoadAttempted) {
            // Give the WebView a moment to start loading
            delay(500)
            // Manually trigger navigation to the stored URL
            if (webViewState.loadingState is LoadingState.Initializing) {
                // The flag is set before loadUrl, so later restarts of this effect never load the
                // URL a second time.
                manualLoadAttempted = true
                webViewNavigator.loadUrl(currentUrl)
            }
        }
    }

    // Configure Android WebView settings; clear payment WebView state on dispose
    DisposableEffect(Unit) {
        // Keyed on Unit, so the settings are applied once when the screen enters composition and
        // the cleanup runs once when it leaves.
        Napier.i("Screen opened", tag = TAG)
        try {
            // Any exception while reading or setting the Android settings is caught and logged as
            // a warning, so the screen still opens on platforms without them.
            val androidSettings = webViewState.webSettings.androidWebSettings
            androidSettings.domStorageEnabled = true
            androidSettings.allowFileAccess = false
            androidSettings.supportZoom = false
            androidSettings.useWideViewPort = true
        } catch (e: Exception) {
            Napier.w("Android WebView settings unavailable on this platform", tag = TAG)
        }
        // Runs on every exit path, including pops from the interceptor or the terminal-state
        // effect, so the stored URL and the navigation lock are reset whichever way the screen
        // closes.
        onDispose {
            Napier.i("Screen closed", tag = TAG)
            // Clear payment WebView URL
            subscriptionViewModel.setPaymentWebViewUrl(null)
            // Clear navigation lock
            subscriptionViewModel.setNavigating(false)
        }
    }

    // Auto-close modal when payment completes/fails (excluding Pending)
    LaunchedEffect(paymentState.value) {
        // Skip if already navigating (user pressed back) to prevent multiple navigations
        if (isNavigating) return@LaunchedEffect

        // Pending and any other non-terminal state leave the screen open; the four terminal states
        // close it without the pending dialog, since the payment is no longer Pending at that
        // point.
        val currentState = paymentState.value
        when (currentState) {
            is PaymentState.Completed,
            is PaymentState.Failed,
            is PaymentState.Cancelled,
            is PaymentState.Timeout -> {
                Napier.i("Terminal payment state detected, closing WebView", tag = TAG)
                isNavigating = true
                subscriptionViewModel.setPaymentWebViewUrl(null)
                navController.popBackStack()
            }
            else -> { /* Keep modal open */ }
        }
    }

    // Android system back button handler (disabled when navigating)
    backHandler(!isNavigating) {
        // The handler is enabled only while isNavigating is false, and handleBackPress checks the
        // flag again before acting.
        handleBackPress()
    }

    // UI
    paymentUrl.value?.let { url ->
        if (Platform.isDesktop && !isWebViewReady) {
            // When paymentUrl is null the let block composes nothing. This effect is keyed on Unit
            // inside this branch, so the browser opens once each time the branch enters
            // composition; if polling later marks the WebView ready, the screen switches to the
            // else branch.
            LaunchedEffect(Unit) {
                // Desktop WebView not ready — fall back to system browser
                Napier.w("Desktop WebView not ready, falling back to system browser", tag = TAG)
                try {
                    uriHandler.openUri(url)
                } catch (e: Exception) {
                    Napier.e("Failed to open system browser", tag = TAG)
                }
            }
            // Keep showing the top bar and loading indicator while the browser opens
            ResponsiveUIProvider(scaleFactor) {
                // No WebView is composed in this branch, only the top bar and spinner, so the back
                // icon still reaches handleBackPress.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(if (isDarkTheme) Color(0xFF2A2421) else Color.White),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top
                    ) {
                        PaymentTopBar(
                            isDarkTheme = isDarkTheme,
                            locale = currentLocale,
                            onBack = { handleBackPress() }
                        )
                    }

                    // Show loading indicator
                    if (webViewState.loadingState !is LoadingState.Finished) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                color = Color(0xFFFF6F00)
                            )
                        }
                    }
                }
            }
        } else {
            // Android always renders WebView here; Desktop with ready WebView renders here
            ResponsiveUIProvider(scaleFactor) {
                // The top bar sits above the WebView in a Column, and the loading overlay is drawn
                // after the Column inside the Box, so it stacks on top of the page.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(if (isDarkTheme) Color(0xFF2A2421) else Color.White),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Header - Above WebView
                        PaymentTopBar(
                            isDarkTheme = isDarkTheme,
                            locale = currentLocale,
                            onBack = { handleBackPress() }
                        )

                        // WebView - Below Header
                        WebView(
                            state = webViewState,
                            modifier = Modifier
                                .fillMaxSize()
                                .background(if (isDarkTheme) Color(0xFF2A2421) else Color.White),
                            captureBackPresses = false, // Disable swipe back gesture - only allow back button icon
                            navigator = webViewNavigator,
                            onCreated = { _ ->
                                Napier.i("WebView created", tag = TAG)
                            },
                            onDispose = { _ ->
                                Napier.i("WebView disposed", tag = TAG)
                            }
                        )
                    }

                    // Show loading indicator
                    if (webViewState.loadingState !is LoadingState.Finished) {
                        // The spinner stays visible for every loading state other than Finished,
                        // including Initializing and Loading.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                color = Color(0xFFFF6F00)
                            )
                        }
                    }
                }
            }
        }
    }
}
