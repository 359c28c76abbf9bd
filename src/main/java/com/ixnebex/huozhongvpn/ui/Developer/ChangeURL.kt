/*
 * Builds a developer screen for choosing the backend and Keycloak server URLs, driven by a
 * ChangeURLViewModel. ChangeURL collects the view model's state and the locale from an injected
 * LocaleManager, and pushes locale changes back into the view model. It hands the same state and
 * view model to each section, so every button ends in a view model call such as resolveAllDomains,
 * showSavedPreferences or clearPreferences. Refresh starts either from the pull-refresh gesture
 * or, on desktop, from a downward mouse drag, and both paths end in refreshData. The section
 * composables emit straight into ChangeURL's scrolling Column, so their call order is their order
 * on screen.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseInCubic
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Screen root. It reads all data from viewModel.state and sends every user action back to
 * viewModel. isDark only picks text colours and highlight flags in the child sections.
 */
@Composable
fun ChangeURL(
    isDark: Boolean,
    viewModel: ChangeURLViewModel
) {
    // Resolved from Koin at composition. DeveloperActionsSection and MainActionButtonsSection
    // inject and collect the locale again on their own, so every section relabels when the locale
    // changes.
    val localeManager: LocaleManager = koinInject()  // Direct injection
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // Collected as Compose state, so each new ChangeURLState emission recomposes the screen. The
    // same snapshot is then passed to every section that needs it.
    val uiState by viewModel.state.collectAsState()
    // Kept as the holder itself, not its value, so the desktop drag handler can write
    // isRefreshing.value and the indicator can read the current value on each composition.
    val isRefreshing = viewModel.isRefreshing
    // Remembered latch for the desktop drag gesture. It is set after the first downward step that
    // triggers a refresh and cleared on each new drag start, so one drag starts at most one
    // refresh.
    val isSwiped = remember { mutableStateOf(false)  }
    val coroutineScope = rememberCoroutineScope()

    // App colors
    val PrimaryOrange = Color(0xFFFF6F00)

    // Local function so the pull-refresh state and the desktop drag handler share one refresh path
    // through viewModel.refreshData.
    fun onRefresh() {
        viewModel.refreshData()
    }

    // The first argument tells the pull-refresh state whether the refresh indicator should stay
    // shown. ::onRefresh is invoked when the user pulls far enough and releases.
    val pullRefreshState = rememberPullRefreshState(isRefreshing.value, ::onRefresh)

    // Passed to the backend URLSection as fallbackUrls, next to the resolved list from state.
    // Selecting an entry goes to viewModel.setBackendUrl.
    val defaultBackendServerUrls = listOf(
        "https://central.service.example",
        "http://192.168.0.19:80",
        "http://central.service.example:80",
        "https://server1.service.example",
        "https://server2.service.example",
        "https://server3.service.example",
        "https://server4.service.example",
        "https://server5.service.example",
        "https://server6.service.example",
        "https://server7.service.example",
        "https://server8.service.example",
        "https://server9.service.example",
        "https://server10.service.example"
    )

    // Passed to the Keycloak URLSection as fallbackUrls. Selecting an entry goes to
    // viewModel.setKeycloakUrl.
    val defaultKeycloakUrls = listOf(
        "https://kctest.service.example",
        "http://192.168.0.19:8080",
        "http://central.service.example:8080",
        "https://server1.service.example",
        "https://server2.service.example",
        "https://server3.service.example",
        "https://server4.service.example",
        "https://server5.service.example",
        "https://server6.service.example",
        "https://server7.service.example",
        "https://server8.service.example",
        "https://server9.service.example",
        "https://server10.service.example",
    )

    // Update ViewModel locale when manager locale changes
    LaunchedEffect(currentLocale) {
        // Keyed on currentLocale, so this runs once on first composition and again only when the
        // locale changes, not on every recomposition.
        viewModel.setCurrentLocale(currentLocale)
    }

    // Only on desktop is a vertical drag detector added; elsewhere an empty Modifier is chained,
    // so only pullRefresh reacts.
    val modiferd = if (Platform.isDesktop) {
        Modifier.pointerInput(Unit) {
            detectVerticalDragGestures(
                onDragStart = { isSwiped.value = false },
                onVerticalDrag = { change: PointerInputChange, dragAmount: Float ->
                    if (!isSwiped.value) {
                        // The threshold is in pixels per drag event. For example, a step of
                        // dragAmount 3.5 starts a refresh, while 0.5 or -0.5 does nothing. Once
                        // isSwiped is true, the rest of the same drag is ignored.
                        if (dragAmount > 1) {
                            Napier.i("Swiped down - Triggering refresh")
                            isSwiped.value = true
                            // Launched in the composition's scope because the handler itself
                            // cannot suspend. The flag is set to true first, so the indicator
                            // shows during the 1000 ms wait before refreshData is called.
                            coroutineScope.launch {
                                isRefreshing.value = true
                                delay(1000)
                                onRefresh()
                                Napier.i("isRefreshing: ${isRefreshing.value}")
                            }
                        } else if (dragAmount < -1) {
                            // An upward step only logs and does not set isSwiped, so each upward
                            // event in a drag logs again.
                            Napier.i("Swiped up - Custom action")
                        }
                    }
                }
            )
        }
    } else Modifier
    // Box stacks its children, so the PullRefreshIndicator drawn after the Column overlays it at
    // the top centre. pullRefresh comes before the desktop modifier in the chain.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .then(
                modiferd
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Scrollable content lets the pullRefresh modifier on the parent receive the nested scroll
        // of an over-pull at the top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding((16 * scaleFactor).dp)
            , verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // COMBINED: Status and Resolution Section
            CombinedStatusCard(
                state = uiState,
                viewModel = viewModel,
                isDarkTheme = isDark,
                primaryOrange = PrimaryOrange
            )

            // Every gap and size on the screen is multiplied by scaleFactor. For example, at a
            // scale of 1.25, 16 becomes 20 dp.
            Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

            // LAYER 2: Individual Controls Section
            Layer2IndividualControlsSection(
                state = uiState,
                viewModel = viewModel,
                isHighlighted = isDark,
                scale = scaleFactor,
                tint = PrimaryOrange
            )

            Spacer(modifier = Modifier.height((12 * scaleFactor).dp))

            // Main Action Buttons (RESOLVE and SHOW SAVED)
            MainActionButtonsSection(
                state = uiState,
                model = viewModel,
                isDark = isDark,
                scaleFactor = scaleFactor,
                primaryOrange = PrimaryOrange
            )

            Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

            // Developer Actions
            DeveloperActionsSection(
                model = viewModel,
                isDark = isDark,
                scaleFactor = scaleFactor,
                primaryOrange = PrimaryOrange
            )

            Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

            // Keycloak Section
            URLSection(
                title = Strings.keycloakUrls(currentLocale),
                resolvedUrls = uiState.resolvedKeycloakUrls,
                fallbackUrls = defaultKeycloakUrls,
                onUrlSelected = { viewModel.setKeycloakUrl(it) },
                primaryColor = PrimaryOrange,
                isDarkTheme = isDark,
                scale = scaleFactor
            )

            // The widest gap on the screen separates the Keycloak list from the backend list.
            Spacer(modifier = Modifier.height((24 * scaleFactor).dp))

            // Backend Section
            URLSection(
                title = Strings.backendUrls(currentLocale),
                resolvedUrls = uiState.resolvedBackendUrls,
                fallbackUrls = defaultBackendServerUrls,
                onUrlSelected = { viewModel.setBackendUrl(it) },
                primaryColor = PrimaryOrange,
                isDarkTheme = isDark,
                scale = scaleFactor
            )

            Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

            // Individual URL Query Section
            CustomURLInputSection(
                state = uiState,
                viewModel = viewModel,
                scale = scaleFactor,
                frontColor = PrimaryOrange,
                isDarkMode = isDark
            )
            Spacer(modifier = Modifier.height((20 * scaleFactor).dp))
        }
        // Drawn last so it sits above the content. It uses the same isRefreshing value and state
        // as the pullRefresh modifier, so both agree on whether a refresh is in progress.
        PullRefreshIndicator(
            isRefreshing.value,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter),
            contentColor = PrimaryOrange,
        )
    }
}

/**
 * Emits its divider, heading, description, button and closing divider directly into the caller's
 * Column, with no container of its own, so they stack vertically there.
 */
@Composable
private fun DeveloperActionsSection(
    model: ChangeURLViewModel,
    isDark: Boolean,
    scaleFactor: Float,
    primaryOrange: Color
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Clear SharedPreferences - Always visible
    HorizontalDivider(
        modifier = Modifier.padding(vertical = (20 * scaleFactor).dp),
        thickness = 2.dp,
        color = primaryOrange.copy(alpha = 0.3f)
    )


    // This stacks on the divider's 20-unit vertical padding, so the heading sits further below the
    // line than the button sits above the closing divider.
    Spacer(modifier = Modifier.height((16 * scaleFactor).dp))

    Text(
        text = Strings.clearCachedPreferences(currentLocale),
        style = TextStyle(
            fontSize = (18 * scaleFactor).sp,
            fontWeight = FontWeight.Bold,
            fontFamily = getFontForLocale(currentLocale),
            color = primaryOrange
        )
    )

    Spacer(modifier = Modifier.height((8 * scaleFactor).dp))

    Text(
        text = Strings.removePreferredKeysFromCache(currentLocale),
        style = TextStyle(
            fontSize = (14 * scaleFactor).sp,
            fontFamily = getFontForLocale(currentLocale),
            color = if (isDark) Color.White else Color.Black
        )
    )

    Spacer(modifier = Modifier.height((12 * scaleFactor).dp))

    // The tap goes straight to clearPreferences with no confirmation step. The button always
    // shows, whatever the state.
    Button(
        onClick = { model.clearPreferences() },
        modifier = Modifier
            .fillMaxWidth()
            .height((44 * scaleFactor).dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = primaryOrange,
            contentColor = Color.White
        )
    ) {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = null,
            modifier = Modifier.size((16 * scaleFactor).dp)
        )
        Spacer(modifier = Modifier.width((8 * scaleFactor).dp))
        Text(Strings.clearPreferences(currentLocale), fontWeight = FontWeight.Medium)
    }

    Spacer(modifier = Modifier.height((16 * scaleFactor).dp))
    // Footer
    HorizontalDivider(
        modifier = Modifier.padding(vertical = (20 * scaleFactor).dp),
        thickness = 2.dp,
        color = primaryOrange.copy(alpha = 0.3f)
    )
}

/**
 * Renders the resolve button, then a toggle button for saved preferences with an attached card.
 * Labels, icons, enabled flags and shapes are all derived from state, and clicks only call model
 * methods.
 */
@Composable
private fun MainActionButtonsSection(
    state: ChangeURLState,
    model: ChangeURLViewModel,
    isDark: Boolean,
    scaleFactor: Float,
    primaryOrange: Color
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Resolve button
    Button(
        onClick = { model.resolveAllDomains() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = (8 * scaleFactor).dp)
            .height((48 * scaleFactor).dp),
        enabled = !state.isResolving,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = primaryOrange,
            contentColor = Color.White,
            disabledContainerColor = primaryOrange.copy(alpha = 0.6f)
        )
    ) {
        // While resolving, the button is disabled and shows a small spinner before the text. Its
        // faded disabled colour keeps the orange look.
        if (state.isResolving) {
            CircularProgressIndicator(
                modifier = Modifier.size((16 * scaleFactor).dp),
                color = Color.White
            )
            Spacer(modifier = Modifier.width((12 * scaleFactor).dp))
        }
        Text(
            if (state.isResolving) Strings.resolvingDomains(currentLocale) else Strings.resolveBackupDomains(currentLocale),
            fontWeight = FontWeight.Medium,
            fontSize = (16 * scaleFactor).sp
        )
    }
    Spacer(modifier = Modifier.height((12 * scaleFactor).dp))
    // Wraps the toggle button and its card so they stack with no gap, letting the square bottom of
    // the button meet the square top of the card.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {

        // Show SharedPreferences button
        Button(
            onClick = {
                if (state.savedPreferences != null) {
                    // The toggle direction is chosen by whether saved preferences are loaded, not
                    // by showingPreferences. For example, null leads to showSavedPreferences and
                    // non-null leads to hideSavedPreferences.
                    model.hideSavedPreferences()
                } else {
                    model.showSavedPreferences()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height((44 * scaleFactor).dp),
            enabled = !state.showingPreferences,
            shape = RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 12.dp,
                bottomEnd = if(state.savedPreferences == null) 12.dp else 0.dp,
                bottomStart = if(state.savedPreferences == null) 12.dp else 0.dp
            ),
            colors = ButtonDefaults.buttonColors(
                containerColor = primaryOrange,
                contentColor = Color.White,
                disabledContainerColor = primaryOrange.copy(alpha = 0.6f)
            )
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Here showingPreferences acts as the loading flag. While it is true, the button
                // is disabled and shows a spinner with the loading label, so repeat taps cannot
                // start a second load.
                if (state.showingPreferences) {
                    CircularProgressIndicator(
                        modifier = Modifier.size((16 * scaleFactor).dp),
                        strokeWidth = 2.dp,
                        color = Color.White
                    )
                    Spacer(modifier = Modifier.width((8 * scaleFactor).dp))
                    Text(
                        Strings.loading(currentLocale),
                        fontWeight = FontWeight.Medium,
                        fontSize = (14 * scaleFactor).sp
                    )
                } else {
                    // Once loaded, the icon and label switch to the hide variants, matching the
                    // branch taken in onClick.
                    Icon(
                        imageVector = if (state.savedPreferences != null) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = null,
                        modifier = Modifier.size((16 * scaleFactor).dp)
                    )
                    Spacer(modifier = Modifier.width((8 * scaleFactor).dp))
                    Text(
                        if (state.savedPreferences != null) Strings.hideSavedPreferences(currentLocale) else Strings.showSavedPreferences(currentLocale),
                        fontWeight = FontWeight.Medium,
                        fontSize = (14 * scaleFactor).sp
                    )
                }
            }
        }

        // Show Preferred Preferences as separate finger-like card
        AnimatedVisibility(
            visible = state.savedPreferences != null,
            enter = slideInVertically(
                initialOffsetY = { -it },
                animationSpec = tween(300, easing = EaseOutCubic)
            ) + fadeIn(
                animationSpec = tween(300)
            ),
            exit = slideOutVertically(
                targetOffsetY = { -it },
                animationSpec = tween(200, easing = EaseInCubic)
            ) + fadeOut(
                animationSpec = tween(200)
            )
        ) {
            // The top corners are 0 dp so the card continues the button above, whose bottom
            // corners become 0 dp whenever savedPreferences is non-null. It is drawn flat with a
            // faint border in place of elevation.
            Card(
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomStart = 12.dp,
                    bottomEnd = 12.dp
                ),
                colors = CardDefaults.cardColors(
                    containerColor = primaryOrange.copy(alpha = 0.08f)
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                border = BorderStroke(1.dp, primaryOrange.copy(alpha = 0.2f))
            ) {
                Column(
                    modifier = Modifier.padding((16 * scaleFactor).dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // AnimatedVisibility keeps this content composed during the 200 ms exit, when
                    // savedPreferences is already null. The empty-string default gives Text a
                    // value then.
                    Text(
                        text = state.savedPreferences ?: "",
                        style = androidx.compose.ui.text.TextStyle(
                            color = (if (isDark) Color.White else Color.Black).copy(alpha = 0.87f),
                            fontSize = (14 * scaleFactor).sp,
                            fontFamily = getFontForLocale(currentLocale),
                            lineHeight = (20 * scaleFactor).sp
                        )
                    )
                }
            }
        }
    }
}
