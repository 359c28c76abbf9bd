/*
 * Builds the announcement screen on top of AnnouncementListViewModel, collecting its flows and
 * calling it to fetch, search, switch locale, page, refresh and mark items as seen. It starts a
 * fetch on entry, pushes each locale change to the view model, and asks for the next page while
 * the list's last item is visible and canLoadMore is true. A route id is matched against the full
 * loaded list, not the filtered one, and opens that announcement once. Tapping a row writes the
 * selection and the sheet flag that the bottom sheet at the end reads.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.Announcement
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.SupportCentre.SearchField
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Announcements (routes "announcementList" and "announcementList/{announcementId}"): search,
 * category tabs and the paged list; a tap opens the announcement in a bottom sheet. With an
 * [announcementId] that announcement opens as soon as the list holds it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnnouncementList(navController: NavController, isDark: Boolean, announcementId: String?) {
    val announcementListViewModel = koinViewModel<AnnouncementListViewModel>()
    val localeManager = koinInject<LocaleManager>()
    // Kept as State rather than unwrapped, because SearchField, the tab content and the row
    // content take the State itself and read its value when they compose.
    val currentLocale = localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    val dimensions = LocalResponsiveDimensions.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val announcements by announcementListViewModel.announcements.collectAsState()
    // For the same reason, filteredAnnouncements, selectedCategoryIndex and isRefreshing stay
    // State objects; they are handed on as State.
    val filteredAnnouncements = announcementListViewModel.filteredAnnouncements.collectAsState()
    val categories by announcementListViewModel.categories.collectAsState()
    val selectedCategoryIndex = announcementListViewModel.selectedCategoryIndex.collectAsState()
    val searchQuery by announcementListViewModel.searchQuery.collectAsState()
    val isRefreshing = announcementListViewModel.isRefreshing.collectAsState()
    val canLoadMore by announcementListViewModel.canLoadMore.collectAsState()
    // These hold the screen's own UI state; they survive recomposition but not leaving the screen.
    val selectedAnnouncement = remember { mutableStateOf<Announcement?>(null) }
    val showBottomSheet = remember { mutableStateOf(false) }
    val dragTriggered = remember { mutableStateOf(false) }
    // Keyed on announcementId, so a new route id resets the flag and can open its own
    // announcement.
    val routeAnnouncementOpened = remember(announcementId) { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // True when the last visible row is the list's last item, e.g. index 19 of 20 items. For an
    // empty list the last visible index is null and the total minus one is -1, so the value stays
    // false. derivedStateOf makes readers react only when this boolean flips, not on every scroll
    // frame.
    val atEnd by remember {
        derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 }
    }

    // Keyed on Unit, so it runs once each time this screen enters composition.
    LaunchedEffect(Unit) { announcementListViewModel.fetchAnnouncements() }
    LaunchedEffect(currentLocale.value) { announcementListViewModel.updateLocale(currentLocale.value) }
    // Opens the announcement the route names once it has been loaded
    LaunchedEffect(announcementId, announcements) {
        // Once the announcement has been opened, later emissions of announcements, such as from
        // paging or refresh, don't reopen a sheet the user closed.
        if (routeAnnouncementOpened.value) return@LaunchedEffect
        // If the loaded list doesn't hold the id yet, nothing happens; the effect runs again when
        // announcements changes.
        val target = announcements.firstOrNull { it.announcementId == announcementId } ?: return@LaunchedEffect
        routeAnnouncementOpened.value = true
        selectedAnnouncement.value = target
        showBottomSheet.value = true
    }
    // Restarts whenever either value changes, so loadMore is called once for each change that
    // leaves both true.
    LaunchedEffect(atEnd, canLoadMore) { if (atEnd && canLoadMore) announcementListViewModel.loadMore() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDark) Color(0xFF24201B) else Color(0xFFF5F5F5))
            .statusBarsPadding()
    ) {
        Row(modifier = Modifier.padding(horizontal = dimensions.horizontalPadding, vertical = 20.dp * scale), verticalAlignment = Alignment.CenterVertically) {
            // Back pops one back stack entry.
            IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.size(36.dp * scale)) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = if (isDark) Color.White else Color(0xFF1A1A1A))
            }
            Spacer(modifier = Modifier.width(10.dp * scale))
            Text(
                text = Strings.announcement(currentLocale.value),
                style = TextStyle(
                    color = if (isDark) Color.White else Color(0xFF1A1A1A),
                    fontSize = 22.sp * scale,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )
        }
        // This box draws the rounded background and the border around SearchField.
        Box(
            modifier = Modifier
                .padding(horizontal = dimensions.horizontalPadding)
                .fillMaxWidth()
                .background(if (isDark) Color(0xFF3F342E) else Color.White, RoundedCornerShape(14.dp))
                .border(0.5.dp, if (isDark) Color(0xFF635147) else Color(0xFFE6E2E2), RoundedCornerShape(14.dp))
        ) {
            // Each edit goes to the view model, and the field shows searchQuery as the view model
            // emits it.
            SearchField(searchQuery, { announcementListViewModel.updateSearchQuery(it) }, isDark, scale, keyboardController, currentLocale)
        }
        Spacer(modifier = Modifier.height(16.dp * scale))
        LazyRow(modifier = Modifier.padding(horizontal = dimensions.horizontalPadding)) {
            // Tab 0 is "All", the view model's reserved index; tab i >= 1 is categories[i - 1].
            val tabs = listOf(Strings.all(currentLocale.value)) + categories
            // With 3 categories there are 4 tabs, and tab 2 shows categories[1]. Each item builds
            // a CategoryTabContent and calls it at once with this LazyItemScope and the index.
            items(tabs.size) { index ->
                CategoryTabContent(tabs, scale, announcementListViewModel, selectedCategoryIndex, isDark, currentLocale)(this, index)
            }
        }
        Spacer(modifier = Modifier.height(12.dp * scale))
        // The pointerInput key is Unit, so the drag handler is set up once and isn't restarted on
        // recomposition. It sees current values through the dragTriggered and isRefreshing State
        // objects.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit, PullRefreshHandler(dragTriggered, { announcementListViewModel.pullToRefresh() }, isRefreshing))
        ) {
            // Rows are keyed by announcementId, so each id must be unique within the filtered
            // list; LazyColumn throws on duplicate keys. The count and the key lambda both read
            // the filtered list's current value.
            items(filteredAnnouncements.value.size, key = { filteredAnnouncements.value[it].announcementId }) { index ->
                AnnouncementListItemWithDivider(
                    filteredAnnouncements.value, isDark, scale, dimensions, currentLocale,
                    selectedAnnouncement, showBottomSheet, filteredAnnouncements
                )(this, index)
            }
        }
    }

    // Copying to a local val lets the null check below smart-cast it; a State's value can't be
    // smart-cast.
    val announcement = selectedAnnouncement.value
    // Dismissing clears only showBottomSheet and keeps the selection. The mark-as-seen effect
    // lives inside this branch, so each opening brings it back into composition and marks the
    // announcement as seen again.
    if (showBottomSheet.value && announcement != null) {
        // The announcement counts as seen once it is opened
        LaunchedEffect(announcement.announcementId) { announcementListViewModel.markAnnouncementAsSeen(announcement.announcementId) }
        ModalBottomSheet(onDismissRequest = { showBottomSheet.value = false }, containerColor = if (isDark) Color(0xFF2E2723) else Color.White) {
            AnnouncementSheetContent(announcement, scale, isDark, currentLocale.value, announcementListViewModel)
        }
    }
}
