/*
 * Shows a three-tab developer log viewer: live logs, the second tab's logs, and crash logs. A
 * `DeveloperViewModel` and a `LocaleManager` come from Koin, and their state flows are collected
 * into Compose state. Those values drive the small status marks in the tab row, and the locale
 * flow sets the tab font. Only the tab index is held locally, and a `when` on that index composes
 * the one content panel below the tabs. Crash info is requested once, when the screen enters
 * composition, so the crash mark can appear without visiting that tab.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.collectAsState
import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject

@Composable
fun DeveloperLogsScreen(isDarkTheme: Boolean) {
    // Collecting the locale as state recomposes the tab titles with a matching font family
    // whenever the locale flow emits.
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val viewModel: DeveloperViewModel = koinInject()
    val scaleFactor = LocalScaleFactor.current

    // Each `collectAsState` recomposes the tab row when its flow emits, so the marks and the entry
    // count follow the view model without any polling.
    val crashInfo by viewModel.crashInfo.collectAsState()
    val logEntries by viewModel.liveLogEntries.collectAsState()
    val isLiveLogging by viewModel.isLiveLogging.collectAsState()
    val isXrayLogging by viewModel.isXrayLogging.collectAsState()

    // The index must match three things: the order of `tabTitles`, the `when` branches at the
    // bottom, and the index checks for the marks (0 for live, 2 for crash). Reordering titles
    // means updating all of them. The indicator reads `tabPositions[selectedTab]`, so the index
    // must stay below the title count. `remember` is used instead of `rememberSaveable`, so the
    // selection returns to 0 after activity recreation.
    var selectedTab by remember { mutableIntStateOf(0) }
    val tabTitles = listOf("Live Logs", "Xray Logs", "Crash Logs")

    // Keying on `Unit` runs the load once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadCrashInfo()
    }

    // The two padding calls add up: the first gives 90dp top and 20dp bottom, and the second adds
    // 20dp on each side. All are multiplied by `scaleFactor`, so with 1.5 the top is 135dp and the
    // sides are 30dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 0.dp, top = 90.dp * scaleFactor, end = 0.dp, bottom = 20.dp * scaleFactor)
            .padding(horizontal = 20.dp * scaleFactor, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tab Navigation
        TabRow(
            selectedTabIndex = selectedTab,
            modifier = Modifier.fillMaxWidth(),
            containerColor = Color.Transparent,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTab]),
                    height = (3 * scaleFactor).dp,
                    color = Color(0xFFFF6F00)
                )
            }
        ) {
            // Only tabs 0 and 2 can carry extra marks; the middle tab shows just its title.
            tabTitles.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTab == index,
                    onClick = { selectedTab = index },
                    modifier = Modifier.padding(vertical = 12.dp * scaleFactor)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp * scaleFactor)
                    ) {
                        Text(
                            text = title,
                            style = TextStyle(
                                color = if (selectedTab == index) {
                                    // The selected title uses the same orange as the indicator bar
                                    // and is also bold. Unselected titles are gray, lighter in
                                    // dark theme.
                                    Color(0xFFFF6F00)
                                } else {
                                    if (isDarkTheme) Color(0xFF999999) else Color(0xFF555555)
                                },
                                fontSize = 16.sp * scaleFactor,
                                fontWeight = if (selectedTab == index) FontWeight.Bold else FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )

                        // Show live logging indicator
                        if (index == 0 && isLiveLogging) {
                            // The green dot appears only while live logging is active, whichever
                            // tab is selected.
                            Box(
                                modifier = Modifier
                                    .size(8.dp * scaleFactor)
                                    .background(
                                        color = Color(0xFF4CAF50),
                                        shape = CircleShape
                                    )
                            )
                        }

                        // Show crash log indicator
                        if (index == 2 && crashInfo != null) {
                            // The red dot appears whenever any crash info is loaded, whether or
                            // not the crash tab is selected.
                            Box(
                                modifier = Modifier
                                    .size(8.dp * scaleFactor)
                                    .background(
                                        color = Color(0xFFE53E3E),
                                        shape = CircleShape
                                    )
                            )
                        }
                        // The count shows the number of live entries: with 42 entries the label
                        // reads "(42)". It is hidden when the list is empty.
                        if (index == 0 && logEntries.isNotEmpty()) {
                            Text(
                                text = "(${logEntries.size})",
                                style = TextStyle(
                                    color = if (selectedTab == index) {
                                        // Matches the selected title's orange but at 80% alpha,
                                        // which keeps the count less prominent than the title.
                                        Color(0xFFFF6F00).copy(alpha = 0.8f)
                                    } else {
                                        Color(0xFF777777)
                                    },
                                    fontSize = 13.sp * scaleFactor,
                                    fontWeight = FontWeight.Medium
                                )
                            )
                        }
                    }
                }
            }
        }

        // Content based on selected tab
        when (selectedTab) {
            // Only the selected panel is composed. Switching tabs removes the previous panel from
            // composition, so its own remembered state is lost.
            0 -> LiveLogsContent(
                isDarkTheme = isDarkTheme,
            )
            1 -> XrayLogsScreen(
                isDarkTheme = isDarkTheme,
            )
            2 -> CrashLogsContent(
                isDarkTheme = isDarkTheme,
            )
        }
    }
}
