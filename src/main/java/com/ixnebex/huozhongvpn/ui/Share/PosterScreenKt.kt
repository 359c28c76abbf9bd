/*
 * Builds the share poster screen. PosterScreen gets the locale manager, authentication service and
 * poster view model from Koin, turns their flows into Compose state, and picks the referral
 * clipboard text by locale. On first composition it refreshes the access token and then asks the
 * view model to ensure its user context. Inside BoxWithConstraints it hands everything to
 * recomposePosterScreen, which passes it to PosterScreenBody with the system dark setting and
 * applies the result to the box scope.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.ViewModels.PosterViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager

import kotlinx.coroutines.CoroutineScope

import org.koin.compose.koinInject

@Composable
fun PosterScreen(coroutineScope: CoroutineScope, isVisible: Boolean, navController: NavController) {
    val localeManager: LocaleManager = koinInject()
    // Collected as state, so a locale change recomposes the screen and picks the clipboard text
    // again.
    val currentLocale by localeManager.currentLocale.collectAsState()

    val ScaleFactor = LocalScaleFactor.current

    val authService: AuthenticationService = koinInject()
    val viewModel: PosterViewModel = koinInject()
    val isLoadingPosters by viewModel.isLoadingPosters.collectAsState()
    var isPosterVisible by remember { mutableStateOf(false) }
    val enReferralClipboard by viewModel.enReferralClipboardText.collectAsState()
    val cnReferralClipboard by viewModel.cnReferralClipboardText.collectAsState()
    val clipboardManager = LocalClipboardManager.current
    // Only the exact value "en" picks the English text; every other locale gets the Chinese one,
    // and a null flow value gives null clipboard text.
    val currentClipboard = if (currentLocale == "en") {
        enReferralClipboard?.message
    } else {
        cnReferralClipboard?.message
    }

    // Keyed on Unit, so it runs once when the screen enters composition, not on each
    // recomposition; the two calls run in order.
    LaunchedEffect(Unit) {
        authService.refreshAccessToken()
        viewModel.ensureUserContext()
    }

    BoxWithConstraints {
        recomposePosterScreen(
            ScaleFactor,
            isVisible,
            navController,
            currentLocale,
            isLoadingPosters,
            isPosterVisible,
            { isPosterVisible = it },
            viewModel,
            coroutineScope,
            currentClipboard,
            clipboardManager
        )
    }
}

/**
 * The layout, drawing inside the BoxWithConstraints scope: PosterScreenBody over the poster
 * view model, with the system dark setting as its theme.
 */
@Composable
fun BoxWithConstraintsScope.recomposePosterScreen(
    Scale: Float,
    isVisible: Boolean,
    navController: NavController,
    currentLocale: String,
    isLoadingPosters: Boolean,
    isPosterVisible: Boolean,
    onPosterVisibleChange: (Boolean) -> Unit,
    viewModel: PosterViewModel,
    coroutineScope: CoroutineScope,
    currentClipboard: String?,
    clipboardManager: ClipboardManager
) {
    // Remembered in this scope, so the flag survives recompositions but starts false again
    // whenever this composable re-enters composition.
    val hasNavigatedBack = remember { mutableStateOf(false) }
    // rememberUpdatedState keeps the locale and loading flag as State that always holds the newest
    // values; what PosterScreenBody returns is then invoked with this box scope.
    PosterScreenBody(
        currentLocale = rememberUpdatedState(currentLocale),
        posterViewModel = viewModel,
        isLoadingPosters = rememberUpdatedState(isLoadingPosters),
        coroutineScope = coroutineScope,
        navController = navController,
        scale = Scale,
        hasNavigatedBack = hasNavigatedBack,
        isDarkTheme = isSystemInDarkTheme(),
        clipboardText = currentClipboard,
        clipboardManager = clipboardManager
    )(this)
}
