/*
 * Renders the split-tunnel settings screen with Compose: a bypass switch row, an expandable apps
 * card that splits apps into a bypassing list and the rest, an expandable websites card with
 * search, URL entry and a removable domain list, and an apply button, all in a pull-to-refresh
 * LazyColumn under a back top bar. Screen state such as the expanded flags, search text and the
 * URL being typed is owned by the caller. It arrives either as plain values with change callbacks
 * (screenContent) or as State holders passed through SplitTunnelContent, SplitTunnelBody and
 * splitTunnelItems. The cards only read that state and report edits back. Changes to the app and
 * website lists go out through SplitTunnelingViewModel, while the bypass switch and applying
 * settings go through HomeViewModel. Most sizes are multiplied by a scale factor, and fonts come
 * from getFontForLocale with the current locale tag.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.add
import huozhongvpn.composeapp.generated.resources.apps_icon
import huozhongvpn.composeapp.generated.resources.back
import huozhongvpn.composeapp.generated.resources.delete
import huozhongvpn.composeapp.generated.resources.exit_button
import huozhongvpn.composeapp.generated.resources.file_icon
import huozhongvpn.composeapp.generated.resources.ic_collapse
import huozhongvpn.composeapp.generated.resources.ic_expand
import huozhongvpn.composeapp.generated.resources.ic_search
import huozhongvpn.composeapp.generated.resources.website_icon
import com.ixnebex.huozhongvpn.ViewModels.AppInfoWithPainter
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.scaledDp
import com.ixnebex.huozhongvpn.ui.scaledHeight
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import com.ixnebex.huozhongvpn.ui.scaledPadding
import com.ixnebex.huozhongvpn.ui.scaledWidth
import com.ixnebex.huozhongvpn.ui.scaledSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.getValue
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import com.ixnebex.huozhongvpn.getDeviceInfo
import androidx.compose.runtime.remember
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.deviceInfo
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.SettingRowSwitch
import com.ixnebex.huozhongvpn.ui.SettingsCard
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.foundation.text.KeyboardActionScope
import com.ixnebex.huozhongvpn.Network.Domain
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import com.ixnebex.huozhongvpn.R

/** The selected (bypassing) and the other apps, as the screen filters them. */
private typealias AppList = Pair<List<AppInfoWithPainter>, List<AppInfoWithPainter>>

/**
 * Top bar with a bold title and a tappable back icon. The title font is always picked for
 * Strings.bengali rather than the current locale, and its size is 24 sp times appScale, so a scale
 * of 1.25 gives 30 sp.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun splitSettingsTopBar(
    title: String,
    appScale: Float,
    onBackClick: () -> Unit
) {
    // The bar colors are fixed literals (white container, dark grey content), so this bar does not
    // follow the dark theme the rest of the screen uses.
    TopAppBar(
        title = {
            Text(
                text = title,
                style = TextStyle(
                    fontFamily = getFontForLocale(Strings.bengali),
                    fontWeight = FontWeight.Bold,
                    fontSize = (24 * appScale).sp,
                    color = Color(0xFF333333)
                )
            )
        },
        navigationIcon = {
            Icon(
                painter = painterResource(Res.drawable.back),

                contentDescription = "Back",
                modifier = Modifier
                    .scaledSize(24, appScale)
                    .clickable (onClick = onBackClick),
                tint = Color.Unspecified
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.White,
            titleContentColor = Color(0xFF333333),
            navigationIconContentColor = Color(0xFF333333)
        )
    )
}

/**
 * One app row: an icon (or a lettered circle when the app has no painter), the app name, and a
 * trailing action icon. Only the trailing icon is clickable, not the whole row. `added` picks both
 * the action drawable and the fallback tint, while the actual change is decided by the onClick
 * lambda the caller builds.
 */
@Composable
private fun AppItem(
    painter: AppInfoWithPainter,
    added: Boolean,
    colorTheme: Color,
    appScale: Float,
    onClick: () -> Unit
) {

    // The locale comes from the injected LocaleManager. It is collected as Compose state so the
    // name's font is recomposed whenever the current locale changes.
    val localeManager: LocaleManager = koinInject()  // Koin inject
    val currentLocale = localeManager.currentLocale.collectAsState()

    // SpaceBetween pushes the action icon to the far end of the row. The scaled padding surrounds
    // the whole row, so each app adds that spacing on top of its content height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .scaledPadding(22, appScale),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the icon-and-name group take all width left after the action icon, so
        // long app names do not push the action icon off the row.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The branch depends only on whether the AppInfoWithPainter carries a painter. A
            // missing painter falls back to a 24-unit circle tinted at 20% alpha.
            when (val appIcon = painter.painter) {
                null -> {
                    // Fallback: first letter of the app name in a tinted circle
                    Box(
                        modifier = Modifier
                            .scaledSize(24, appScale)
                            .background(
                                color = (if (added) Color(0xFF6B7280) else Color(0xFFFF6F00)).copy(
                                    0.2f
                                ),
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Shows the first character of the app name, or "A" when the name is
                        // empty; for example "Maps" gives "M". The letter is grey for added rows
                        // and orange otherwise, matching the circle's tint.
                        Text(
                            painter.appInfo.appName.firstOrNull()?.toString() ?: "A",
                            color = if (added) Color(0xFF6B7280) else Color(0xFFFF6F00),
                            fontSize = 16.sp * appScale
                        )
                    }
                }
                else -> {
                    // Safe since appIcon is non-null here
                    Image(
                        painter = appIcon,
                        contentDescription = "App Icon",
                        modifier = Modifier
                            .size((22f * appScale).dp)
                            .clip(RoundedCornerShape(4))
                    )
                }
            }
            // Fixed gap between the icon and the name, scaled like the rest of the row.
            Spacer(modifier = Modifier.scaledWidth(14, appScale))
            // The name's font follows the collected locale, and its color comes from the caller
            // (colorTheme) rather than from a theme check here.
            Text(
                text = painter.appInfo.appName,
                style = TextStyle(
                    fontFamily = getFontForLocale(currentLocale.value),
                    fontWeight = FontWeight.Normal,
                    fontSize = 18.sp * appScale,
                    color = colorTheme,
                )
            )
        }

        when {
            // added = true shows the "add" drawable and added = false shows the "delete" drawable.
            // Both branches call the same onClick, so the icon only signals which list the row
            // belongs to.
            added -> {

                // The action icon is 12 units times appScale. Its clickable area is just the icon
                // itself, which is small on dense screens.
                Icon(
                    painter = painterResource(Res.drawable.add),
                    contentDescription = "Add",
                    modifier = Modifier
                        .scaledSize(12, appScale)
                        .clickable (onClick = onClick),
                    tint = Color(0xFFAEAEAE)
                )
            }
            else -> {
                // Same size, tint and click handling as the add icon, only the drawable and
                // content description differ.
                Icon(
                    painter = painterResource(Res.drawable.delete),
                    contentDescription = "Remove",
                    modifier = Modifier
                        .scaledSize(12, appScale)
                        .clickable (onClick = onClick),
                    tint = Color(0xFFAEAEAE)
                )
            }
        }
    }
}


/**
 * Bottom section with a hint line and the apply button. Both depend on whether the VPN is
 * connected, and the button forwards taps to HomeViewModel.
 */
@Composable
private fun ApplyButton(
    connectionState: ConnectionState,
    appScale: Float,
    currentLocale: String,
    model: HomeViewModel,
    isDarkTheme: Boolean
) {
    // Only ConnectionState.CONNECTED counts as connected. Every other state is treated as
    // disconnected, so the hint says settings apply automatically and the button is disabled.
    val isConnected = connectionState == ConnectionState.CONNECTED
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 30.scaledDp(appScale)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Picks the hint text: disconnected shows the auto-apply message at 16 sp, connected shows
        // the press-to-apply message at 14 sp, both scaled by appScale.
        when {
            !isConnected -> {


                Text(
                    text = Strings.settingsApplyAutomatically(currentLocale),
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp * appScale,
                        color = Color(0xFFA1A1A1)
                    ),
                    textAlign = TextAlign.Center
                )
            }

            else -> {

                Text(
                    text = Strings.pressToApplySettings(currentLocale),
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp * appScale,
                        color = Color(0xFFA1A1A1)
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }

        // Vertical gap of 18 scaled units between the hint text and the button.
        Spacer(modifier = Modifier.scaledHeight(18, appScale))


        // The settings can only be applied from here while connected, because the Button
        // ignores taps when enabled is false.
        Button(
            onClick = { applyButtonOnClick(model) },
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = if (isConnected) 4.dp else 0.dp,
                    shape = RoundedCornerShape(12.dp)
                ),
            enabled = isConnected,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonColors(
                containerColor = Color(0xFFFF8C00),
                contentColor = if (isDarkTheme) Color(0xFF24201B) else Color.White,
                disabledContainerColor = Color(if (isDarkTheme) 0xFF3F342E else 0xFFEBEBEB),
                disabledContentColor = Color(if (isDarkTheme) 0xFFBEB5B2 else 0xFF868686)
            ),
            contentPadding = PaddingValues(
                horizontal = 38.scaledDp(appScale),
                vertical = (8f * appScale).dp
            )
        ) {
            // The label is a RowScope extension because Button's content lambda runs in a
            // RowScope, and that is the only place the label can be called.
            applyButtonLabel(currentLocale, appScale)
        }
    }
}

// Label of the apply button, scaled by the font size factor
@Composable
private fun RowScope.applyButtonLabel(
    localeTag: String,
    fontSize: Float
) {
    // `fontSize` is a multiplier, not a size: the text is 18 sp times it, so 1.2 gives 21.6 sp.
    // The text color is left to the Button's content color, which changes between enabled and
    // disabled.
    Text(
        text = Strings.applySettings(localeTag),
        style = TextStyle(
            fontSize = 18.sp * fontSize,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(localeTag)
        )
    )
}

/**
 * Forwards the tap to HomeViewModel.onApplySettingsClick, where the apply logic lives. Because the
 * Button is disabled, this never runs while disconnected.
 */
private fun applyButtonOnClick(viewModel: HomeViewModel) {
    viewModel.onApplySettingsClick()
}

/**
 * Apps section: a header card that toggles expansion when tapped and, when expanded, either a
 * loading animation or the selected-apps card and the remaining-apps card. The AppList pair is
 * split here, so the header count and the two lists always come from the same snapshot.
 */
@Composable
private fun AppsCard(
    allowExpanded: Boolean,
    onAllowToggle: (Boolean) -> Unit,
    searchApps: String,
    onSearchAppsChange: (String) -> Unit,
    selectedApps: AppList,
    textColor: Color,
    isDarkTheme: Boolean,
    fontSize: Float,
    localeTag: String,
    viewModel: SplitTunnelingViewModel
) {
    // Destructuring shadows the `selectedApps` parameter: from here on, `selectedApps` is the
    // pair's first list (bypassing apps) and `unselectedApps` is the second.
    val (selectedApps, unselectedApps) = selectedApps
    // Read through a `by` delegate, so any change to the view model's loading flag recomposes this
    // card and swaps between the spinner and the lists.
    val isLoading by viewModel.isLoading.collectAsState()

    // 卡片样式定义
    val cardModifier = Modifier.fillMaxWidth()
    // The header card and both list cards share this shape, colors and elevation so the three
    // pieces read as one group.
    val cardShape = RoundedCornerShape(14.dp)
    // White container in light mode and a dark brown one in dark mode. The same pair of colors is
    // repeated in screenContent for the websites cards.
    val cardColors = CardDefaults.cardColors(
        containerColor = if (!isDarkTheme) Color.White else Color(0xFF362C27)
    )
    // Border for the header card, taken from theme color constants. The two list cards below build
    // their own BorderStroke from literal colors instead of reusing this value.
    val cardBorder = androidx.compose.foundation.BorderStroke(
        width = 0.5.dp,
        color = if (!isDarkTheme) com.ixnebex.huozhongvpn.ui.theme.LightE6E2E2 else com.ixnebex.huozhongvpn.ui.theme.Dark483D37
    )
    // Zero elevation, so cards are separated only by their 0.5 dp borders and the spacers between
    // them.
    val cardElevation = CardDefaults.cardElevation(defaultElevation = 0.dp)

    // 第一个卡片：点击切换展开状态
    Card(
        onClick = { onAllowToggle(!allowExpanded) },
        modifier = cardModifier,
        shape = cardShape,
        colors = cardColors,
        elevation = cardElevation,
        border = cardBorder
    ) {
        // The header content receives the selected list, so its "N apps selected" line counts
        // bypassing apps, not all apps. Because the Card's content lambda is a ColumnScope, the
        // ColumnScope extension can be called directly.
        appsCard(
            fontSize,
            allowExpanded,
            isDarkTheme,
            localeTag,
            selectedApps,
            viewModel,
            searchApps,
            onSearchAppsChange
        )
    }

    // 展开时显示的内容
    if (allowExpanded) {
        // While loading, only the animation is shown and both lists are hidden, even if data from
        // an earlier load is still in the pair.
        if (isLoading) {
            // 加载中显示加载动画
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                LoadingAnimation()
            }
        } else {
            // 已选应用卡片
            if (selectedApps.isNotEmpty()) {
                // The gap and the selected-apps card are only emitted when at least one app is
                // selected, so an empty selection leaves no empty card behind.
                Spacer(modifier = Modifier.height(10.dp))

                Card(
                    modifier = cardModifier,
                    shape = cardShape,
                    colors = cardColors,
                    elevation = cardElevation,
                    border = BorderStroke(0.5.dp, if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2))
                ) {
                    // The first list of the pair goes to the "VPN disabled for" card. Tapping a
                    // row there calls updateCheckedApp with false.
                    DisabledAppsCardContent(
                        fontSize,
                        localeTag,
                        isDarkTheme,
                        selectedApps,
                        viewModel
                    )
                }
            } else {
                // A zero-height spacer, so the empty-selection branch takes no space.
                Spacer(modifier = Modifier.height(0.dp))
            }
            // This gap is always emitted, so the remaining-apps card keeps the same distance from
            // whatever is above it.
            Spacer(modifier = Modifier.height(10.dp))
            // 未选应用卡片
            Card(
                modifier = cardModifier,
                shape = cardShape,
                colors = cardColors,
                elevation = cardElevation,
                border = BorderStroke(0.5.dp, if (isDarkTheme) Color(0xFF483D37) else Color(0xFFE6E2E2))
            ) {
                // The remaining apps get the caller's textColor for their names, while selected
                // apps get white or near-black depending on the theme inside
                // DisabledAppsCardContent.
                EnabledAppsCardContent(
                    fontSize,
                    localeTag,
                    isDarkTheme,
                    unselectedApps,
                    textColor,
                    viewModel
                )
            }
        }
    }
}

/**
 * Content of the excluded apps card: a header with the number of selected apps and,
 * when expanded, a search field (plus a file explorer button on Windows).
 */
@Composable
private fun ColumnScope.appsCard(
    f: Float,
    expanded: Boolean,
    dark: Boolean,
    ro: String,
    appItems: List<*>,
    vm: SplitTunnelingViewModel,
    searchQuery: String,
    onSearchChange: (String) -> Unit
) {
    // All dimensions scale linearly with f. With f = 1.5, padH is 30 dp, padV is 27 dp, iconSm is
    // 39 dp and iconXs is 27 dp. padV is built by multiplying before converting to dp, which gives
    // the same value as the others.
    val padH  = 20.dp * f
    val padV  = (18 * f).dp
    val iconSm= 26.dp * f
    val iconXs= 18.dp * f

    // Inner padding for the header content. The click that toggles expansion belongs to the
    // enclosing Card, not to anything in this column.
    Column(
        modifier = Modifier
            .padding(horizontal = padH, vertical = padV)
    ) {
        // Header row: app icon, a weighted title column, and an expand/collapse indicator at the
        // end.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Decorative icon with no content description, tinted with the same orange as the
            // Windows file button.
            Icon(
                painter = painterResource(Res.drawable.apps_icon),
                contentDescription = null,
                modifier = Modifier.size(iconSm),
                tint = Color(0xFFFF8C00)
            )
            // Gap between the icon and the title, scaled by f like the other spacings.
            Spacer(Modifier.width(16.dp * f))
            // weight(1f) makes the title column fill the width between the two icons, keeping the
            // chevron aligned to the end.
            Column(Modifier.weight(1f)) {
                // The title color follows the dark flag: white in dark mode, near-black in light
                // mode.
                Text(
                    Strings.manageExcludedApps(ro),
                    style = TextStyle(
                        color = if (dark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 20.sp * f, fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(ro)
                    )
                )
                // Gap of 8 dp times f between the title and the count line.
                Spacer(Modifier.height(8.dp * f))
                // Count line built as "<size> <localized suffix>"; with 3 items it reads "3 "
                // followed by the appsSelected string. `appItems` is typed List<*>, so only its
                // size is used and any element type is accepted.
                Text(
                    "${appItems.size} ${Strings.appsSelected(ro)}",
                    style = TextStyle(color=Color(0xFF8C8B8B), fontSize=16.sp * f, fontWeight=FontWeight.Normal, fontFamily=getFontForLocale(ro))
                )
            }
            // The drawable only reflects the `expanded` flag passed in. It has no click handler,
            // because the tap is handled by the parent Card.
            Icon(
                painter = if (expanded) painterResource(Res.drawable.ic_collapse) else painterResource(Res.drawable.ic_expand),
                contentDescription = if (expanded) "Collapse" else "Expand",
                modifier = Modifier.size(iconXs),
                tint = Color(if (dark) 0xFFAEAEAE else 0xFFA5A5A5)
            )
        }
        // The search row only exists while expanded. Collapsing removes the field from
        // composition, but the query string is held by the caller and is kept.
        if (expanded) {
            // Gap between the header row and the search row, shown only when expanded.
            Spacer(Modifier.height(12.dp * f))
            // Row holding the search box and, on Windows, the file explorer button to its right.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Clip, background and border all use the same 8 dp rounded shape, so the fill and
                // the outline follow the same corners. The padding comes last, so it insets the
                // contents inside the border.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(if (dark) 0xFF3F342E else 0xFFF8F8F8), RoundedCornerShape(8.dp))
                        .border(0.5.dp, Color(if (dark) 0xFF483D37 else 0xFFE6E2E2), RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 10.dp * f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Fixed 16 dp search glyph that is not multiplied by f, unlike the spacer
                    // beside it.
                    Icon(
                        painter = painterResource(Res.drawable.ic_search),
                        contentDescription = "Search Icon",
                        modifier = Modifier.size(16.dp),
                        tint = Color(if (dark) 0xFFA1A1A1 else 0xFF989898)
                    )
                    // Gap between the search glyph and the text field, scaled by f.
                    Spacer(Modifier.width(10.dp * f))
                    // A controlled field: it shows `searchQuery` and reports every edit through
                    // onSearchChange. If the caller does not store the new value, typing has no
                    // visible effect. Entered text is 14 sp times f, while the placeholder is 16
                    // sp times f.
                    BasicTextField(
                        value = searchQuery,
                        onValueChange = onSearchChange,
                        textStyle = TextStyle(color = if (dark) Color(0xFFDBD6CE) else Color(0xFF374151), fontSize = 14.sp * f, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(ro)),
                        singleLine = true,
                        cursorBrush = SolidColor(if (dark) Color(0xFFDBD6CE) else Color(0xFF374151)),
                        modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                        decorationBox = { inner ->
                            // Placeholder shown while the query is empty
                            if (searchQuery.isEmpty()) {
                                // The placeholder is drawn before inner(), and inner() is always
                                // called, which BasicTextField requires for the editable text to
                                // appear.
                                Text(
                                    Strings.searchApps(ro),
                                    style = TextStyle(
                                        color = Color(if (dark) 0xFFA1A1A1 else 0xFF989898),
                                        fontSize = 16.sp * f,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(ro)
                                    )
                                )
                            }
                            inner()
                        }
                    )
                }
                // Exact string comparison on deviceOS; any other value, including a differently
                // cased "windows", hides the file explorer button.
                if (getDeviceInfo().deviceOS == "Windows") {
                    // Gap between the search box and the file explorer button, shown only on
                    // Windows.
                    Spacer(modifier = Modifier.width(16.dp * f))
                    // File explorer button, sized like the header icon and tinted orange.
                    Icon(
                        painter = painterResource(Res.drawable.file_icon),
                        contentDescription = "File Explorer",
                        modifier = Modifier.size(iconSm).clickable {
                            // Opening the file picker and any later update to the app lists are
                            // left to the view model.
                            vm.openFileExplorer()
                        },
                        tint = Color(0xFFFF8C00)
                    )
                }
            }
        } else {
            // A zero-height spacer, so the collapsed state adds nothing below the header.
            Spacer(Modifier.height(0.dp))
        }
    }
}

// Card body listing the apps for which the VPN is disabled; tapping an app enables it again.
@Composable
private fun ColumnScope.DisabledAppsCardContent(
  scale: Float,
  locale: String,
  isActive: Boolean,
  apps: List<AppInfoWithPainter>,
  model: SplitTunnelingViewModel,
) {
  // Same padding as the header card, scaled by the same factor, so the cards line up.
  Column(
    modifier = Modifier.padding(horizontal = 20.dp * scale, vertical = 18.dp * scale),
  ) {
    // `isActive` receives the dark-theme flag from AppsCard, so the title is light grey in dark
    // mode and darker grey in light mode.
    Text(
      text = Strings.vpnDisabledForApps(locale),
      style = TextStyle(
        color = Color(if (isActive) 0xFFAEAEAE else 0xFF8C8B8B),
        fontSize = 18.sp * scale,
        fontWeight = FontWeight.Medium,
        fontFamily = getFontForLocale(locale),
      ),
    )
    // Gap of 26 dp times scale between the title and the first row.
    Spacer(modifier = Modifier.height(26.dp * scale))
    // There is no empty-list text here, because AppsCard only shows this card when the selected
    // list is not empty.
    for (app in apps) {
      // Row text is white in dark mode and near-black in light mode. It does not depend on the
      // app, so every row gets the same color.
      val itemColor = if (isActive) Color.White else Color(0xFF1A1A1A)
      // The lambda is remembered with model and app as keys, so each row keeps the same callback
      // object across recompositions until that row's app or model changes. Tapping passes false
      // for this app.
      val onClick = remember(model, app) { { model.updateCheckedApp(app.appInfo, false) } }
      // added = false gives these rows the delete drawable and the orange letter fallback.
      AppItem(app, false, itemColor, scale, onClick)
    }
  }
}

// Card body listing the apps for which the VPN is enabled; tapping an app disables it.
@Composable
private fun ColumnScope.EnabledAppsCardContent(
  scale: Float,
  locale: String,
  isActive: Boolean,
  apps: List<AppInfoWithPainter>,
  itemColor: Color,
  model: SplitTunnelingViewModel,
) {
  // Padding matches DisabledAppsCardContent so both list cards align.
  Column(
    modifier = Modifier.padding(horizontal = 20.dp * scale, vertical = 18.dp * scale),
  ) {
    // Title color uses the same dark and light greys as the selected-apps card title.
    Text(
      text = Strings.vpnEnabledForApps(locale),
      style = TextStyle(
        color = if (isActive) Color(0xFFAEAEAE) else Color(0xFF8C8B8B),
        fontSize = 18.sp * scale,
        fontWeight = FontWeight.Medium,
        fontFamily = getFontForLocale(locale),
      ),
    )
    // Gap of 22 dp times scale, slightly smaller than the 26 used in the selected-apps card.
    Spacer(modifier = Modifier.height(22.dp * scale))
    // An empty list shows the localized "not found" text instead of rows. This covers both no
    // remaining apps and an empty filtered list from the caller.
    if (apps.isEmpty()) {
      // The not-found text uses a fixed grey that does not change with the theme.
      Text(
        text = Strings.notFound(locale),
        style = TextStyle(
          color = Color(0xFF8C8B8B),
          fontSize = 18.sp * scale,
          fontWeight = FontWeight.Normal,
          fontFamily = getFontForLocale(locale),
        ),
      )
    } else {
      // Each app in the list gets its own AppItem row.
      for (app in apps) {
        // The lambda is keyed like the one in the selected card, but passes true, so tapping moves
        // the app into the selected list on the view model side.
        val onClick = remember(model, app) { { model.updateCheckedApp(app.appInfo, true) } }
        // added = true gives these rows the "add" drawable and the grey letter fallback, with
        // names in the caller's itemColor.
        AppItem(app, true, itemColor, scale, onClick)
      }
    }
  }
}

/**
 * Thin wrapper that reads the responsive dimensions from the composition local and places
 * SplitTunnelBody inside a full-size Surface. Every state holder and slot is passed through
 * unchanged.
 */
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
    // Read here and passed down as a parameter, so SplitTunnelBody does not read the composition
    // local itself.
    val dimens = LocalResponsiveDimensions.current

    // A full-size Surface under the body; SplitTunnelBody then paints its own theme background
    // over it.
    Surface(modifier = Modifier.fillMaxSize()) {
        // Forwards every argument by name so the long parameter list cannot be mismatched by
        // position.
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

/**
 * Layout for the State-holder version of the screen: a keyboard-dismissing background column, the
 * back top bar, and a pull-to-refresh box holding the lazy item list and its indicator. On desktop
 * a mouse drag drives the refresh as well.
 */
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
    // The interaction source is remembered so the clickable keeps one instance across
    // recompositions. With indication = null, tapping empty background hides the keyboard without
    // showing a ripple.
    val interaction = remember { MutableInteractionSource() }
    // imePadding and navigationBarsPadding come after the clickable, so the whole area, including
    // the insets, dismisses the keyboard on tap.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDark) BG_DARK else BG_LIGHT)
            .clickable(interactionSource = interaction, indication = null) { keyboard?.hide() }
            .imePadding()
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Reading language.value here means a locale change recomposes the top bar title.
        TopBarBack(controller, isDark, language.value, Strings.applicationMode(language.value))

        // The horizontal padding comes from the responsive dimensions, and the pullRefresh gesture
        // is attached to the whole list area.
        val pullRefreshModifier = Modifier
            .fillMaxSize()
            .padding(horizontal = dimens.horizontalPadding)
            .pullRefresh(pullState)

        // On desktop there is no touch pull, so a mouse drag triggers the refresh instead.
        val dragModifier = if (Platform.isDesktop) {
            // The key is Unit, so the gesture detector starts once and is not restarted on
            // recomposition. It still sees fresh values because it reads dragOffset and refreshing
            // through their State objects.
            Modifier.pointerInput(Unit) {
                // Drag amounts add up in dragOffset, and the decision is made only when the drag
                // ends. A net downward drag (for example +120 then −30, giving 90) triggers a
                // refresh unless one is already running, while a net upward drag does not. The
                // offset is reset to 0 after every finished drag, so each drag starts from zero.
                detectVerticalDragGestures(
                    onDragEnd = {
                        if (dragOffset.value > 0f && !refreshing.value) {
                            // onRefresh is a plain function, so the launch only moves the call off
                            // the gesture handler onto the given scope.
                            scope.launch { onRefresh() }
                        }
                        dragOffset.value = 0f
                    },
                ) { _, dragAmount ->
                    dragOffset.value += dragAmount
                }
            }
        } else {
            // On other platforms no extra gesture is added; touch pull is handled by pullRefresh
            // alone.
            Modifier
        }
        // The drag modifier is chained after the pull-refresh modifier, so on desktop both are
        // attached to the same box.
        Box(pullRefreshModifier.then(dragModifier)) {
            // The list state is remembered, so the scroll position survives recomposition.
            val list = rememberLazyListState()
            // The items themselves are added by splitTunnelItems, which gets this LazyListScope
            // passed as its last argument.
            LazyColumn(modifier = Modifier.fillMaxSize(), state = list) {
                // Passes the State holders themselves, not their values, so each item lambda reads
                // them when it composes.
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
            // Placed after the LazyColumn in the Box, so the indicator is drawn on top of the list
            // at the top center. It shows whenever refreshing.value is true.
            PullRefreshIndicator(
                refreshing.value,
                pullState,
                Modifier.align(Alignment.TopCenter),
                contentColor = Color(0xFFFF6F00),
            )
        }
    }
}

/**
 * Not a composable; it only registers item lambdas on the given LazyListScope, in a fixed order:
 * switch card, apps card, caller's app-list slot, caller's footer slot, with 18-unit spacers
 * between them. Each lambda reads its State values when it composes, so a change only recomposes
 * the items that read it.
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
    // The bypass switch card; its description depends on whether the device reports itself as a
    // PC.
    lazyColumn.item {
        SettingsCard(isDark) {
            // The title is looked up again each time this item composes, so it follows language
            // changes.
            val title = Strings.bypassVPN(language.value)
            // Exact comparison with "PC"; any other deviceType falls back to the mobile
            // description.
            val isPc = deviceInfo.deviceType == "PC"
            val lang = language.value
            // PC devices get the Windows-specific split-tunnel text, and all others get
            // splitTunnel1.
            val description = if (!isPc) Strings.splitTunnel1(lang) else Strings.splitTunnelWin(lang)
            // The switch shows switchState but does not change it itself; the click handler below
            // asks HomeViewModel to flip it.
            SettingRowSwitch(
                title = title,
                subtitle = description,
                isDarkTheme = isDark,
                isChecked = switchState.value,
            ) {
                // Sends the negation of the value read at click time. If the view model's state
                // has not caught up from an earlier tap, two fast taps send the same value twice.
                homeModel.setSwitchState(!switchState.value)
            }
        }
    }
    // Gap of 18 dp times scale between the switch card and the apps card.
    lazyColumn.item { Spacer(Modifier.height(18.dp * scale)) }
    // The apps card item; its state is read from the holders here and changes are written back
    // through the lambdas.
    lazyColumn.item {
        // Expansion and search text are written straight into the MutableStates passed in. The
        // card reads them back on the next composition, so the holders are the single source of
        // this UI state.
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
    // Gap between the apps card and the caller's list slot.
    lazyColumn.item { Spacer(Modifier.height(18.dp * scale)) }
    // The caller's composable is added directly as an item's content, so its layout is entirely up
    // to the caller.
    lazyColumn.item(content = appListItem)
    // Gap between the list slot and the footer slot.
    lazyColumn.item { Spacer(Modifier.height(18.dp * scale)) }
    // The footer slot is always the last item in the list.
    lazyColumn.item(content = footerItem)
}

// Being a ColumnScope extension, this content can only be emitted inside a Column, so callers
// place it directly in the card's column.
// Content of the websites card: a header with the number of excluded domains and,
// when expanded, a search field for the excluded domains and a field for adding a URL.
@Composable
private fun ColumnScope.websitesCardContent(
    scale: Float,
    expanded: Boolean,
    isDarkMode: Boolean,
    locale: String,
    textColor: Color,
    currentDomains: List<String>,
    searchText: String,
    onSearchChange: (String) -> Unit,
    urlText: String,
    viewModel: SplitTunnelingViewModel,
    onUrlChange: (String) -> Unit,
    keyboardController: SoftwareKeyboardController?,
) {
    // Same padding as the apps header card, so the two sections line up.
    Column(modifier = Modifier.padding(horizontal = 20.dp * scale, vertical = 18.dp * scale)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Decorative website icon, 26 dp times scale, with no content description.
            Icon(
                painter = painterResource(Res.drawable.website_icon),
                contentDescription = null,
                modifier = Modifier.size(26.dp * scale),
                tint = Color(color = 4294937600),
            )
            // Gap between the icon and the title column.
            Spacer(modifier = Modifier.width(16.dp * scale))
            // Weighted column so the title block fills the width between the two icons.
            Column(modifier = Modifier.weight(1f)) {
                // The title color comes from the caller's textColor, not from the isDarkMode flag.
                Text(
                    text = Strings.manageExcludedWebsites(locale),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 20.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(locale),
                    ),
                )
                // Gap between the title and the domain count.
                Spacer(modifier = Modifier.height(8.dp * scale))
                // Count of the domains passed in, for example 2 domains gives "2 " followed by the
                // domainsExcluded text. screenContent passes the full checked list, not the
                // filtered one, so searching does not change this number.
                val domainText: String = "${currentDomains.size} ${Strings.domainsExcluded(locale)}"
                // The count's grey depends on isDarkMode.
                Text(
                    text = domainText,
                    style = TextStyle(
                        color = if (isDarkMode) Color(color = 4289638062) else Color(color = 4287006342),
                        fontSize = 16.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(locale),
                    ),
                )
            }
            // Like the apps header, the chevron only reflects `expanded`. The toggle is the
            // enclosing Card's onClick.
            Icon(
                painter = if (expanded) painterResource(Res.drawable.ic_collapse) else painterResource(Res.drawable.ic_expand),
                contentDescription = if (expanded) "Collapse" else "Expand",
                modifier = Modifier.size(18.dp * scale),
                tint = if (isDarkMode) Color(color = 4289638062) else Color(color = 4287006342),
            )
        }
        // Everything below the header is composed only while expanded.
        if (expanded) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The search row is shown only when at least one domain exists, so an empty list
                // offers only the URL field.
                if (currentDomains.isNotEmpty()) {
                    // Gap of 16 dp times scale above the search row.
                    Spacer(modifier = Modifier.height(16.dp * scale))
                    // Same rounded, bordered box styling as the apps search field, with clip,
                    // background and border sharing one shape.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                color = if (isDarkMode) Color(color = 4282332206) else Color(color = 4294506744),
                                shape = RoundedCornerShape(8.dp),
                            )
                            .border(
                                width = 0.5.dp,
                                color = if (isDarkMode) Color(color = 4282924343) else Color(color = 4293321442),
                                shape = RoundedCornerShape(8.dp),
                            )
                            .padding(horizontal = 12.dp, vertical = 10.dp * scale),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Fixed 16 dp search glyph whose tint depends on the theme.
                        Icon(
                            painter = painterResource(Res.drawable.ic_search),
                            contentDescription = "Search Icon",
                            modifier = Modifier.size(16.dp),
                            tint = if (isDarkMode) Color(color = 4288782753) else Color(color = 4288190616),
                        )
                        // Gap between the search glyph and the search field.
                        Spacer(modifier = Modifier.width(10.dp * scale))
                        // Controlled by searchText, with edits sent through onSearchChange. The
                        // hint and the inner field are drawn by WebsiteSearchHint.
                        BasicTextField(
                            value = searchText,
                            onValueChange = onSearchChange,
                            modifier = Modifier.weight(1f),
                            textStyle = TextStyle(
                                color = if (isDarkMode) Color(color = 4292597454) else Color(color = 4281811281),
                                fontSize = 14.sp * scale,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(locale),
                            ),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            singleLine = true,
                            cursorBrush = SolidColor(value = if (isDarkMode) Color(color = 4292597454) else Color(color = 4281811281)),
                            decorationBox = { innerTextField ->
                                WebsiteSearchHint(searchText, locale, scale, isDarkMode, innerTextField)
                            },
                        )
                    }
                }
                // Gap of 22 dp times scale above the URL input row, also present when the search
                // row is hidden.
                Spacer(modifier = Modifier.height(22.dp * scale))
                // Row holding the URL field and the add button.
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The URL field carries its own rounded box styling in its modifier. Its value
                    // is urlText, held by the caller and updated through onUrlChange.
                    BasicTextField(
                        value = urlText,
                        onValueChange = onUrlChange,
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                color = if (isDarkMode) Color(color = 4282332206) else Color(color = 4294506744),
                                shape = RoundedCornerShape(8.dp),
                            )
                            .border(
                                width = 0.5.dp,
                                color = if (isDarkMode) Color(color = 4282924343) else Color(color = 4293321442),
                                shape = RoundedCornerShape(8.dp),
                            )
                            .padding(horizontal = 12.dp, vertical = 10.dp * scale),
                        textStyle = TextStyle(
                            color = if (isDarkMode) Color(color = 4292597454) else Color(color = 4281811281),
                            fontSize = 14.sp * scale,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(locale),
                        ),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(
                            onDone = { submitWebsiteFromKeyboard(urlText, viewModel, onUrlChange, keyboardController, this) },
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(value = if (isDarkMode) Color(color = 4292597454) else Color(color = 4281811281)),
                        decorationBox = { innerTextField ->
                            WebsiteInputHint(urlText, locale, scale, isDarkMode, innerTextField)
                        },
                    )
                    // Gap between the URL field and the add button.
                    Spacer(modifier = Modifier.width(6.dp * scale))
                    // The empty check runs first, so isValidUrl is never called with an empty
                    // string. The button is enabled only when both checks pass, and the keyboard
                    // path applies the same test.
                    val isValidInput: Boolean = urlText.isNotEmpty() && viewModel.isValidUrl(urlText)
                    // Tapping the button runs the same add, clear and hide sequence as the
                    // keyboard Done action.
                    Button(
                        onClick = { submitWebsite(urlText, viewModel, onUrlChange, keyboardController) },
                        enabled = isValidInput,
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(color = 4294937600),
                            contentColor = if (isDarkMode) Color(color = 4280557595) else Color.White,
                            disabledContainerColor = if (isDarkMode) Color(color = 4288190616) else Color(color = 4292467161),
                            disabledContentColor = if (isDarkMode) Color(color = 4283782485) else Color(color = 4288190616),
                        ),
                        contentPadding = PaddingValues(horizontal = 12.dp * scale, vertical = 10.dp * scale),
                    ) {
                        // The label gets the Button's RowScope but lays out a single Text.
                        AddButtonLabel(locale, scale, this)
                    }
                }
            }
        }
    }
}

// The website search field, its keyboard submit handling,
// and the list of added websites inside the split-tunnel website card.

@Composable
private fun WebsiteSearchHint(
    input: String,
    language: String,
    scale: Float,
    isDark: Boolean,
    innerTextField: @Composable () -> Unit
) {
    // The hint row is only composed while the field is empty
    if (input.isEmpty()) {
        // A full-width row holding only the placeholder text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The placeholder grey depends on isDark and is 16 sp times scale.
            Text(
                text = Strings.searchWebsite(language),
                style = TextStyle(
                    color = if (isDark) Color(0xFFA1A1A1) else Color(0xFF989898),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(language)
                )
            )
        }
    }
    // Called whether or not the hint is shown; BasicTextField's decorationBox must call
    // innerTextField exactly once for the text to be drawn and editable.
    innerTextField()
}

/**
 * Handler for the IME Done action. With valid input it adds the site, clears the field through the
 * callback, and hides the keyboard; otherwise it does nothing and the keyboard stays open. The
 * action scope parameter is accepted but not used.
 */
private fun submitWebsiteFromKeyboard(
    input: String,
    model: SplitTunnelingViewModel,
    onSubmitted: (String) -> Unit,
    controller: SoftwareKeyboardController?,
    keyboardScope: KeyboardActionScope
) {
    // Input must be non-empty and accepted by isValidUrl; both checks are needed, because the
    // empty check alone would let malformed text through.
    if (input.isNotEmpty() && model.isValidUrl(input)) {
        // Adds the raw input text; any normalization of the URL is up to the view model.
        model.addSelectedWebsite(input)
        // Clearing runs after the add, so the text passed above is the one that was typed.
        onSubmitted("")
        // Hiding the keyboard is optional: a null controller skips it.
        controller?.hide()
    }
}

/**
 * Overlays the URL placeholder on the input: the Box aligns both at the center start, so the hint
 * sits where the first typed character will appear.
 */
@Composable
private fun WebsiteInputHint(
    input: String,
    language: String,
    scale: Float,
    isDark: Boolean,
    innerTextField: @Composable () -> Unit
) {
    // A full-width Box so the hint and the input share the same area.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        // The hint is composed only while the input is empty and disappears with the first
        // character.
        if (input.isEmpty()) {
            // The placeholder grey depends on isDark and is 16 sp times scale.
            Text(
                text = Strings.enterUrlHint(language),
                style = TextStyle(
                    color = if (isDark) Color(0xFFB0B0B0) else Color(0xFF6B7280),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(language)
                )
            )
        }
        // Always emitted, as BasicTextField's decorationBox requires, after the hint so it is
        // drawn above it.
        innerTextField()
    }
}

/**
 * Button counterpart of submitWebsiteFromKeyboard, with the same validity check and the same add,
 * clear and hide order. Because the button is already disabled for invalid text, the check here
 * only matters if this is called from elsewhere.
 */
private fun submitWebsite(
    input: String,
    model: SplitTunnelingViewModel,
    onSubmitted: (String) -> Unit,
    controller: SoftwareKeyboardController?
) {
    // Same non-empty and isValidUrl test as the keyboard path.
    if (input.isNotEmpty() && model.isValidUrl(input)) {
        // Adds the raw input text; any normalization is up to the view model.
        model.addSelectedWebsite(input)
        // Clears the URL field through the callback after the add.
        onSubmitted("")
        // A null controller skips hiding the keyboard.
        controller?.hide()
    }
}

/**
 * `input` is the locale tag, used for both the localized "add" text and its font; the RowScope
 * parameter is not used for layout.
 */
@Composable
private fun AddButtonLabel(
    input: String,
    scale: Float,
    buttonScope: RowScope
) {
    // Bold 16 sp times scale; the color comes from the Button's content color.
    Text(
        text = Strings.add(input),
        style = TextStyle(
            fontSize = 16.sp * scale,
            fontWeight = FontWeight.Bold,
            fontFamily = getFontForLocale(input)
        )
    )
}

/**
 * Lists the excluded domains, each with a remove icon, or shows "not found" when the list is
 * empty. `input` is the locale tag, and the ColumnScope parameter is not used for layout.
 */
@Composable
private fun WebsitesCardContent(
    scale: Float,
    input: String,
    isDark: Boolean,
    domains: List<Domain>,
    model: SplitTunnelingViewModel,
    cardScope: ColumnScope
) {
    // Same padding as the header, so the list aligns with the websites header card above it.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp * scale, vertical = 18.dp * scale),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
    // Title grey depends on isDark, 18 sp times scale.
    Text(
        text = Strings.vpnDisabledForWebsites(input),
        style = TextStyle(
            color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
            fontSize = 18.sp * scale,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(input)
        )
    )

    // Gap of 24 dp times scale under the title.
    Spacer(modifier = Modifier.height(24.dp * scale))

        // screenContent passes the filtered list here, so an empty result can mean no domains at
        // all or no domain matching the search.
        if (domains.isEmpty()) {
            // The not-found text uses a fixed grey and the locale's font.
            Text(
                text = Strings.notFound(input),
                style = TextStyle(
                    color = Color(0xFF8C8B8B),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(input)
                )
            )
        } else {
            // The index is used only to tell whether a row is the last one, for the spacing below.
            domains.forEachIndexed { index, website ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the domain text the remaining width, so a long domain wraps
                    // instead of pushing the remove icon out.
                    Text(
                        text = website.domainName,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 10.dp * scale),
                        style = TextStyle(
                            color = if (isDark) Color.White else Color(0xFF1A1A1A),
                            fontSize = 14.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(input)
                        )
                    )
                    // Removal passes the domain's name string, so the view model matches domains
                    // by name. The padding on the icon enlarges its tap area.
                    Icon(
                        painter = painterResource(Res.drawable.exit_button),
                        contentDescription = "Remove",
                        tint = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                        modifier = Modifier
                            .padding(12.dp * scale)
                            .clickable { model.removeSelectedWebsite(website.domainName) }
                    )
                }
                // Spacing goes only between rows: 3 domains get 2 spacers and a single domain gets
                // none.
                if (index != domains.lastIndex) {
                    Spacer(modifier = Modifier.height(24.dp * scale))
                }
            }
        }
    }
}

/**
 * Self-contained websites card with gradient styling, Android string and font resources, and an
 * on/off Switch that doubles as expand and collapse. Collapsed, it shows an edit button; expanded,
 * it shows an optional banner, an input row, a counted list of chips for the filtered websites, a
 * select-all checkbox, and a close button. Text and toggles are reported through callbacks, while
 * clearing and enabling websites go to the view model.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun WebsitesCard(
    isSplitTunnelingEnabled: Boolean,
    onWebsitesToggle: (Boolean) -> Unit,
    websiteText: String,
    onWebsiteTextChange: (String) -> Unit,
    websitesHint: String,
    onLinkClick: (String) -> Unit,
    websites: List<String>,
    filteredWebsites: List<String>,
    accentColor: Color,
    websitesExpanded: Boolean,
    spacing: Float,
    editWebsitesLabel: String,
    keyboardController: SoftwareKeyboardController?,
    viewModel: com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
) {
    // The context is needed for getString on the Android string resources used throughout this
    // card.
    val context = LocalContext.current
    // Reads the system dark mode directly instead of taking a flag, so this card can differ from
    // screens that use the app's own theme setting.
    val isDarkTheme = isSystemInDarkTheme()
    // 卡片背景与边框
    val cardBackgroundGradient = if (isDarkTheme) {
        // Color stops for the vertical background gradient, from the top color at 0 to the bottom
        // color at 1.
        listOf(
            0f to Color(0xFF1D3830),
            1f to Color(0xFF0B0E0F)
        )
    } else {
        // Light-mode stops, going from the green tint at the top to near-white at the bottom.
        listOf(
            0f to Color(0xFF93F8CD),
            1f to Color(0xFFEFF0F0)
        )
    }
    // Width of the outer gradient border.
    val cardBorderWidth = 0.8.dp
    // The border is a two-color linear gradient picked per theme.
    val cardBorderGradient = androidx.compose.ui.graphics.Brush.linearGradient(
        listOf(
            if (isDarkTheme) Color(0xFF1E3932) else Color(0xFFD9EEE3),
            if (isDarkTheme) Color(0xFF22362F) else Color(0xFFDEDCDC)
        )
    )
    // 主要文本色
    val primaryText = if (isDarkTheme) Color(0xFFDEDCDC) else Color(0xFF1A4634)
    // In dark mode the header color changes with expansion; light mode is always black.
    val headerTextColor = if (isDarkTheme) {
        if (websitesExpanded) Color(0xFFDEDCDC) else Color(0xFFA3E6C2)
    } else {
        Color.Black
    }
    // The label alternates between the "close" and "open" strings with expansion.
    val toggleText = if (websitesExpanded) 
        context.getString(com.ixnebex.huozhongvpn.R.string.close) 
    else 
        context.getString(com.ixnebex.huozhongvpn.R.string.open)
    // 次要文本色（描述/辅助文本）
    val secondaryText = if (isDarkTheme) Color(0x99DEDCDC) else Color(0xFF5E636E)
    // 卡片次级按钮描边色
    val secondaryOutline = if (isDarkTheme) Color(0x992FBA81) else Color(0xFFB1F6C3)
    
    // The card container is transparent so the gradient painted by the inner Column is what shows.
    // Elevation rises from 4 dp to 6 dp while pressed.
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = androidx.compose.ui.graphics.Color.Transparent),
        border = BorderStroke(cardBorderWidth, cardBorderGradient),
        elevation = androidx.compose.material3.CardDefaults.cardElevation(
            defaultElevation = 4.dp,
            pressedElevation = 6.dp
        )
    ) {
        // colorStops takes an array of (fraction, color) pairs, so the list is converted with
        // toTypedArray.
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    androidx.compose.ui.graphics.Brush.verticalGradient(
                        colorStops = cardBackgroundGradient.toTypedArray()
                    )
                )
        ) {
            // Header row with title + toggle
            androidx.compose.foundation.layout.Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = spacing.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) pushes the Switch to the end of the header row.
                Text(
                    text = context.getString(com.ixnebex.huozhongvpn.R.string.websites),
                    modifier = Modifier.weight(1f),
                    color = headerTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.poppins))
                )
                // The switch position is the expanded flag itself, so switching it on or off opens
                // or closes the card through onWebsitesToggle. It is disabled when split tunneling
                // is off.
                Switch(
                    checked = websitesExpanded,
                    onCheckedChange = onWebsitesToggle,
                    enabled = isSplitTunnelingEnabled,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = if (isDarkTheme) Color(0xFF1E3932) else Color(0xFFFFFFFF),
                        checkedTrackColor = if (isDarkTheme) Color(0xFF08E246) else Color(0xFF2B7A62),
                        uncheckedThumbColor = if (isDarkTheme) Color(0xFF0B0E0F) else Color(0xFF1E3932),
                        uncheckedTrackColor = if (isDarkTheme) Color(0xFF3C4245) else Color(0xFFD3D3D3)
                    )
                )
            }

            // Edit websites button (only when collapsed)
            if (!websitesExpanded) {
                // 次级描边按钮（高度42，背景透明）
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = spacing.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    border = BorderStroke(0.8.dp, secondaryOutline),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
                ) {
                    // Expands the card by asking the caller to set the flag to true; the card
                    // itself keeps no expanded state.
                    Button(
                        onClick = {
                            onWebsitesToggle(true)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(42.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = primaryText),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
                    ) {
                        // Centers the label inside the full-width button.
                        androidx.compose.foundation.layout.Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // Localized "edit websites" label in the Poppins font.
                            Text(
                                text = context.getString(com.ixnebex.huozhongvpn.R.string.edit_websites),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily(Font(R.font.poppins)),
                                color = primaryText
                            )
                        }
                    }
                }
            }

            // Expanded content: banner + websites input + actions + list
            if (websitesExpanded) {
                // The local copy survives configuration changes. It is seeded from websiteText
                // only when first created, and typing updates it and the caller together. Because
                // it sits inside the expanded branch, collapsing drops it and expanding seeds it
                // again from websiteText.
                var websiteInput by rememberSaveable { mutableStateOf(websiteText) }
                // 提前计算一些统一文本颜色，供TextField与其他文本复用
                val textPrimary = primaryText
                // Secondary text color shared by the placeholder, the list label and the
                // select-all label.
                val textSecondary = secondaryText
                // Third text tone, used for the banner text and the chip tokens.
                val textTertiary = if (isDarkTheme) Color(0x7FDEDCDC) else Color(0xFF9CA3AF)

                // Optional banner
                if (websitesHint.isNotEmpty()) {
                    // The banner appears only when websitesHint is non-empty.
                    androidx.compose.material3.OutlinedCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = spacing.dp),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        // Padded row holding the banner text and a text button.
                        androidx.compose.foundation.layout.Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The banner text uses the third text tone at 13 sp.
                            Text(
                                text = websitesHint,
                                color = textTertiary,
                                fontSize = 13.sp,
                                fontFamily = FontFamily(Font(R.font.poppins))
                            )
                            TextButton(onClick = { }) {
                                Text(
                                    text = "Download a free Chrome today",
                                    color = Color(0xFF408267),
                                    fontSize = 13.sp,
                                    fontFamily = FontFamily(Font(R.font.poppins))
                                )
                            }
                        }
                    }
                    // The extra spacing after the banner exists only when the banner is shown.
                    Spacer(modifier = Modifier.height(spacing.dp))
                }

                // Input row: input on left, add button on right
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = spacing.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.dp)
                ) {
                    
                    // Input field
                    androidx.compose.material3.TextField(
                        value = websiteInput,
                        onValueChange = {
                            websiteInput = it
                            onWebsiteTextChange(it)
                        },
                        enabled = isSplitTunnelingEnabled,
                        placeholder = {
                            Text(
                                text = context.getString(com.ixnebex.huozhongvpn.R.string.chromebrowser),
                                color = textSecondary,
                                fontFamily = FontFamily(Font(R.font.poppins))
                            )
                        },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp),
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,
                            focusedTextColor = textPrimary,
                            unfocusedTextColor = textPrimary,
                            disabledTextColor = textPrimary,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color(0xFFB1F6C3),
                            disabledIndicatorColor = Color(0xFF2D3338),
                            focusedPlaceholderColor = textSecondary,
                            unfocusedPlaceholderColor = textSecondary,
                            disabledPlaceholderColor = textSecondary
                        ),
                        textStyle = TextStyle(
                            fontSize = 13.sp,
                            fontFamily = FontFamily(Font(R.font.poppins)),
                            fontWeight = FontWeight.SemiBold
                        ),
                        singleLine = true
                    )

                    // Add button aligned to the right
                    IconButton(
                        onClick = { onWebsiteTextChange(websiteInput) },
                        enabled = isSplitTunnelingEnabled
                    ) {
                        // Fixed-tint plus icon shown inside the IconButton.
                        Icon(imageVector = Icons.Default.Add, contentDescription = "add", tint = Color(0xFFFCC069))
                    }
                }

                // Section label
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = spacing.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Builds "<label> (<count>)" with only the count highlighted; 4 websites give
                    // "… (4)" with the 4 in the accent color. The count uses the full `websites`
                    // list, while the chips below use `filteredWebsites`.
                    Text(
                        text = buildAnnotatedString {
                            // The localized list label comes first.
                            append(context.getString(com.ixnebex.huozhongvpn.R.string.your_websites_list))
                            // Opening parenthesis before the count.
                            append(" (")
                            // Only the count is wrapped in the accent-colored span.
                            withStyle(SpanStyle(color = Color(0xFFFCC069))) {
                                // The count is the size of the full websites list.
                                append("${websites.size}")
                            }
                            // Closing parenthesis after the count.
                            append(")")
                        },
                        color = textSecondary,
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font(R.font.poppins)),
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f)
                    )
                    // Clears every website through the view model, not just the filtered ones
                    // shown as chips.
                    TextButton(onClick = { viewModel.clearAllWebsites() }) {
                        // Localized "clear all" label in a fixed red.
                        Text(
                            text = context.getString(com.ixnebex.huozhongvpn.R.string.clear_all),
                            color = Color(0xFFFF6A5C),
                            fontFamily = FontFamily(Font(R.font.poppins))
                        )
                    }
                }

                // Chips list
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = (spacing / 2).dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy((spacing).dp / 2)
                ) {
                    // One chip per filtered website; FlowRow wraps chips onto new lines when the
                    // width runs out.
                    filteredWebsites.forEach { wb ->
                        val chipBg = if (isDarkTheme) Color(0xFF121A19) else Color(0xFFE9F8EA)
                        // Chip border color for the current system theme.
                        val chipBorder = if (isDarkTheme) Color(0xFF1E3932) else Color(0xFFB1F6C3)
                        // Chip label color for the current system theme.
                        val chipText = if (isDarkTheme) Color(0xFFDEDCDC) else Color(0xFF00774F)
                        // 裁剪长串：字符上限50，超过则截断加省略号
                        val displayText = if (wb.length > 50) wb.take(50) + "..." else wb
                        // Strings over 50 characters become 53 after truncation, so they never get
                        // a token. For example a 30-character site shows one and a 45-character
                        // site does not.
                        val showToken = displayText.length < 40
                        // The chip click sends the full, untruncated website string, not the
                        // shortened display text.
                        AssistChip(
                            onClick = { onLinkClick(wb) },
                            label = { Text(text = displayText, maxLines = 1, fontFamily = FontFamily(Font(R.font.poppins)), fontSize = 10.sp) },
                            modifier = Modifier.heightIn(min = 32.dp),
                            colors = AssistChipDefaults.assistChipColors(
                                containerColor = chipBg,
                                labelColor = chipText
                            ),
                            border = BorderStroke(0.8.dp, chipBorder),
                            shape = RoundedCornerShape(20.dp),
                            trailingIcon = if (showToken) {
                                {
                                    // Trailing token text derived from the website string by
                                    // generateToken.
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(text = generateToken(wb), fontSize = 10.sp, color = textTertiary, fontFamily = FontFamily(
            Font(R.font.poppins)
        ))
                                    }
                                }
                            } else null
                        )
                    }
                }

                // Select All row
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = spacing.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox state is local: it starts unchecked when this row enters
                    // composition and is not read back from the view model.
                    var selectAll by rememberSaveable { mutableStateOf(false) }
                    // Toggling applies the new value to the full websites list, not just the
                    // filtered chips.
                    androidx.compose.material3.Checkbox(
                        checked = selectAll,
                        onCheckedChange = { checked ->
                            selectAll = checked
                            viewModel.setAllEnabled(websites, checked)
                        },
                        modifier = Modifier.size(28.dp)
                    )
                    // The two leading spaces act as the gap between the checkbox and its label.
                    Text(text = "  " + context.getString(com.ixnebex.huozhongvpn.R.string.select_all), color = textSecondary, fontSize = 12.sp)
                }

                // Spacing before the close button.
                Spacer(modifier = Modifier.height(spacing.dp))

                // Close button within expanded card
                // 次级描边按钮（高度42）
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = spacing.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    border = BorderStroke(0.8.dp, secondaryOutline),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
                ) {
                    // Closing only asks the caller to set the expanded flag to false.
                    androidx.compose.material3.Button(
                        onClick = { onWebsitesToggle(false) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(42.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = primaryText),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
                    ) {
                        // Localized "close" label in the Poppins font.
                        Text(context.getString(com.ixnebex.huozhongvpn.R.string.close), fontFamily = FontFamily(Font(R.font.poppins)), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = primaryText)
                    }
                }
            }
        }
    }
}

private fun generateToken(input: String): String {
    // kotlin.math.abs leaves Int.MIN_VALUE negative, so such a hash gives "-zik0zk" and the token
    // "@token-zik0".
    val hash = kotlin.math.abs(input.hashCode())
    // The largest positive Int is 6 base-36 digits long, so the take(5) below can cut one digit
    // off large hashes.
    val raw = hash.toString(36).lowercase()
    // Short results are padded with trailing zeros: a hash of 100 becomes "2s" and then "2s000",
    // and a hash of 0 becomes "00000".
    val padded = raw.padEnd(5, '0')
    // Always exactly 5 characters after the prefix, for example "@token2s000".
    return "@token" + padded.take(5)
}

/**
 * The split tunnel screen's body: the bypass switch, the apps card, the websites card with the
 * excluded websites, and the apply button, in a pull-to-refresh list under the top bar.
 */
@Composable
internal fun screenContent(
    isDark: Boolean,
    keyboardController: SoftwareKeyboardController?,
    navController: NavController,
    state: PullRefreshState,
    coroutineScope: CoroutineScope,
    isRefreshing: Boolean,
    onRefreshingChange: (Boolean) -> Unit,
    refreshApps: () -> Unit,
    locate: String,
    isProcessing: Boolean,
    onProcessingChange: (Boolean) -> Unit,
    isBypassActive: Boolean,
    homeViewModel: HomeViewModel,
    scaleFactor: Float,
    backgroundColor2: Color,
    splitTunnelingViewModel: SplitTunnelingViewModel,
    checkedWebsites: List<Domain>,
    vpnConnectionState: ConnectionState,
    isAppsToggleChecked: Boolean,
    onAppsToggleCheckedChange: (Boolean) -> Unit,
    searchAppResult: String,
    onSearchAppResultChange: (String) -> Unit,
    selectedApps: AppList,
    isDomainsToggleChecked: Boolean,
    onDomainsToggleCheckedChange: (Boolean) -> Unit,
    domainInputText: String,
    onDomainInputTextChange: (String) -> Unit,
    searchDomainResult: String,
    onSearchDomainResultChange: (String) -> Unit,
    FilterDomainsData: List<Domain>
) {
    // Responsive dimensions supply the horizontal padding around the list.
    val dimens = LocalResponsiveDimensions.current
    // Card colors shared by the websites header card and the domain list card.
    val cardColors = CardDefaults.cardColors(containerColor = if (!isDark) Color.White else Color(0xFF362C27))
    // Border shared by the two websites cards, chosen by the dark flag.
    val cardBorder = BorderStroke(0.5.dp, if (isDark) Color(0xFF483D37) else Color(0xFFE6E2E2))
    // Unlike SplitTunnelBody, this column has no tap-to-hide-keyboard handler or navigation-bar
    // padding; imePadding keeps the content above the keyboard.
    Column(
        modifier = Modifier.fillMaxSize().background(if (isDark) BG_DARK else BG_LIGHT).imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Same top bar and title as the State-holder version, using the plain locale string.
        TopBarBack(navController, isDark, locate, Strings.applicationMode(locate))
        // The refresh callback lives inside the PullRefreshState from the caller. This box only
        // attaches the gesture and shows the indicator from isRefreshing.
        Box(Modifier.fillMaxSize().padding(horizontal = dimens.horizontalPadding).pullRefresh(state)) {
            // All sections are LazyColumn items, so off-screen cards are composed only when
            // scrolled into view.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                item {
                    // The bypass switch card at the top of the list.
                    SettingsCard(isDark) {
                        // Same switch as in splitTunnelItems: the PC check picks the subtitle, and
                        // a tap sends the negated isBypassActive to HomeViewModel.
                        SettingRowSwitch(
                            title = Strings.bypassVPN(locate),
                            subtitle = if (deviceInfo.deviceType == "PC") Strings.splitTunnelWin(locate) else Strings.splitTunnel1(locate),
                            isDarkTheme = isDark,
                            isChecked = isBypassActive,
                        ) { homeViewModel.setSwitchState(!isBypassActive) }
                    }
                }
                // Gap of 18 dp times scaleFactor between the switch card and the apps card.
                item { Spacer(Modifier.height(18.dp * scaleFactor)) }
                item {
                    // The apps card gets the toggle and search values with their callbacks
                    // directly, so the caller keeps that state.
                    AppsCard(
                        isAppsToggleChecked, onAppsToggleCheckedChange, searchAppResult, onSearchAppResultChange,
                        selectedApps, backgroundColor2, isDark, scaleFactor, locate, splitTunnelingViewModel
                    )
                }
                // Gap between the apps card and the websites header card.
                item { Spacer(Modifier.height(18.dp * scaleFactor)) }
                item {
                    // Tapping anywhere on the header card flips the domains expansion flag through
                    // the callback.
                    Card(
                        onClick = { onDomainsToggleCheckedChange(!isDomainsToggleChecked) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        colors = cardColors,
                        border = cardBorder
                    ) {
                        // The header receives the names of all checked websites, so its count
                        // ignores any search, while its search field edits searchDomainResult for
                        // the list card below.
                        websitesCardContent(
                            scaleFactor, isDomainsToggleChecked, isDark, locate, backgroundColor2,
                            checkedWebsites.map { it.domainName }, searchDomainResult, onSearchDomainResultChange,
                            domainInputText, splitTunnelingViewModel, onDomainInputTextChange, keyboardController
                        )
                    }
                }
                // The gap and the domain list are added as list items only while the websites card
                // is expanded, so collapsing removes them from the LazyColumn entirely.
                if (isDomainsToggleChecked) {
                    // Gap of 10 dp between the websites header card and the domain list card.
                    item { Spacer(Modifier.height(10.dp)) }
                    item {
                        // The domain list card uses the same shape, colors and border as the
                        // header card.
                        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = cardColors, border = cardBorder) {
                            // The list card shows FilterDomainsData, the caller's filtered
                            // domains, rather than checkedWebsites.
                            WebsitesCardContent(scaleFactor, locate, isDark, FilterDomainsData, splitTunnelingViewModel, this)
                        }
                    }
                }
                // Gap before the apply button.
                item { Spacer(Modifier.height(18.dp * scaleFactor)) }
                // The apply button is always the last item; whether it is enabled follows
                // vpnConnectionState.
                item { ApplyButton(vpnConnectionState, scaleFactor, locate, homeViewModel, isDark) }
            }
            // Drawn after the LazyColumn so it sits on top of the list at the top center while
            // isRefreshing is true.
            PullRefreshIndicator(isRefreshing, state, Modifier.align(Alignment.TopCenter), contentColor = Color(0xFFFF6F00))
        }
    }
}
