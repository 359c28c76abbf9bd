/*
 * Builds the announcement screen body: a full-size box with pull-to-refresh that stacks the top
 * section over the announcement list and draws the refresh indicator above both. The caller owns
 * the refreshing flag, the drag-triggered flag and the search query, and this composable reports
 * changes only through the callbacks. On desktop, a vertical drag detector starts the refresh,
 * with the same sequence of setting refreshing, waiting and then calling onRefresh.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.Network.Announcements
import com.ixnebex.huozhongvpn.Platform

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The top section receives the full announcements list, while the list below renders only
 * filteredAnnouncement.
 */
@Composable
internal fun AnnouncementContentBody(
    pullRefreshState: PullRefreshState,
    onDragTriggeredChange: (Boolean) -> Unit,
    dragTriggered: Boolean,
    coroutineScope: CoroutineScope,
    onRefreshingChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    scale: Float,
    isWideScreen: Boolean,
    onBackClick: () -> Unit,
    currentLocale: String,
    announcements: List<Announcements>,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    isDarkTheme: Boolean,
    keyboardController: SoftwareKeyboardController?,
    filteredAnnouncement: List<Announcements>,
    onAnnouncementClick: (Announcements) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState)
        .then(
            if (Platform.isDesktop) {
                // Desktop has no pull gesture, so a downward drag triggers the refresh
                Modifier.pointerInput(Unit) {

                    // This flag is local to the pointer-input block and is cleared at each drag
                    // start, so each drag can start at most one refresh.
                    var triggeredInDrag = false
                    detectVerticalDragGestures(
                        onDragStart = {
                            triggeredInDrag = false
                            onDragTriggeredChange(false) // Reset tracking when a new drag starts
                        },
                        onVerticalDrag = { _, dragAmount ->

                            if (!triggeredInDrag && dragAmount > 1f) {
                                // A step fires on the first downward delta above 1 pixel: a delta
                                // of 0.5 is ignored, a delta of 3 triggers, and later deltas in
                                // the same drag are skipped because triggeredInDrag is already
                                // true.
                                Napier.i("[AnnouncementScreen] Swiped down - Triggering refresh")
                                triggeredInDrag = true
                                onDragTriggeredChange(true)

                                // The work runs in the caller's scope, so the one-second delay
                                // does not hold up gesture handling.
                                coroutineScope.launch {
                                    // Refreshing is set to true before the delay so the indicator
                                    // shows during the wait; onRefresh runs only after 1000 ms.
                                    onRefreshingChange(true)
                                    delay(1000)
                                    onRefresh()
                                    Napier.i(
                                        "[AnnouncementScreen] isRefreshing: $isRefreshing"
                                    )
                                }

                            }

                        }
                    )
                }
            } else {
                // On other platforms, the pullRefresh modifier alone handles the gesture.
                Modifier
            }),
        contentAlignment = Alignment.TopStart
    ) {
        // Only one bottom inset applies. iOS gets a fixed padding scaled by scale (30 at scale 1.5
        // gives 45 dp), and other platforms use the navigation bar insets.
        Column(
            modifier = Modifier.fillMaxSize()
                .then(if (Platform.isIOS) Modifier.padding(bottom = (30 * scale).dp) else Modifier)
                .then(if (!Platform.isIOS) Modifier.navigationBarsPadding() else Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopSection(
                isWideScreen = isWideScreen,
                onBackClick  = onBackClick,
                currentLocale = currentLocale,
                announcements = announcements,
                searchQuery = searchQuery,
                onSearchQueryChange = onSearchQueryChange,
                isDarkTheme = isDarkTheme,
                scale = scale,
                keyboardController = keyboardController
            )
            AnnouncementList(
                filteredAnnouncement = filteredAnnouncement,
                isDarkTheme = isDarkTheme,
                scale = scale,
                onAnnouncementClick = onAnnouncementClick,
                currentLocale = currentLocale
            )
        }
        // The indicator comes after the Column inside the Box, so it draws over the content at the
        // top center.
        PullRefreshIndicator(
            isRefreshing,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter),
            Color(0xFFFF6F00),
        )
    }
}
