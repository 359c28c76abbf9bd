/*
 * Renders a developer screen that shows Xray core log entries held by DeveloperViewModel and lets
 * the user start or stop capture, clear entries and toggle auto-scroll. XrayLogsScreen collects
 * three StateFlows from the view model. It passes their values down to a header card and then to
 * either an empty-state card or a lazy list of per-entry cards, and routes button taps back as
 * view-model calls. Every composable here pulls a LocaleManager from the current Koin scope and
 * collects its locale, so text fonts follow locale changes. Sizes are multiplied by a scale factor
 * from LocalScaleFactor, so 16 * scale with scale 1.25 gives 20 dp, and each entry's styling is
 * chosen from its LogLevel and whether its tag starts with GoLog.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel
import com.ixnebex.huozhongvpn.logging.DeveloperLog
import com.ixnebex.huozhongvpn.logging.LogLevel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.currentKoinScope

/**
 * Shown in place of the list when there are no entries. isLogging only switches the two text lines
 * between a waiting message and a prompt to start. The caller's modifier lets the card fill the
 * remaining height so its content centers in that space.
 */
@Composable
private fun EmptyXrayLogsState(
    isDarkTheme: Boolean,
    scale: Float,
    isLogging: Boolean,
    modifier: Modifier = Modifier
) {
    val koin = currentKoinScope()
    // The LocaleManager lookup is remembered with the Koin scope as key, so it runs once per scope
    // rather than on every recomposition. Collecting currentLocale below makes this composable
    // recompose and pick a new font through getFontForLocale whenever the locale value changes.
    val localeManager = remember(koin) { koin.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()

    // The card surface is near-black in dark theme and white in light theme, with elevation 2 *
    // scale dp, half of the header card's 4 * scale.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape((16 * scale).dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme) Color(0xFF1E1E1E) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = (2 * scale).dp)
    ) {
        // A Box with fillMaxSize inside the Card centers the text column both horizontally and
        // vertically within whatever height the caller's modifier gave the card.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy((16 * scale).dp)
            ) {
                Text(
                    text = if (isLogging) "Waiting for Xray logs..." else "No Xray logs available",
                    style = TextStyle(
                        fontSize = (20 * scale).sp,
                        fontWeight = FontWeight.SemiBold,
                        color = if (isDarkTheme) Color(0xFFE5E7EB) else Color(0xFF111827),
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )

                Text(
                    text = if (isLogging)
                        "GoLog entries will appear here when Xray core is active"
                    else
                        "Tap 'Start' to begin monitoring Xray core logs",
                    style = TextStyle(
                        fontSize = (14 * scale).sp,
                        fontWeight = FontWeight.Normal,
                        color = if (isDarkTheme) Color(0xFF9CA3AF) else Color(0xFF6B7280),
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
    }
}

/**
 * Top card with a status pill, title, entry count, Start/Stop and Clear buttons, and the
 * auto-scroll chip. It holds no state of its own, so every label and colour is derived from its
 * parameters and each tap is forwarded to a callback supplied by XrayLogsScreen.
 */
@Composable
private fun XrayHeaderCard(
    isDarkTheme: Boolean,
    scale: Float,
    isLogging: Boolean,
    logsCount: Int,
    autoScroll: Boolean,
    onStartStop: () -> Unit,
    onClear: () -> Unit,
    onToggleAutoScroll: () -> Unit
) {
    val koin = currentKoinScope()
    val localeManager = remember(koin) { koin.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape((16 * scale).dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme) Color(0xFF1E1E1E) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = (4 * scale).dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding((20 * scale).dp),
            verticalArrangement = Arrangement.spacedBy((16 * scale).dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Status pill: green background with a white dot while isLogging is true,
                        // and grey with a light grey dot otherwise. RoundedCornerShape(50) is a 50
                        // percent corner, so the short ends are fully rounded whatever the pill's
                        // height.
                        Row(
                            modifier = Modifier
                                .background(
                                    if (isLogging) Color(0xFF10B981) else Color(0xFF6B7280),
                                    RoundedCornerShape(50)
                                )
                                .padding(horizontal = (12 * scale).dp, vertical = (8 * scale).dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size((10 * scale).dp)
                                    .background(
                                        if (isLogging) Color.White else Color(0xFFE5E7EB),
                                        CircleShape
                                    )
                            )

                            Spacer(modifier = Modifier.width((8 * scale).dp))

                            Text(
                                text = if (isLogging) "LIVE" else "STOPPED",
                                style = TextStyle(
                                    fontSize = (12 * scale).sp,
                                    fontWeight = FontWeight.Bold,
                                    color = Color.White,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }

                        Spacer(modifier = Modifier.width((16 * scale).dp))

                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "Xray Core Logs",
                                style = TextStyle(
                                    fontSize = (18 * scale).sp,
                                    fontWeight = FontWeight.Bold,
                                    color = if (isDarkTheme) Color(0xFFE5E7EB) else Color(0xFF111827),
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )

                            // logsCount is the size of the whole entry list passed from
                            // XrayLogsScreen, so it counts every entry regardless of its tag. For
                            // example, 3 entries give "3 GoLog entries captured".
                            Text(
                                text = "$logsCount GoLog entries captured",
                                style = TextStyle(
                                    fontSize = (14 * scale).sp,
                                    fontWeight = FontWeight.Medium,
                                    color = if (isDarkTheme) Color(0xFFD1D5DB) else Color(0xFF374151),
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            )
                        }
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy((8 * scale).dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Label and colour flip with isLogging: red Stop while live, orange Start
                    // while stopped. The callback decides which view-model call to make, so this
                    // button only reports the tap.
                    ActionButton(
                        text = if (isLogging) "Stop" else "Start",
                        background = if (isLogging) Color(0xFFEF4444) else Color(0xFFFF6F00),
                        scale = scale,
                        onClick = onStartStop
                    )

                    ActionButton(
                        text = "Clear",
                        background = Color(0xFF6B7280),
                        scale = scale,
                        onClick = onClear
                    )
                }
            }

            // Filter/Options row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The chip reflects the autoScroll flag from the view model. Its label and
                // selected state change only after the toggle callback updates that flag and the
                // new value flows back down through XrayLogsScreen.
                FilterChip(
                    text = "Auto-scroll: ${if (autoScroll) "ON" else "OFF"}",
                    scale = scale,
                    selected = autoScroll,
                    onClick = onToggleAutoScroll
                )
            }
        }
    }
}

/**
 * Draws one entry as a bordered card: a row with the level badge, the tag or core badge, and the
 * timestamp, then the message below. All colour choices come from log.level. The when expressions
 * have no else branch, so adding a LogLevel value makes each of them fail to compile until a
 * colour is given for it.
 */
@Composable
fun XrayLogItem(
    log: DeveloperLog,
    isDarkTheme: Boolean,
    scale: Float
) {
    val koin = currentKoinScope()
    val localeManager = remember(koin) { koin.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()

    // The background is a dark tint of the level's hue in dark theme and a pale tint in light
    // theme. DEBUG and VERBOSE share the same green pair.
    val backgroundColor = when (log.level) {
        LogLevel.ERROR -> if (isDarkTheme) Color(0xFF2A1A1A) else Color(0xFFFEF2F2)
        LogLevel.WARNING -> if (isDarkTheme) Color(0xFF2A2419) else Color(0xFFFFFBEB)
        LogLevel.INFO -> if (isDarkTheme) Color(0xFF1A1F2A) else Color(0xFFF0F9FF)
        LogLevel.DEBUG, LogLevel.VERBOSE -> if (isDarkTheme) Color(0xFF1A2A1A) else Color(0xFFF0FDF4)
    }

    // The border uses the level's hue at alpha 0.2, so an ERROR entry gets a faint red outline 1
    // dp wide at scale 1 and 1.5 dp at scale 1.5.
    val borderColor = when (log.level) {
        LogLevel.ERROR -> Color(0xFFE53E3E)
        LogLevel.WARNING -> Color(0xFFFF6F00)
        LogLevel.INFO -> Color(0xFF3B82F6)
        LogLevel.DEBUG, LogLevel.VERBOSE -> Color(0xFF10B981)
    }.copy(alpha = 0.2f)

    // Special styling for Xray logs
    val isXrayLog = log.tag.startsWith("GoLog", ignoreCase = true)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape((12 * scale).dp),
        colors = CardDefaults.cardColors(containerColor = backgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = (2 * scale).dp),
        border = BorderStroke(width = (1 * scale).dp, color = borderColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding((16 * scale).dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy((12 * scale).dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    XrayLogLevelBadge(
                        level = log.level,
                        scale = scale
                    )

                    // The tag match ignores case and checks only the prefix, so "golog" and
                    // "GoLogCore" both get the fixed XRAY CORE badge and the tag text itself is
                    // not shown. Any other tag goes through XrayTagBadge and is shown as is.
                    if (isXrayLog) {
                        // Special badge for Xray logs
                        Text(
                            text = "XRAY CORE",
                            modifier = Modifier
                                .background(Color(0xFF10B981).copy(alpha = 0.15f), RoundedCornerShape((6 * scale).dp))
                                .padding(horizontal = (8 * scale).dp, vertical = (4 * scale).dp),
                            style = TextStyle(
                                fontSize = (11 * scale).sp,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFF10B981),
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    } else {
                        XrayTagBadge(
                            tag = log.tag,
                            isDarkTheme = isDarkTheme,
                            scale = scale
                        )
                    }
                }

                // log.timestamp is displayed exactly as stored, in monospace, with no parsing or
                // formatting in this composable.
                Text(
                    text = log.timestamp,
                    modifier = Modifier
                        .background(
                            if (isDarkTheme) Color(0xFF374151) else Color(0xFFF3F4F6),
                            RoundedCornerShape((6 * scale).dp)
                        )
                        .padding(horizontal = (8 * scale).dp, vertical = (4 * scale).dp),
                    style = TextStyle(
                        fontSize = (11 * scale).sp,
                        fontWeight = FontWeight.Medium,
                        color = if (isDarkTheme) Color(0xFF9CA3AF) else Color(0xFF6B7280),
                        fontFamily = FontFamily.Monospace
                    )
                )
            }

            Spacer(modifier = Modifier.height((12 * scale).dp))

            // SelectionContainer lets the user select and copy the message text. The message is
            // drawn in the level's hue at full opacity, the same hue the border uses at alpha 0.2.
            SelectionContainer {
                Text(
                    text = log.message,
                    style = TextStyle(
                        fontSize = (13 * scale).sp,
                        lineHeight = (16 * scale).sp,
                        color = when (log.level) {
                            LogLevel.ERROR -> Color(0xFFE53E3E)
                            LogLevel.WARNING -> Color(0xFFFF6F00)
                            LogLevel.INFO -> Color(0xFF3B82F6)
                            LogLevel.DEBUG, LogLevel.VERBOSE -> Color(0xFF10B981)
                        },
                        fontFamily = FontFamily.Monospace
                    )
                )
            }
        }
    }
}

/**
 * A pill showing the enum name, for example "WARNING", with text in the level's hue and a
 * background of the same hue at alpha 0.15. The two when expressions map levels identically and
 * differ only by the alpha applied afterwards.
 */
@Composable
private fun XrayLogLevelBadge(level: LogLevel, scale: Float) {
    val koin = currentKoinScope()
    val localeManager = remember(koin) { koin.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()

    val textColor = when (level) {
        LogLevel.ERROR -> Color(0xFFE53E3E)
        LogLevel.WARNING -> Color(0xFFFF6F00)
        LogLevel.INFO -> Color(0xFF3B82F6)
        LogLevel.DEBUG, LogLevel.VERBOSE -> Color(0xFF10B981)
    }

    val backgroundColor = when (level) {
        LogLevel.ERROR -> Color(0xFFE53E3E)
        LogLevel.WARNING -> Color(0xFFFF6F00)
        LogLevel.INFO -> Color(0xFF3B82F6)
        LogLevel.DEBUG, LogLevel.VERBOSE -> Color(0xFF10B981)
    }.copy(alpha = 0.15f)

    Text(
        text = level.name,
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape((6 * scale).dp))
            .padding(horizontal = (8 * scale).dp, vertical = (4 * scale).dp),
        style = TextStyle(
            fontSize = (12 * scale).sp,
            fontWeight = FontWeight.Bold,
            color = textColor,
            fontFamily = getFontForLocale(currentLocale)
        )
    )
}

/**
 * Entry point of the screen. It gets DeveloperViewModel from Koin, turns its three StateFlows into
 * Compose state, and lays out the header above either the empty card or the list. The only state
 * it owns is the lazy list's scroll position.
 */
@Composable
fun XrayLogsScreen(isDarkTheme: Boolean) {
    val koin = currentKoinScope()
    // remember keyed on the Koin scope keeps the same view model across recompositions. The values
    // collected below drive every child, so start, clear and toggle actions show on screen only
    // once the view model updates these flows.
    val viewModel = remember(koin) { koin.get<DeveloperViewModel>() }
    val scale = LocalScaleFactor.current
    val isXrayLogging by viewModel.isXrayLogging.collectAsState()
    val xrayLogs by viewModel.xrayLogEntries.collectAsState()
    val autoScroll by viewModel.xrayAutoScroll.collectAsState()
    // listState is created before the empty/non-empty branch, so it stays remembered at the same
    // position even while the empty card replaces the list.
    val listState = rememberLazyListState()

    // Auto-scroll to the first item when new logs arrive
    LaunchedEffect(xrayLogs.size, autoScroll) {
        // The effect restarts only when the entry count or the autoScroll flag changes, and
        // isXrayLogging is checked at that moment. Going from 5 to 6 entries while live with
        // auto-scroll on animates to index 0, the top of the list. A change that keeps the count
        // at 6 does not scroll, and after Clear the count is 0 so nothing happens.
        if (xrayLogs.isNotEmpty() && autoScroll && isXrayLogging) {
            listState.animateScrollToItem(0)
        }
    }

    // The outer box reserves 30 * scale dp at the bottom; at scale 1.2 that is 36 dp below the
    // list or empty card.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = (30 * scale).dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy((12 * scale).dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .padding(vertical = (16 * scale).dp),
                verticalArrangement = Arrangement.spacedBy((12 * scale).dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Header Card
                XrayHeaderCard(
                    isDarkTheme = isDarkTheme,
                    scale = scale,
                    isLogging = isXrayLogging,
                    logsCount = xrayLogs.size,
                    autoScroll = autoScroll,
                    onStartStop = {
                        if (isXrayLogging) {
                            // The branch reads isXrayLogging as last collected, so the tap stops
                            // capture when the header shows LIVE and starts it when the header
                            // shows STOPPED.
                            viewModel.stopXrayLogging()
                        } else {
                            viewModel.startXrayLogging()
                        }
                    },
                    onClear = {
                        viewModel.clearXrayLogs()
                    },
                    onToggleAutoScroll = {
                        viewModel.toggleXrayAutoScroll()
                    }
                )
            }
            // Logs List
            if (xrayLogs.isEmpty()) {
                // With no entries, the empty card takes the rest of the height instead of the
                // list, so the footer card is not shown either.
                EmptyXrayLogsState(
                    isDarkTheme = isDarkTheme,
                    scale = scale,
                    isLogging = isXrayLogging,
                    modifier = Modifier.Companion.fillMaxSize()
                )
            } else {
                // The list fills the height left below the header and uses the hoisted listState,
                // which lets the auto-scroll effect above move it.
                LazyColumn(
                    modifier = Modifier.Companion.fillMaxSize(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy((8 * scale).dp)
                ) {
                    // One XrayLogItem is emitted per entry, in the order of xrayLogs. No key is
                    // given, so rows are identified by their position in the list.
                    items(xrayLogs) { log ->
                        XrayLogItem(
                            log = log,
                            isDarkTheme = isDarkTheme,
                            scale = scale
                        )
                    }

                    // One static footer card follows the last entry. It is a lazy-list item, so it
                    // scrolls with the entries and sits one index past them.
                    item {
                        // Footer with scroll info
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = (16 * scale).dp),
                            shape = RoundedCornerShape((12 * scale).dp),
                            colors = CardDefaults.cardColors(
                                containerColor = Color(0xFF22C55E).copy(alpha = 0.1f)
                            )
                        ) {
                            Text(
                                modifier = Modifier.padding(horizontal = (12 * scale).dp, vertical = (16 * scale).dp),
                                text = "Output the latest logs...",
                                style = TextStyle(
                                    fontSize = (16 * scale).sp,
                                    fontWeight = FontWeight.Medium,
                                    color = Color(0xFF22C55E),
                                    textAlign = TextAlign.Center
                                ),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Compact tag for Xray logs
 */
@Composable
private fun XrayTagBadge(
    tag: String,
    isDarkTheme: Boolean,
    scale: Float
) {
    // Used only for entries whose tag does not start with GoLog. It shows the raw tag in orange on
    // an orange background at alpha 0.1, with the locale font like the other badges.
    val koin = currentKoinScope()
    val localeManager = remember(koin) { koin.get<LocaleManager>() }
    val currentLocale by localeManager.currentLocale.collectAsState()

    Text(
        text = tag,
        modifier = Modifier
            .background(
                Color(0xFFFF6F00).copy(alpha = 0.1f),
                RoundedCornerShape((6 * scale).dp)
            )
            .padding(horizontal = (8 * scale).dp, vertical = (4 * scale).dp),
        style = TextStyle(
            fontSize = (12 * scale).sp,
            fontWeight = FontWeight.Medium,
            color = Color(0xFFFF6F00),
            fontFamily = getFontForLocale(currentLocale)
        )
    )
}
