package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.deviceInfo
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshIndicator
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState
import com.ixnebex.huozhongvpn.pullrefresh.pullRefresh
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.SettingRowSwitch
import com.ixnebex.huozhongvpn.ui.SettingsCard
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun SplitTunnelContent(
    isDark: Boolean,
    keyboard: SoftwareKeyboardController?,
    nav: NavController,
    pullState: PullRefreshState,
    scope: CoroutineScope,
    refreshing: MutableState<Boolean>,
    onRefresh: () -> Unit,
    language: State<String>,
    dragOffset: MutableState<Float>,
    switchState: State<Boolean>,
    homeModel: HomeViewModel,
    scale: Float,
    accentColor: Color,
    vm: SplitTunnelingViewModel,
    expanded: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    apps: State<AppList>,
    appListItem: @Composable LazyItemScope.() -> Unit,
    footerItem: @Composable LazyItemScope.() -> Unit,
) {
    val dimens = LocalResponsiveDimensions.current

    Surface(modifier = Modifier.fillMaxSize()) {
        SplitTunnelBody(
            controller = nav,
            isDark = isDark,
            dimens = dimens,
            pullState = pullState,
            scope = scope,
            refreshing = refreshing,
            onRefresh = onRefresh,
            language = language,
            dragOffset = dragOffset,
            switchState = switchState,
            homeModel = homeModel,
            scale = scale,
            accentColor = accentColor,
            vm = vm,
            expanded = expanded,
            searchQuery = searchQuery,
            apps = apps,
            keyboard = keyboard,
            appListItem = appListItem,
            footerItem = footerItem,
        )
    }
}

@Composable
private fun SplitTunnelBody(
    controller: NavController,
    isDark: Boolean,
    dimens: ResponsiveDimensions,
    pullState: PullRefreshState,
    scope: CoroutineScope,
    refreshing: MutableState<Boolean>,
    onRefresh: () -> Unit,
    language: State<String>,
    dragOffset: MutableState<Float>,
    switchState: State<Boolean>,
    homeModel: HomeViewModel,
    scale: Float,
    accentColor: Color,
    vm: SplitTunnelingViewModel,
    expanded: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    apps: State<AppList>,
    keyboard: SoftwareKeyboardController?,
    appListItem: @Composable LazyItemScope.() -> Unit,
    footerItem: @Composable LazyItemScope.() -> Unit,
) {
    // Remembered so the same source survives recomposition. With no indication, tapping empty
    // background hides the keyboard without a ripple.
    val interaction = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDark) BG_DARK else BG_LIGHT)
            .clickable(interactionSource = interaction, indication = null) { keyboard?.hide() }
            .imePadding()
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TopBarBack(controller, isDark, language.value, Strings.applicationMode(language.value))

        val pullRefreshModifier = Modifier
            .fillMaxSize()
            .padding(horizontal = dimens.horizontalPadding)
            .pullRefresh(pullState)

        // On desktop there is no touch pull, so a mouse drag triggers the refresh instead.
        val dragModifier = if (Platform.isDesktop()) {
            // Keyed on Unit so the detector is not restarted on recomposition. It reads dragOffset
            // and refreshing through State, so it always sees their current values.
            Modifier.pointerInput(Unit) {
                detectVerticalDragGestures(
                    onDragEnd = {
                        if (dragOffset.value > 0f && !refreshing.value) {
                            scope.launch { onRefresh() }
                        }
                        dragOffset.value = 0f
                    },
                ) { _, dragAmount ->
                    dragOffset.value += dragAmount
                }
            }
        } else {
            // On other platforms this adds nothing, and pullRefresh alone handles the gesture.
            Modifier
        }
        Box(pullRefreshModifier.then(dragModifier)) {
            val list = rememberLazyListState()
            LazyColumn(modifier = Modifier.fillMaxSize(), state = list) {
                splitTunnelItems(
                    isDark,
                    homeModel,
                    switchState,
                    language,
                    scale,
                    accentColor,
                    vm,
                    expanded,
                    searchQuery,
                    apps,
                    appListItem,
                    footerItem,
                    this,
                )
            }
            // Declared after the LazyColumn so the Box draws it on top of the list.
            PullRefreshIndicator(
                pullState,
                Modifier.align(Alignment.TopCenter),
                contentColor = Color(0xFFFF6F00),
            )
        }
    }
}

/**
 * Not composable itself. It only adds items to the given scope. The item order is switch card,
 * apps card, app list, then footer, with spacers between them. Items have no keys, so they are
 * tracked by position.
 */
private fun splitTunnelItems(
    isDark: Boolean,
    homeModel: HomeViewModel,
    switchState: State<Boolean>,
    language: State<String>,
    scale: Float,
    accentColor: Color,
    vm: SplitTunnelingViewModel,
    expanded: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    apps: State<AppList>,
    appListItem: @Composable LazyItemScope.() -> Unit,
    footerItem: @Composable LazyItemScope.() -> Unit,
    lazyColumn: LazyListScope,
) {
    lazyColumn.item {
        SettingsCard(isDark) {
            val title = Strings.bypassVPN(language.value)
            // PC devices get the splitTunnelWin description. Every other device type gets
            // splitTunnel1.
            val isPc = deviceInfo.deviceType == "PC"
            val lang = language.value
            val description = if (!isPc) Strings.splitTunnel1(lang) else Strings.splitTunnelWin(lang)
            SettingRowSwitch(
                title = title,
                description = description,
                isDark = isDark,
                checked = switchState.value,
            ) {
                // Flips the value read at click time. The switch only moves once homeModel updates
                // switchState.
                homeModel.setSwitchState(!switchState.value)
            }
        }
    }
    // The gap grows with scale. At scale 1.5 it is 27dp.
    lazyColumn.item { Spacer(Modifier.height(18.dp * scale)) }
    lazyColumn.item {
        // Expanded and search state live in the caller's MutableState. The card gets the current
        // values and writes changes back through these lambdas.
        AppsCard(
            expanded.value,
            { expanded.value = it },
            searchQuery.value,
            { searchQuery.value = it },
            apps.value,
            accentColor,
            isDark,
            scale,
            language.value,
            vm,
        )
    }
    lazyColumn.item { Spacer(Modifier.height(18.dp * scale)) }
    lazyColumn.item(content = appListItem)
    lazyColumn.item { Spacer(Modifier.height(18.dp * scale)) }
    lazyColumn.item(content = footerItem)
}
