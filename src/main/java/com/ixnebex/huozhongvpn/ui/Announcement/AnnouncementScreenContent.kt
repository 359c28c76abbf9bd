/*
 * Unwraps the screen's hoisted state holders with property delegates and passes plain values, plus
 * lambdas that write back into those same holders, to AnnouncementContent. The caller owns every
 * MutableState, so changes made through these lambdas reach the caller and trigger recomposition.
 * Opening an announcement runs in the caller's coroutine scope, and the back action is guarded by
 * a shared flag.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.Announcements
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Body of the announcement screen: forwards the screen's state holders to AnnouncementContent.
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun AnnouncementScreenContent(
    isDarkTheme: Boolean,
    scale: Float,
    filteredAnnouncement: List<Announcements>,
    pullRefreshState: PullRefreshState,
    onRefresh: () -> Unit,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    navController: NavController,
    keyboardController: SoftwareKeyboardController?,
    isRefreshingState: MutableState<Boolean>,
    currentLocaleState: State<String>,
    announcementsState: State<List<Announcements>>,
    searchQueryState: MutableState<String>,
    selectedAnnouncementState: MutableState<Announcements?>,
    hasNavigatedBackState: MutableState<Boolean>,
    dragTriggeredState: MutableState<Boolean>
) {
    // Reading through delegates subscribes this composable to each state, so any change recomposes
    // it and passes fresh values down.
    val currentLocale by currentLocaleState
    var isRefreshing by isRefreshingState
    val announcements by announcementsState
    var searchQuery by searchQueryState
    var selectedAnnouncement by selectedAnnouncementState
    var hasNavigatedBack by hasNavigatedBackState
    var dragTriggered by dragTriggeredState

    AnnouncementContent(
        isDarkTheme = isDarkTheme,
        scale = scale,
        currentLocale = currentLocale,
        announcements = announcements,
        filteredAnnouncement = filteredAnnouncement,
        searchQuery = searchQuery,
        onSearchQueryChange = { searchQuery = it },
        isRefreshing = isRefreshing,
        pullRefreshState = pullRefreshState,
        onRefresh = onRefresh,
        onAnnouncementClick = { announcement ->
            scope.launch {
                // The selection is stored before the suspending show() call, so the sheet already
                // has its announcement when it opens.
                selectedAnnouncement = announcement
                sheetState.show()
            }
        },
        onBackClick = {
            if (!hasNavigatedBack) {
                navController.popBackStack()
                hasNavigatedBack = true
            }
        },
        keyboardController = keyboardController,
        dragTriggered = dragTriggered,
        onDragTriggeredChange = { dragTriggered = it },
        onRefreshingChange = { isRefreshing = it }
    )
}
