/*
 * Builds the developer connection screen with Jetpack Compose. Connection collects StateFlows from
 * the injected DeveloperViewModel and LocaleManager and from the Home, Node and User view models
 * it is given. It then draws three cards (configuration, usage, database history) in one scrolling
 * column, plus an edit dialog while the developer view model's dialog flag is true. The private
 * card composables keep no state apart from the locale and only forward click lambdas. Connection
 * turns each lambda into a coroutine on the caller's scope that builds an action object and calls
 * run(). Some State holders go to those actions unread, so each action sees the value current when
 * it runs rather than the value from the last recomposition.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Recomposes whenever any collected flow emits. The coroutineScope it receives must outlive single
 * recompositions, because every click handler launches its action there; the only work started by
 * the screen itself is the one-off node refresh.
 */
@Composable
fun Connection(isDark: Boolean, coroutineScope: CoroutineScope, homeViewModel: HomeViewModel, nodeViewModel: NodeViewModel, userViewModel: UserViewModel) {
    // Both objects come from Koin through koinInject, so whether this is the same
    // DeveloperViewModel that UsageSection injects depends on how it is declared in the Koin
    // module.
    val localeManager = koinInject<LocaleManager>()
    val developerViewModel = koinInject<DeveloperViewModel>()
    // The locale is kept as a State holder as well as delegated, because ConnectionAutoSelect and
    // PingAndSelectListenMode take the holder itself.
    val localeState = localeManager.currentLocale.collectAsState()
    val currentLocale by localeState
    // Every dp and sp size in these cards is multiplied by this factor; for example, a factor of
    // 1.5 turns the 90 dp top padding into 135 dp.
    val scaleFactor = LocalScaleFactor.current

    // 开发者 ViewModel 状态
    val trafficUsage by developerViewModel.trafficUsage.collectAsState()
    val serverLimit by developerViewModel.serverLimit.collectAsState()
    val devConfig by developerViewModel.devConfig.collectAsState()
    val showConfigDialog by developerViewModel.showConfigEditDialog.collectAsState()
    // The holder goes to ConnectionAutoSelect, while the delegated value gates the Edit and
    // Connect buttons in ConfigurationSection.
    val isDevConfigState = homeViewModel.isDevConfig.collectAsState()
    val isDevConfig by isDevConfigState
    val historySize by developerViewModel.historySize.collectAsState()
    // When true, this disables the home-config button, so SetListenMode can only be started while
    // the flag is false.
    val isDev by homeViewModel.isDevListenMode.collectAsState()
    // The holder is handed to ConnectionAutoSelect; the delegated value drives both the
    // connect/disconnect branch and the isConnected flag.
    val connectionStateState = homeViewModel.connectionState.collectAsState()
    val connectionState by connectionStateState
    // The chosen node's IP; null while no node is selected.
    val selectProtocolState = homeViewModel.selectedNodeServerIP.collectAsState()
    val selectProtocol by selectProtocolState
    // Neither holder is read in this composable; both are only passed to actions launched from
    // clicks.
    val allNodesState = nodeViewModel.allNodes.collectAsState()
    val userRoleState = userViewModel.userRole.collectAsState()
    // 主题颜色
    val cardBackground = if (isDark) Color(0xFF2A2A2A) else Color.White
    val textColor = if (isDark) Color.White else Color(0xFF1F2937)
    val secondaryTextColor = Color(if (isDark) 0xFFB0B0B0 else 0xFF6B7280)

    // 计算使用率
    val usagePercentage = if (serverLimit > 0) {
        (trafficUsage.toFloat() / serverLimit).coerceIn(0f, 1f)
    } else 0f

    // Eases the bar from its previous fraction to the new one over 1000 ms. The target is
    // trafficUsage divided by serverLimit, clamped to 0..1: 750 of 1000 gives 0.75, 1500 of 1000
    // clamps to 1, and a limit of 0 or below yields 0 without dividing.
    val animatedUsagePercentage by animateFloatAsState(
        targetValue = usagePercentage,
        animationSpec = tween(1000)
    )

    // 初始化时调用 nodeViewmodel
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the refresh runs once when Connection enters composition and again
        // only if it leaves and re-enters, not on each recomposition.
        nodeViewModel.manualRefresh()
    }

    // Outer container filling the screen, with its content anchored to the top-start corner.
    Box(
        modifier = Modifier.Companion.fillMaxSize(),
        contentAlignment = Alignment.Companion.TopStart
    ) {
        // verticalScroll comes before padding in the chain, so the 90 dp top, 20 dp bottom and 20
        // dp side insets lie inside the scrollable content and scroll with it; the cards are
        // spaced 24 dp apart, scaled.
        Column(
            modifier = Modifier.Companion
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    top = 90.dp * scaleFactor,
                    bottom = 20.dp * scaleFactor
                )
                .padding(horizontal = 20.dp * scaleFactor),
            verticalArrangement = Arrangement.spacedBy(24.dp * scaleFactor),
            horizontalAlignment = Alignment.Companion.Start
        ) {
            // 配置部分
            ConfigurationSection(
                isDark = isDark,
                scaleFactor = scaleFactor,
                cardBackground = cardBackground,
                textColor = textColor,
                secondaryTextColor = secondaryTextColor,
                isDevConfig = isDevConfig,
                onConnectClick = {
                    coroutineScope.launch {
                        // A new UseOriginalConfig is built on every click. This is wired to the
                        // green connect button, which is enabled only while isDevConfig is true.
                        UseOriginalConfig(homeViewModel, developerViewModel).run()
                    }
                },
                onRefresh = {
                    coroutineScope.launch {
                        // Bound to the header icon of the configuration card. It receives State
                        // holders instead of values, so the action reads the node list, role,
                        // selection and connection state as they are when it runs.
                        ConnectionAutoSelect(
                            homeViewModel,
                            developerViewModel,
                            isDevConfigState,
                            selectProtocolState,
                            connectionStateState,
                            allNodesState,
                            userRoleState,
                            localeState
                        ).run()
                    }
                },
                onEdit5Click = {
                    // 未选择协议且不在连接中时发起连接，否则断开
                    if (selectProtocol == null && connectionState != ConnectionState.CONNECTING) {
                        // The branch is decided from values captured at the last recomposition.
                        // For example, with a node IP already selected, or while CONNECTING, the
                        // same button launches DisconnectConfirm instead. Because the button is
                        // disabled while CONNECTED, that branch is reached through a selected node
                        // or the CONNECTING state.
                        coroutineScope.launch {
                            // Takes the node list, role and locale as State holders, read when the
                            // coroutine runs.
                            PingAndSelectListenMode(homeViewModel, allNodesState, userRoleState, localeState).run()
                        }
                    } else {
                        coroutineScope.launch {
                            // Started only when a node IP is selected or a connection is in
                            // progress.
                            DisconnectConfirm(homeViewModel).run()
                        }
                    }
                },
                isDev = isDev,
                onHomeConfigClick = {
                    coroutineScope.launch {
                        // Reachable only while isDevListenMode is false, because the button is
                        // disabled otherwise.
                        SetListenMode(homeViewModel).run()
                    }
                },
                isConnected = connectionState == ConnectionState.CONNECTED
            )

            // 使用量部分
            UsageSection(
                isDark = isDark,
                scaleFactor = scaleFactor,
                cardBackground = cardBackground,
                textColor = textColor,
                secondaryTextColor = secondaryTextColor,
                trafficUsage = trafficUsage,
                serverLimit = serverLimit,
                usagePercentage = animatedUsagePercentage,
                onResetUsage = {
                    coroutineScope.launch {
                        // The usage card's reset button launches the same ClearHistoryAction as
                        // the history card's clear button below.
                        ClearHistoryAction(developerViewModel).run()
                    }
                }
            )
            // Takes the same colours and scale under different parameter names (scale,
            // subtitleColor), plus the history size collected above.
            DbHistorySection(
                isDark = isDark,
                scale = scaleFactor,
                cardBackground = cardBackground,
                textColor = textColor,
                subtitleColor = secondaryTextColor,
                onClear = {
                    coroutineScope.launch {
                        ClearHistoryAction(developerViewModel).run()
                    }
                },
                historySize = historySize
            )
        }
    }
    // 编辑配置对话框
    if (showConfigDialog) {
        // Shown only while the view model's showConfigEditDialog flow is true, so closing it
        // depends on the view model clearing that flag. On apply, the view model is updated and
        // the dev-config flag is set synchronously, and only then is applyConfigChange launched
        // with the new text.
        EnhancedEditConfigDialog(
            isDarkTheme = isDark,
            oriConfig = devConfig,
            onDismiss = {
                developerViewModel.onEditConfigDismiss()
            },
            onApply = { newConfig ->
                developerViewModel.onChangeConfigApply(newConfig)
                homeViewModel.setUseDevConfig()
                coroutineScope.launch {
                    // Runs in a coroutine on the caller's scope, after onChangeConfigApply and
                    // setUseDevConfig have already returned.
                    applyConfigChange(homeViewModel, newConfig)
                }
            }
        )
    }
}

/**
 * A stateless card: a title row with an icon button, a description, and two button rows. The
 * enable rules are orange Edit needs isDevConfig and not connected, green Connect needs only
 * isDevConfig, and red home-config needs isDev false; every click is forwarded unchanged to the
 * caller.
 */
@Composable
private fun ConfigurationSection(
    isDark: Boolean,
    scaleFactor: Float,
    cardBackground: Color,
    textColor: Color,
    secondaryTextColor: Color,
    isDevConfig: Boolean,
    onRefresh: () -> Unit,
    onConnectClick: () -> Unit,
    onEdit5Click: () -> Unit,
    isDev: Boolean,
    onHomeConfigClick: () -> Unit,
    isConnected: Boolean
) {
    // The locale is collected again here instead of being passed in, so this card recomposes on
    // its own when the locale changes.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // The visible shadow comes from the shadow modifier, with the Card's own elevation set to 0
    // dp. Both use the same 16 dp rounded shape so the shadow follows the card outline.
    Card(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(16.dp)
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(
            modifier = Modifier.padding(24.dp * scaleFactor),
            verticalArrangement = Arrangement.spacedBy(16.dp * scaleFactor),
            horizontalAlignment = Alignment.Start
        ) {
            // 标题行
            Row(
                modifier = Modifier.Companion.fillMaxWidth(),
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                Text(
                    text = Strings.configuration(currentLocale),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 18.sp * scaleFactor,
                        fontWeight = FontWeight.Companion.SemiBold
                    )
                )

                // The weighted spacer takes all leftover width, pushing the icon button to the
                // row's end.
                Spacer(modifier = Modifier.Companion.weight(1f))

                // 编辑按钮
                IconButton(
                    onClick = onRefresh,
                    modifier = Modifier.Companion.size(32.dp * scaleFactor)
                        .shadow(elevation = 12.dp, shape = CircleShape),
                ) {
                    // Shows an Edit glyph, but the click goes to onRefresh, which Connection binds
                    // to ConnectionAutoSelect.
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = "编辑配置",
                        tint = textColor,
                        modifier = Modifier.size(18.dp * scaleFactor)
                    )
                }
            }

            // 描述文本
            Text(
                text = Strings.devConfigDescription(currentLocale),
                style = TextStyle(
                    color = secondaryTextColor,
                    fontSize = 14.sp * scaleFactor,
                    fontWeight = FontWeight.Companion.Normal,
                    lineHeight = 20.sp * scaleFactor
                )
            )

            // 按钮行
            Column(
                modifier = Modifier.Companion.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp * scaleFactor)
            ) {
                // Both buttons have weight 1, so they split the row width equally after the 12 dp
                // gap.
                Row(
                    modifier = Modifier.Companion.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp * scaleFactor)
                ) {
                    // 编辑5服务器按钮
                    Button(
                        onClick = onEdit5Click,
                        modifier = Modifier.Companion.weight(1f),
                        enabled = isDevConfig && !isConnected,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF8C00),
                        )
                    ) {
                        Row(
                            verticalAlignment = Alignment.Companion.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Default.Edit,
                                contentDescription = "编辑服务器",
                                modifier = Modifier.size(16.dp * scaleFactor)
                            )
                            Spacer(modifier = Modifier.width(8.dp * scaleFactor))
                            Text(
                                text = Strings.getServerText(currentLocale, "Edit", 5),
                                fontSize = 14.sp * scaleFactor,
                                fontWeight = FontWeight.Companion.Medium
                            )
                        }
                    }
                    // 连接5服务器按钮
                    Button(
                        onClick = onConnectClick,
                        modifier = Modifier.Companion.weight(1f),
                        enabled = isDevConfig,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF4CAF50),
                        )
                    ) {
                        Row(
                            verticalAlignment = Alignment.Companion.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Default.PlayArrow,
                                contentDescription = "连接服务器",
                                modifier = Modifier.size(16.dp * scaleFactor)
                            )
                            Spacer(modifier = Modifier.width(8.dp * scaleFactor))
                            Text(
                                text = Strings.getServerText(currentLocale, "Connect", 5),
                                fontSize = 14.sp * scaleFactor,
                                fontWeight = FontWeight.Companion.Medium
                            )
                        }
                    }
                }
                // The single weighted button fills the whole second row.
                Row(
                    modifier = Modifier.Companion.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp * scaleFactor)
                ) {
                    // Labelled with Strings.homeConfig and a delete icon; Connection wires its
                    // click to SetListenMode.
                    Button(
                        onClick = onHomeConfigClick,
                        modifier = Modifier.Companion.weight(1f),
                        enabled = !isDev,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFe2013d),
                        )
                    ) {
                        Row(
                            verticalAlignment = Alignment.Companion.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Default.Delete,
                                contentDescription = "删除开发模式数据",
                                modifier = Modifier.size(16.dp * scaleFactor)
                            )
                            Spacer(modifier = Modifier.width(8.dp * scaleFactor))
                            Text(
                                text = Strings.homeConfig(currentLocale),
                                fontSize = 14.sp * scaleFactor,
                                fontWeight = FontWeight.Companion.Medium
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows formatted usage, the limit or a "No Plan" label, and a progress bar. usagePercentage
 * arrives already clamped and animated by Connection, so this card only draws it.
 */
@Composable
private fun UsageSection(
    isDark: Boolean,
    scaleFactor: Float,
    cardBackground: Color,
    textColor: Color,
    secondaryTextColor: Color,
    trafficUsage: Long,
    serverLimit: Long,
    usagePercentage: Float,
    onResetUsage: () -> Unit
) {
    // Injected only to reach formatBytes, which converts the raw Long byte counts into display
    // text.
    val developerViewModel = koinInject<DeveloperViewModel>()
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    Card(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(16.dp)
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // Used only as the ambient colour of the reset button's shadow, stronger in dark theme
        // (alpha 0.3) than in light (0.1).
        val shadowColor = if (isDark) Color.Black.copy(alpha = 0.3f) else Color.Black.copy(alpha = 0.1f)

        Column(
            modifier = Modifier.padding(24.dp * scaleFactor),
            verticalArrangement = Arrangement.spacedBy(16.dp * scaleFactor),
            horizontalAlignment = Alignment.Companion.Start
        ) {
            // 标题行
            Row(
                modifier = Modifier.Companion.fillMaxWidth(),
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                Text(
                    text = Strings.yourUsage(currentLocale),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 18.sp * scaleFactor,
                        fontWeight = FontWeight.Companion.SemiBold
                    )
                )

                // Pushes the reset button to the end of the title row.
                Spacer(modifier = Modifier.Companion.weight(1f))

                // 重置按钮
                Button(
                    onClick = onResetUsage,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent
                    ),
                    contentPadding = PaddingValues(
                        horizontal = 12.dp * scaleFactor,
                        vertical = 6.dp * scaleFactor
                    ),
                    modifier = Modifier.Companion
                        .background(
                            if (isDark) Color(0xFF2C2C2E) else Color(0xFFF0F0F0)
                        )
                        .shadow(elevation = 12.dp, shape = CircleShape, ambientColor = shadowColor)
                ) {
                    Row(
                        verticalAlignment = Alignment.Companion.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Default.Refresh,
                            contentDescription = "清除数据",
                            tint = textColor,
                            modifier = Modifier.size(16.dp * scaleFactor)
                        )
                        Spacer(modifier = Modifier.width(4.dp * scaleFactor))
                        Text(
                            text = Strings.reset(currentLocale),
                            fontSize = 14.sp * scaleFactor,
                            fontWeight = FontWeight.Companion.Medium,
                            color = textColor
                        )
                    }
                }
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp * scaleFactor)
            ) {
                // 流量数值显示
                Row(
                    modifier = Modifier.Companion.fillMaxWidth(),
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    // Current usage, formatted by the view model.
                    Text(
                        text = developerViewModel.formatBytes(trafficUsage),
                        style = TextStyle(
                            color = textColor,
                            fontSize = 20.sp * scaleFactor,
                            fontWeight = FontWeight.Companion.SemiBold
                        )
                    )

                    Spacer(modifier = Modifier.Companion.weight(1f))

                    // A limit of 0 or below shows the "No Plan" text instead of a formatted size,
                    // matching the zero-limit case that pins the bar at 0.
                    Text(
                        text = if (serverLimit > 0) {
                            developerViewModel.formatBytes(serverLimit)
                        } else {
                            Strings.getServerText(currentLocale, "No Plan", 5)
                        },
                        style = TextStyle(
                            color = secondaryTextColor,
                            fontSize = 14.sp * scaleFactor,
                            fontWeight = FontWeight.Companion.Normal
                        )
                    )

                    Text(
                        text = " / ",
                        style = TextStyle(
                            color = secondaryTextColor,
                            fontSize = 14.sp * scaleFactor,
                            fontWeight = FontWeight.Companion.Normal
                        )
                    )
                }

                // 进度条
                Box(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .height(6.dp * scaleFactor)
                        .background(
                            if (isDark) Color(0xFF3C3C43) else Color(0xFFF0F0F0),
                            RoundedCornerShape(3.dp * scaleFactor)
                        )
                ) {
                    // The red fill is drawn only for a positive fraction. fillMaxWidth takes it as
                    // a share of the 6 dp track, so 0.4 fills 40% of the width.
                    if (usagePercentage > 0) {
                        Box(
                            modifier = Modifier.Companion
                                .fillMaxHeight()
                                .fillMaxWidth(usagePercentage)
                                .background(
                                    Color(0xFFFF3B30),
                                    RoundedCornerShape(3.dp * scaleFactor)
                                )
                        )
                    }
                }
            }
        }
    }
}

/**
 * A stateless card showing the current history size and one clear button whose click is forwarded
 * to onClear.
 */
@Composable
private fun DbHistorySection(
    isDark: Boolean,
    scale: Float,
    cardBackground: Color,
    textColor: Color,
    subtitleColor: Color,
    onClear: () -> Unit,
    historySize: Int
) {
    val localeManager = koinInject<LocaleManager>()
    // Kept as a State holder because DbHistoryEditButtonContent takes the holder, not the locale
    // value.
    val localeState = localeManager.currentLocale.collectAsState()
    val currentLocale by localeState

    Card(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(16.dp)
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(
            modifier = Modifier.padding(24.dp * scale),
            verticalArrangement = Arrangement.spacedBy(16.dp * scale),
            horizontalAlignment = Alignment.Companion.Start
        ) {
            // 标题行
            Row(
                modifier = Modifier.Companion.fillMaxWidth(),
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                Text(
                    text = Strings.databaseHistory(currentLocale),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Companion.SemiBold
                    )
                )

                Spacer(modifier = Modifier.Companion.weight(1f))
            }

            // 描述文本
            Text(
                text = Strings.currentHistorySize(currentLocale, historySize),
                style = TextStyle(
                    color = subtitleColor,
                    fontSize = 14.sp * scale,
                    fontWeight = FontWeight.Companion.Normal,
                    lineHeight = 20.sp * scale
                )
            )

            // Top-aligned row holding one weighted button, which therefore spans the full width.
            Row(
                modifier = Modifier.Companion.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp * scale),
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    onClick = onClear,
                    modifier = Modifier.Companion.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00))
                ) {
                    // Receives the scale and the locale State holder rather than a locale value.
                    DbHistoryEditButtonContent(scale, localeState)
                }
            }
        }
    }
}

/**
 * Holds an editable copy of oriConfig in a MutableState and passes that holder on to
 * EditConfigDialogColumnContent, so the content composable gets both the text and the means to
 * change it. Dismissal and apply are handed straight to the caller's callbacks.
 */
@Composable
private fun EnhancedEditConfigDialog(
    isDarkTheme: Boolean,
    oriConfig: String,
    onDismiss: () -> Unit,
    onApply: (String) -> Unit
) {
    // ✅ 使用内部状态来管理文本
    val configText = remember { mutableStateOf(oriConfig) }

    // ✅ 当传入的 oriConfig 改变时，更新内部状态
    LaunchedEffect(oriConfig) {
        // Without a key, remember keeps the first oriConfig across recompositions; this effect
        // overwrites the local text whenever oriConfig changes, discarding unsaved edits. It also
        // runs on first composition, writing the same value.
        configText.value = oriConfig
    }

    // Same palette as Connection, derived here from the dialog's own theme flag.
    val cardColor = if (isDarkTheme) Color(0xFF2A2A2A) else Color.White
    val textColor = if (isDarkTheme) Color.White else Color(0xFF1F2937)
    val subtitleColor = Color(if (isDarkTheme) 0xFFB0B0B0 else 0xFF6B7280)
    val localeManager = koinInject<LocaleManager>()
    val localeState = localeManager.currentLocale.collectAsState()
    // Can be null when no software keyboard controller is available, hence the safe call in the
    // tap handler.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Turning off the platform default width lets the card take the full width minus its 16 dp
    // padding. A dismiss request from the system goes straight to onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(16.dp)
                .shadow(elevation = 8.dp, shape = RoundedCornerShape(20.dp))
                // 点击卡片空白处时收起软键盘
                .pointerInput(Unit) {
                    // Keyed on Unit, so the detector is installed once and keeps the controller
                    // captured at first composition.
                    detectTapGestures(onTap = { keyboardController?.hide() })
                },
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = cardColor)
        ) {
            // Receives the locale as a State holder and the shared MutableState, together with
            // both callbacks.
            EditConfigDialogColumnContent(
                onDismiss = onDismiss,
                subtitleColor = subtitleColor,
                textColor = textColor,
                currentLocale = localeState,
                isDarkTheme = isDarkTheme,
                configText = configText,
                onApply = onApply
            )
        }
    }
}
