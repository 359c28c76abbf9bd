/*
 * Builds a scrollable developer screen for picking the Keycloak and backend URLs, driven by a
 * ChangeURLViewModel. URLManagerScreen collects the view model's state and the current locale,
 * refreshes once when first shown, and refreshes again on pull-to-refresh or, on desktop, on a
 * downward drag. It then stacks a status card, individual controls, action cards, two URL lists
 * and a custom-URL input, giving each section the same state, view model, scale and accent color.
 * Every locale change is forwarded to the view model through setCurrentLocale.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.ResolvedUrlInfo
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

//
// Main screen for configuring service URLs.
// Orchestrates multiple composable sections and manages state.
//
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun URLManagerScreen(
    isDarkMode: Boolean,
    viewModel: ChangeURLViewModel
) {
    // The locale is collected as Compose state, so switching the language recomposes the screen
    // and restarts the locale effect below.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Get the responsive scale factor from the provider
    val scale = LocalScaleFactor.current

    // Collect state from ViewModel
    val state by viewModel.state.collectAsState()

    // Collect screen refresh state from ViewModel
    var isRefreshingScreen by viewModel.isRefreshing

    // Drag-to-refresh flag for the desktop refresh gesture
    var hasDragTriggered by remember { mutableStateOf(false) }

    // The scope belongs to this composition, so a refresh launched by the desktop drag is
    // cancelled if the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // This single accent color goes to every section, both URL lists and the refresh indicator.
    val headerColor = Color(0xFFFF6F00)

    // The pull gesture and the desktop drag share this lambda; the first-show effect calls
    // refreshData directly instead.
    val onRefresh = { viewModel.refreshData() }

    // The indicator's visibility follows the view model's isRefreshing value, so it stays up until
    // the view model clears that flag.
    val pullRefreshState = rememberPullRefreshState(isRefreshingScreen, onRefresh)

    // Keyed on the locale, this runs on the first composition and again after each language
    // change.
    LaunchedEffect(currentLocale) {
        viewModel.setCurrentLocale(currentLocale)
    }

    // Refresh once when the screen is first shown
    LaunchedEffect(Unit) { viewModel.refreshData() }

    // The Box layers the refresh indicator over the scrolling column, and pullRefresh on it
    // receives the column's nested scroll events.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            // On desktop, dragging down triggers a screen refresh.
            .then(
                if (Platform.isDesktop) Modifier.pointerInput(Unit) {
                    // hasDragTriggered allows at most one refresh per drag: the first positive
                    // delta sets it, and only drag end or cancel clears it. For example, deltas 3,
                    // 5 and 8 in one drag trigger a single refresh on the 3, a drag with only
                    // negative deltas triggers none, and no drag triggers one while a refresh is
                    // running.
                    detectVerticalDragGestures(
                        onDragEnd = { hasDragTriggered = false },
                        onDragCancel = { hasDragTriggered = false },
                        onVerticalDrag = { _, dragAmount ->
                            if (dragAmount > 0f && !hasDragTriggered && !isRefreshingScreen) {
                                // The flag is set before the launch so the remaining deltas of the
                                // same drag already see it.
                                hasDragTriggered = true
                                // onRefresh is a plain lambda; the launch only runs it inside the
                                // composition's scope.
                                coroutineScope.launch { onRefresh() }
                            }
                        }
                    )
                } else Modifier
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Show kctest at the beginning of the list
        val availableKeycloakUrls = listOf("https://kctest.service.example", "http://192.168.0.19:8080",
            "http://central.service.example:8080", "https://server1.service.example")
        // Both lists are passed as fallbackUrls, next to the view model's resolved lists, to the
        // matching URL section below.
        val availableBackendUrls = listOf("https://central.service.example", "http://192.168.0.19:80",
            "http://central.service.example:80", "https://server1.service.example")


        // Every size is multiplied by the scale factor; with scale 1.5 the top padding becomes
        // 135dp and each 24dp spacer becomes 36dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = 90.dp * scale, bottom = 20.dp * scale)
                .padding(horizontal = 20.dp * scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Arguments here are positional, so their order must match CombinedStatusCard's
            // parameter order.
            CombinedStatusCard(
                state,
                viewModel,
                isDarkMode,
                headerColor
            )

            Spacer(modifier = Modifier.height(24.dp * scale))

            Layer2IndividualControlsSection(
                state,
                viewModel,
                isDarkMode,
                scale,
                headerColor
            )

            Spacer(modifier = Modifier.height(24.dp * scale))

            MainActionButtonsSection(
                state = state,
                viewModel = viewModel,
                scale = scale,
                headerColor = headerColor,
                isDarkMode = isDarkMode
            )

            Spacer(modifier = Modifier.height(24.dp * scale))

            // Picking an entry here calls setKeycloakUrl, while the backend list below calls
            // setBackendUrl.
            URLSection(
                title = Strings.keycloakUrls(currentLocale),
                resolvedUrls = state.resolvedKeycloakUrls,
                fallbackUrls = availableKeycloakUrls,
                onUrlSelected = { url -> viewModel.setKeycloakUrl(url) },
                primaryColor = headerColor,
                isDarkTheme = isDarkMode,
                scale = scale
            )

            Spacer(modifier = Modifier.height(24.dp * scale))

            URLSection(
                title = Strings.backendUrls(currentLocale),
                resolvedUrls = state.resolvedBackendUrls,
                fallbackUrls = availableBackendUrls,
                onUrlSelected = { url -> viewModel.setBackendUrl(url) },
                primaryColor = headerColor,
                isDarkTheme = isDarkMode,
                scale = scale
            )

            Spacer(modifier = Modifier.height(24.dp * scale))

            // The accent color is passed under the parameter name frontColor.
            CustomURLInputSection(
                state = state,
                viewModel = viewModel,
                scale = scale,
                frontColor = headerColor,
                isDarkMode = isDarkMode
            )

            Spacer(modifier = Modifier.height(30.dp * scale))
        }

        // It is drawn after the column so it sits on top of the content, centered at the top of
        // the Box.
        PullRefreshIndicator(
            isRefreshingScreen,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter),
            contentColor = headerColor
        )
    }
}

/**
 * Places the resolve-domains card above the saved-preferences card, with a 24dp gap scaled by the
 * scale factor; the resolved URL lists are passed to the first card separately as well as inside
 * the state.
 */
@Composable
private fun MainActionButtonsSection(
    state: ChangeURLState,
    viewModel: ChangeURLViewModel,
    scale: Float,
    headerColor: Color,
    isDarkMode: Boolean
) {
    // Resolve Domains Card
    ResolveDomainsCard(
        state = state,
        viewModel = viewModel,
        scale = scale,
        headerColor = headerColor,
        keycloakDomains = state.resolvedKeycloakUrls,
        backendDomains = state.resolvedBackendUrls,
        isDarkMode = isDarkMode
    )

    Spacer(modifier = Modifier.height(24.dp * scale))

    // Saved Preferences Card
    SavedPreferencesCard(
        state = state,
        viewModel = viewModel,
        scale = scale,
        headerColor = headerColor,
        isDarkMode = isDarkMode
    )
}

@Composable
private fun ResolveDomainsCard(
    state: ChangeURLState,
    viewModel: ChangeURLViewModel,
    scale: Float,
    headerColor: Color,
    keycloakDomains: List<ResolvedUrlInfo>,
    backendDomains: List<ResolvedUrlInfo>,
    isDarkMode: Boolean
) {

    // Here the locale is kept as a State object rather than a delegated value, and that State
    // object is handed to the card content.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale = localeManager.currentLocale.collectAsState()

    // The card's own elevation is zero; the visible shadow comes from the modifier using the same
    // 10dp rounded shape, over a dark grey container in dark mode and a white one otherwise.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = 4.dp, shape = RoundedCornerShape(10.dp)),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkMode) Color(0xFF2A2A2A) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // ResolveDomainsCardContent returns a lambda that is invoked with the Card's ColumnScope
        // receiver as this, so its content is laid out inside the card's column.
        ResolveDomainsCardContent(scale, state, headerColor, viewModel, keycloakDomains, backendDomains, currentLocale).invoke(this)
    }

}

/**
 * Draws a full-width card with the same shape, shadow and dark or light container colors as the
 * resolve-domains card.
 */
@Composable
private fun SavedPreferencesCard(
    state: ChangeURLState,
    viewModel: ChangeURLViewModel,
    scale: Float,
    headerColor: Color,
    isDarkMode: Boolean
) {
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    var expanded by remember { mutableStateOf(false) }

    Card(
        modifier = Modifier.fillMaxWidth().shadow(elevation = 4.dp, shape = RoundedCornerShape(10.dp)),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkMode) Color(0xFF2A2A2A) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
    }

}
