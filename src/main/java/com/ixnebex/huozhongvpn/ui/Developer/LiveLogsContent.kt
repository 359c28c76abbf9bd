/*
 * Renders the live log screen of a developer panel. It reads its state from a Koin-injected
 * DeveloperViewModel and shows a header card with status, count and Start/Stop/Clear actions, a
 * filter card with a tag field and an auto-scroll toggle, and then either an empty-state card or a
 * scrolling list of log cards. LiveLogsContent collects the view model's flows as Compose state
 * and passes plain values and callbacks down. The card composables keep no state of their own, and
 * user actions go back to the view model through those callbacks. Every size is multiplied by the
 * shared scale factor, and most text takes its font from getFontForLocale.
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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VerticalAlignBottom
import androidx.compose.material.icons.filled.VerticalAlignCenter
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel
import com.ixnebex.huozhongvpn.logging.DeveloperLog
import com.ixnebex.huozhongvpn.logging.LogLevel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject

/**
 * Shown in place of the log list when there are no entries. isLogging switches both lines between
 * a "waiting" message and a prompt to press Start. The caller supplies the modifier, and
 * LiveLogsContent passes fillMaxSize so the card takes the space below the filter card.
 */
@Composable
private fun EmptyLogsState(
    isDarkTheme: Boolean,
    scale: Float,
    isLogging: Boolean,
    modifier: Modifier = Modifier
) {
    // The locale is collected as state, so a locale change recomposes this card and
    // getFontForLocale returns the matching font. The other cards and badges here use the same
    // pattern.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // Corner radius and elevation scale with the UI. For example, scale 1.5 gives 24.dp corners
    // and 3.dp elevation.
    val cardCornerRadius = 16.dp * scale
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(cardCornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme) Color(0xFF1E1E1E) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp * scale)
    ) {
        // A fillMaxSize box with Center alignment centers the two text lines both ways inside the
        // card. This only has an effect when the card itself receives a bounded size from its
        // modifier.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The 16.dp gap (times scale) separates the title from the hint line.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp * scale),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both the title and its color depend only on isLogging and isDarkTheme, not on
                // the log count.
                Text(
                    text = if (isLogging) "Waiting for logs..." else "No logs available",
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFE5E7EB) else Color(0xFF111827),
                        fontSize = 20.sp * scale,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
                Text(
                    text = if (isLogging) "Live log output will appear here" else "Tap 'Start' to begin monitoring",
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFF9CA3AF) else Color(0xFF6B7280),
                        fontSize = 14.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }
        }
    }
}

/**
 * Stateless header that only displays the values it is given. isLogging drives the pill color, the
 * LIVE/STOPPED label, and the Stop/Start button text and color. The two callbacks are forwarded
 * unchanged to ActionButton, so deciding whether to start or stop is left to the caller.
 */
@Composable
private fun LogsHeaderCard(
    isDarkTheme: Boolean,
    scale: Float,
    isLogging: Boolean,
    logsCount: Int,
    onStartStop: () -> Unit,
    onClear: () -> Unit
) {
    // Collected so the labels recompose with the font for the current locale.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    // This card uses elevation 4.dp (scaled), above the 2.dp of the other cards.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp * scale),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme) Color(0xFF1E1E1E) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp * scale)
    ) {
        // Header Row
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp * scale)
        ) {
            // Left side - Status and Info
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Live indicator
                Row(
                    modifier = Modifier
                        .background(
                            color = if (isLogging) Color(0xFF10B981) else Color(0xFF6B7280),
                            shape = RoundedCornerShape(50)
                        )
                        .padding(horizontal = 12.dp * scale, vertical = 8.dp * scale),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Status dot inside the pill, 10.dp times scale, whose color also follows
                    // isLogging.
                    Box(
                        modifier = Modifier
                            .size(10.dp * scale)
                            .background(
                                color = if (isLogging) Color.White else Color(0xFFE5E7EB),
                                shape = CircleShape
                            )
                    )
                    // Gap between the dot and the LIVE/STOPPED text.
                    Spacer(Modifier.width(8.dp * scale))
                    // The label is fixed English text, but it still uses the locale font.
                    Text(
                        text = if (isLogging) "LIVE" else "STOPPED",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                // Separates the status pill from the count text.
                Spacer(Modifier.width(16.dp * scale))

                // Logs count
                Text(
                    text = "$logsCount logs collected",
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFD1D5DB) else Color(0xFF374151),
                        fontSize = 14.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = getFontForLocale(currentLocale)
                    )
                )
            }

            // Right side - Controls
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp * scale),
                verticalAlignment = Alignment.Top
            ) {
                // onStartStop is passed straight through. The handler in LiveLogsContent chooses
                // stop or start from the isLogging value captured at the last recomposition.
                ActionButton(
                    text = if (isLogging) "Stop" else "Start",
                    background = if (isLogging) Color(0xFFEF4444) else Color(0xFFFF6F00),
                    scale = scale,
                    onClick = onStartStop
                )

                // Clear is always shown and enabled, whatever the logging state or count.
                ActionButton(
                    text = "Clear",
                    background = Color(0xFF6B7280),
                    scale = scale,
                    onClick = onClear
                )
            }
        }
    }
}


/**
 * Stateless filter card. The text field shows tagFilter as given and sends each edit to
 * onTagChanged, so what appears depends on the caller feeding the new value back. The toggle
 * button only calls onToggleAutoScroll; its look comes from the autoScroll value passed in.
 */
@Composable
private fun LogsFiltersCard(
    isDarkTheme: Boolean,
    scale: Float,
    tagFilter: String,
    autoScroll: Boolean,
    onTagChanged: (String) -> Unit,
    onToggleAutoScroll: () -> Unit
) {
    // Locale state for the field label, placeholder and button text.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    // The keyboard controller can be null when no software keyboard is available, which is why
    // onDone uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Same card style as the empty state: theme-based container color and 2.dp scaled elevation.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp * scale),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme) Color(0xFF1E1E1E) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp * scale)
    ) {
        // The 20.dp arrangement only affects spacing between multiple children; the column
        // currently holds one row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp * scale),
            verticalArrangement = Arrangement.spacedBy(20.dp * scale)
        ) {
            // The text field has weight(1f), so it takes whatever width the toggle button leaves
            // in this row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp * scale),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tag Filter
                OutlinedTextField(
                    value = tagFilter,
                    onValueChange = onTagChanged,
                    label = {
                        Text(
                            "Filter by tag",
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    },
                    placeholder = {
                        Text(
                            "Enter tag name...",
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp * scale),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                    }),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = Color(0xFF3B82F6),
                        unfocusedBorderColor = Color(0xFF0F172A)
                    )
                )

                // Auto-scroll Toggle
                OutlinedButton(
                    onClick = onToggleAutoScroll,
                    shape = RoundedCornerShape(12.dp * scale),
                    border = BorderStroke(
                        width = 1.dp * scale,
                        color = if (autoScroll) Color(0xFF3B82F6) else Color(0xFF0F172A)
                    ),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = if (autoScroll) Color(0xFF3B82F6).copy(alpha = 0.1f) else Color.Transparent,
                        contentColor = if (autoScroll) Color(0xFF3B82F6)
                        else if (isDarkTheme) Color(0xFFD1D5DB)
                        else Color(0xFF374151)
                    ),
                    modifier = Modifier.height(56.dp * scale)
                ) {
                    // The icon and text both switch on autoScroll. The button's border, container
                    // and content colors switch the same way.
                    Icon(
                        imageVector = if (autoScroll) Icons.Default.VerticalAlignBottom
                        else Icons.Default.VerticalAlignCenter,
                        contentDescription = "Auto-scroll",
                        modifier = Modifier.size(18.dp * scale)
                    )
                    // Gap between the icon and the Auto/Manual label.
                    Spacer(Modifier.width(8.dp * scale))
                    // Uses the locale font like the other labels.
                    Text(
                        text = if (autoScroll) "Auto" else "Manual",
                        fontFamily = getFontForLocale(currentLocale)
                    )
                }
            }
        }
    }
}

/**
 * Entry point of the screen. It turns view model flows into state, keeps a local copy of the tag
 * filter for the text field, and triggers scrolling when entries arrive. It chooses between the
 * empty card and the list based on whether the collected list is empty.
 */
@Composable
fun LiveLogsContent(
    isDarkTheme: Boolean,
) {
    // The view model is resolved through Koin on each composition. Its flows and methods are the
    // only link between this UI and the logging backend.
    val developerViewModel = koinInject<DeveloperViewModel>()
    // Read from a composition local, so every size below follows the scale provided higher up the
    // tree.
    val scaleFactor = LocalScaleFactor.current

    // State
    val logs by developerViewModel.liveLogEntries.collectAsState()
    // Drives the header pill, the Start/Stop choice and the empty-state wording.
    val isLogging by developerViewModel.isLiveLogging.collectAsState()
    // The filter value as the view model holds it. It seeds and resyncs tagFilterState.
    val tagFilter by developerViewModel.filterTag.collectAsState()
    // Used both as a LaunchedEffect key and to style the toggle button.
    val autoScroll by developerViewModel.autoScroll.collectAsState()
    // Local mirror of the filter. remember has no key, so it takes the flow value only at first
    // composition and afterwards changes only through onTagChanged or the effect below. This lets
    // the field show each keystroke immediately, because the callback sets it before calling
    // setTagFilter.
    var tagFilterState by remember { mutableStateOf(tagFilter) }
    // Remembered at this level, so scroll position survives recompositions. Only the LazyColumn
    // uses it.
    val listState = rememberLazyListState()

    // Restarts whenever the entry count or autoScroll changes. For example, going from 5 to 6
    // entries with autoScroll on scrolls to index 0, and so does switching auto-scroll back on. A
    // list replaced by one of the same size does not trigger it. The isNotEmpty check skips
    // scrolling when there are no items, which covers the cleared state where no list is shown.
    LaunchedEffect(logs.size, autoScroll) {
        // Index 0 is the first entry in liveLogEntries. Auto-scroll therefore follows new entries
        // only if they are placed at the front of that list.
        if (logs.isNotEmpty() && autoScroll) {
            // animateScrollToItem suspends. If the keys change mid-animation, the effect is
            // cancelled and restarted with the new values.
            listState.animateScrollToItem(0)
        }
    }

    // Runs on first composition and whenever the view model's filter changes. It overwrites the
    // local text, so a filter set from elsewhere shows up in the field.
    LaunchedEffect(tagFilter) {
        tagFilterState = tagFilter
    }

    // Reserves 30.dp (scaled) below the content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 30.dp * scaleFactor),
        contentAlignment = Alignment.TopStart
    ) {
        // Outer column: the control cards on top, then the content section, spaced 12.dp (scaled).
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp * scaleFactor),
            horizontalAlignment = Alignment.Start
        ) {
            // Groups the header and filter cards with their own vertical padding, apart from the
            // list.
            Column(
                modifier = Modifier.padding(vertical = 16.dp * scaleFactor),
                verticalArrangement = Arrangement.spacedBy(12.dp * scaleFactor),
                horizontalAlignment = Alignment.Start
            ) {
                // Header Section
                LogsHeaderCard(
                    isDarkTheme = isDarkTheme,
                    scale = scaleFactor,
                    isLogging = isLogging,
                    logsCount = logs.size,
                    onStartStop = {
                        if (isLogging) {
                            // Chosen when the last composed isLogging was true.
                            developerViewModel.stopLogging()
                        } else {
                            // Chosen when the last composed isLogging was false.
                            developerViewModel.startLiveLogging()
                        }
                    },
                    onClear = {
                        developerViewModel.clearLogs()
                    },
                )

                // Filter Section
                LogsFiltersCard(
                    isDarkTheme = isDarkTheme,
                    scale = scaleFactor,
                    tagFilter = tagFilterState,
                    autoScroll = autoScroll,
                    onTagChanged = { newTag ->
                        tagFilterState = newTag
                        developerViewModel.setTagFilter(newTag)
                    },
                    onToggleAutoScroll = {
                        developerViewModel.toggleAutoScroll()
                    }
                )
            }

            // Content Section
            if (logs.isEmpty()) {
                // fillMaxSize inside the column makes the empty card take the height left below
                // the control cards.
                EmptyLogsState(
                    isDarkTheme = isDarkTheme,
                    scale = scaleFactor,
                    isLogging = isLogging,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                // Uses the shared listState, so the auto-scroll effect acts on this list.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(8.dp * scaleFactor)
                ) {
                    // Each DeveloperLog becomes one LogItem card, in the order of the collected
                    // list.
                    items(logs) { log ->
                        LogItem(
                            log = log,
                            isDarkTheme = isDarkTheme,
                            scale = scaleFactor
                        )
                    }

                    // Footer info
                    item {
                        // LiveLogsSpacerItem(scaleFactor) returns a value that is called with this
                        // item scope as receiver. It adds one extra item after the last log.
                        LiveLogsSpacerItem(scaleFactor).invoke(this)
                    }
                }
            }
        }
    }
}

/**
 * One card per log entry. The level chooses a theme-dependent background and a translucent border.
 * The top row shows the level badge, the tag when it is not empty, and the timestamp; the message
 * sits below in a selectable area. These when blocks are expressions, so they must cover every
 * LogLevel value: a new level needs a branch here and in LogLevelBadge.
 */
@Composable
fun LogItem(
    log: DeveloperLog,
    isDarkTheme: Boolean,
    scale: Float
) {
    // Scaled corner radius, e.g. 12.dp at scale 1 or 18.dp at scale 1.5.
    val cardCornerRadius = 12.dp * scale

    // INFO and VERBOSE share the same background in both themes, so only the border and badge tell
    // them apart.
    val backgroundColor = when (log.level) {
        LogLevel.ERROR -> if (isDarkTheme) Color(0xFF2A1A1A) else Color(0xFFFEF2F2)
        LogLevel.WARNING -> if (isDarkTheme) Color(0xFF2A2419) else Color(0xFFFFFBEB)
        LogLevel.INFO -> if (isDarkTheme) Color(0xFF1A1F2A) else Color(0xFFF0F9FF)
        LogLevel.DEBUG -> if (isDarkTheme) Color(0xFF1A2A1A) else Color(0xFFF0FDF4)
        LogLevel.VERBOSE -> if (isDarkTheme) Color(0xFF1A1F2A) else Color(0xFFF0F9FF)
    }

    // The border color is picked per level, then copy(alpha = 0.2f) applies the same transparency
    // to whichever color was chosen.
    val borderColor = when (log.level) {
        LogLevel.ERROR -> Color(0xFFE53E3E)
        LogLevel.WARNING -> Color(0xFFFF6F00)
        LogLevel.INFO -> Color(0xFF3B82F6)
        LogLevel.DEBUG -> Color(0xFF10B981)
        LogLevel.VERBOSE -> Color(0xFF9CA3AF)
    }.copy(alpha = 0.2f)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = backgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp * scale),
        border = BorderStroke(1.dp * scale, borderColor)
    ) {
        // The 16.dp padding (scaled) applies to both the header row and the message.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp * scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top row with level badge and timestamp
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // spacedBy places the 12.dp gap only between children that are present, so an
                // empty tag leaves no trailing gap.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp * scale),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The badge shows the level's name, such as ERROR.
                    LogLevelBadge(logLevel = log.level, scale = scale)

                    // Entries with an empty tag get no tag badge.
                    if (log.tag.isNotEmpty()) {
                        TagBadge(tag = log.tag, isDarkTheme = isDarkTheme, scale = scale)
                    }
                }

                // The timestamp is shown exactly as stored, in a monospace font rather than the
                // locale font, on a small theme-colored chip.
                Text(
                    text = log.timestamp,
                    modifier = Modifier
                        .background(
                            color = if (isDarkTheme) Color(0xFF374151) else Color(0xFFF3F4F6),
                            shape = RoundedCornerShape(6.dp * scale)
                        )
                        .padding(horizontal = 8.dp * scale, vertical = 4.dp * scale),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFF9CA3AF) else Color(0xFF6B7280),
                        fontSize = 11.sp * scale,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.Monospace
                    )
                )
            }

            // Vertical gap between the header row and the message.
            Spacer(Modifier.size(12.dp * scale))

            // Wrapping the message in SelectionContainer lets the user select and copy its text.
            // LogItemMessageText(...) returns a value that is called with no arguments inside this
            // container.
            SelectionContainer {
                // Message
                LogItemMessageText(log = log, scale = scale, isDarkTheme = isDarkTheme).invoke()
            }
        }
    }
}

/**
 * Each branch pairs the same color for background and text. Only the background is softened, to
 * 0.15 alpha, so the badge shows strong text on a faint tint of the same color.
 */
@Composable
private fun LogLevelBadge(logLevel: LogLevel, scale: Float) {
    // Locale state so the level name uses the current locale's font.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    val (backgroundColor, textColor) = when (logLevel) {
        LogLevel.ERROR -> Color(0xFFE53E3E) to Color(0xFFE53E3E)
        LogLevel.WARNING -> Color(0xFFFF6F00) to Color(0xFFFF6F00)
        LogLevel.INFO -> Color(0xFF3B82F6) to Color(0xFF3B82F6)
        LogLevel.DEBUG -> Color(0xFF10B981) to Color(0xFF10B981)
        LogLevel.VERBOSE -> Color(0xFF9CA3AF) to Color(0xFF9CA3AF)
    }

    // Example: for ERROR, the text keeps full opacity while the chip fill is the same color at 15%
    // opacity.
    val actualBackgroundColor = backgroundColor.copy(alpha = 0.15f)

    Text(
        text = logLevel.name,
        modifier = Modifier
            .background(
                color = actualBackgroundColor,
                shape = RoundedCornerShape(6.dp * scale)
            )
            .padding(horizontal = 8.dp * scale, vertical = 4.dp * scale),
        style = TextStyle(
            color = textColor,
            fontSize = 12.sp * scale,
            fontWeight = FontWeight.Bold,
            fontFamily = getFontForLocale(currentLocale)
        )
    )
}

/**
 * The colors are fixed and do not vary with isDarkTheme. The tag text is drawn on a 0.1-alpha tint
 * of the same color as the text.
 */
@Composable
private fun TagBadge(tag: String, @Suppress("UNUSED") isDarkTheme: Boolean, scale: Float) {
    // Locale state so tag text uses the current locale's font, as the other badges do.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()

    Text(
        text = tag,
        modifier = Modifier
            .background(
                color = Color(0xFFFF6F00).copy(alpha = 0.1f),
                shape = RoundedCornerShape(6.dp * scale)
            )
            .padding(horizontal = 8.dp * scale, vertical = 4.dp * scale),
        style = TextStyle(
            color = Color(0xFFFF6F00),
            fontSize = 12.sp * scale,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(currentLocale)
        )
    )
}
