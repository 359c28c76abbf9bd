/*
 * Shows a modal pager of the announcements the user has not seen yet, and records which ones were
 * actually displayed so that they can be marked as seen when the dialog closes. AnnouncementPopUp
 * reads the active and unseen lists from AnnouncementViewModel and asks it to recompute the unseen
 * list whenever the active list changes. It also collects the id of every page shown into a
 * remembered set and auto-advances the pager while more than one page exists. handleDismiss stops
 * the auto-scroll, adds the current page, passes the collected ids to markAsSeen and then calls
 * the caller's callback. AnnouncementContentView renders one content block: either text, or an
 * image loaded on demand through the view model's bitmap map.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.Network.AnnouncementContent
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import io.github.aakira.napier.Napier

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

@Composable
fun AnnouncementPopUp(
    onDismissRequest: () -> Unit,
    isDarkMode: Boolean,
    announcementViewModel: AnnouncementViewModel,
    onViewAnnouncementClick: () -> Unit,
) {
    val scaleFactor = LocalScaleFactor.current

    val localeManager: LocaleManager = koinInject()
    val currentLocale = localeManager.currentLocale.collectAsState()

    val activeAnnouncements = announcementViewModel.activeAnnouncements.collectAsState()
    val unseenActiveAnnouncements = announcementViewModel.unseenActiveAnnouncements.collectAsState()

    // The page count is a lambda reading the collected state, so the pager's size follows the
    // unseen list without rebuilding the pager state.
    val pagerState = rememberPagerState(pageCount = { unseenActiveAnnouncements.value.size })
    val scope = rememberCoroutineScope()

    // This is a plain set, not snapshot state, so adding ids never triggers recomposition.
    // remember keeps the same set across recompositions, so pages seen earlier are still present
    // when handleDismiss reads it.
    val viewedAnnouncementIds = remember { mutableSetOf<String>() }
    // Holds the running auto-scroll coroutine so that the effect restart, handleDismiss and
    // disposal can all cancel the same job.
    val autoScrollJob = remember { mutableStateOf<Job?>(null) }

    // Keyed on the active list, so each new active list from the view model makes it recompute
    // which announcements are still unseen.
    LaunchedEffect(activeAnnouncements.value) {
        announcementViewModel.updateUnseenAnnouncements()
    }

    LaunchedEffect(pagerState.currentPage, unseenActiveAnnouncements.value) {
        val currentUnseenAnnouncements = unseenActiveAnnouncements.value
        // The bounds check matters because the list can shrink before currentPage catches up. For
        // example, if the list drops from 3 to 2 while on page 2, index 2 is out of range and is
        // skipped.
        if (pagerState.currentPage < currentUnseenAnnouncements.size && currentUnseenAnnouncements.isNotEmpty()) {
            val currentAnnouncement = currentUnseenAnnouncements[pagerState.currentPage]
            viewedAnnouncementIds.add(currentAnnouncement.announcementId)
            Napier.i("[AnnouncementPopUp] Added announcement '${currentAnnouncement.announcementId}' to viewed set")
        }
    }

    // Rotates through the unseen announcements while more than one is shown
    LaunchedEffect(unseenActiveAnnouncements.value.size) {
        // Stops any earlier loop before deciding again, so two loops never advance the pager at
        // once.
        autoScrollJob.value?.cancel()
        if (unseenActiveAnnouncements.value.size > 1) {
            // The job is launched in the effect's own coroutine scope, so it is also cancelled
            // when the size key changes or the effect leaves composition.
            autoScrollJob.value = launch {
                while (true) {
                    delay(4000)
                    if (unseenActiveAnnouncements.value.size > 1) {
                        // Wraps around. With 3 pages and currentPage 2, (2 + 1) % 3 = 0, so the
                        // pager returns to the first page.
                        val nextPage = (pagerState.currentPage + 1) % unseenActiveAnnouncements.value.size
                        pagerState.animateScrollToPage(nextPage)
                    }
                }
            }
        }
    }

    // The dialog is composed only while at least one unseen announcement exists. With an empty
    // list, nothing is shown.
    if (unseenActiveAnnouncements.value.isNotEmpty()) {
        // The dismiss lambda is rebuilt only when one of the keyed objects changes. autoScrollJob
        // is a remembered holder, so the lambda still reads its latest job.
        Dialog(
            onDismissRequest = remember(unseenActiveAnnouncements, pagerState, viewedAnnouncementIds, announcementViewModel, onDismissRequest) {
                {
                    handleDismiss(pagerState, viewedAnnouncementIds, announcementViewModel, onDismissRequest, autoScrollJob, unseenActiveAnnouncements)
                }
            },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {
            // The body receives the same pager, job holder and viewed-id set as the dialog, so its
            // actions work on shared state. The value it returns is invoked immediately.
            AnnouncementPopUpBody(
                isDarkTheme = isDarkMode,
                pagerState = pagerState,
                unseenAnnouncementsDelegate = unseenActiveAnnouncements,
                coroutineScope = scope,
                autoScrollJobDelegate = autoScrollJob,
                scale = scaleFactor,
                viewedAnnouncementIds = viewedAnnouncementIds,
                announcementViewModel = announcementViewModel,
                onDismissRequest = onDismissRequest,
                onViewAnnouncementClick = onViewAnnouncementClick,
                currentLocaleDelegate = currentLocale
            )()
        }
    }

    // Keyed on Unit, so it runs once. Leaving composition cancels the auto-scroll even if the
    // dialog was never dismissed through handleDismiss.
    DisposableEffect(Unit) {
        onDispose {
            autoScrollJob.value?.cancel()
        }
    }
}

/**
 * Dismissal shared by the dialog, the view button and "maybe later": marks the pages shown as seen,
 * then closes.
 */
internal fun handleDismiss(
    pagerState: PagerState,
    viewedAnnouncementIds: MutableSet<String>,
    announcementViewModel: AnnouncementViewModel,
    onDismissRequest: () -> Unit,
    autoScrollJob: MutableState<Job?>,
    unseenActiveAnnouncements: State<List<ActiveAnnouncements>>
) {
    // Cancelling first keeps the pager from moving to another page while the ids are being
    // gathered.
    autoScrollJob.value?.cancel()
    val currentUnseenAnnouncements = unseenActiveAnnouncements.value
    // The current page is added here as well, in case the per-page effect has not yet run for it.
    // The same bounds guard applies when the list has shrunk.
    if (currentUnseenAnnouncements.isNotEmpty() && pagerState.currentPage < currentUnseenAnnouncements.size) {
        val currentAnnouncement = currentUnseenAnnouncements[pagerState.currentPage]
        viewedAnnouncementIds.add(currentAnnouncement.announcementId)
    }
    // markAsSeen receives every page shown during this visit, not only the last one. For example,
    // dismissing on page 1 of 3 after seeing page 0 marks both, and page 2 stays unseen.
    if (viewedAnnouncementIds.isNotEmpty()) {
        announcementViewModel.markAsSeen(viewedAnnouncementIds)
        Napier.i("[AnnouncementPopUp] Marking ${viewedAnnouncementIds.size} announcements as seen: $viewedAnnouncementIds")
    }
    // The caller's callback runs only after the ids have been handed to the view model.
    onDismissRequest()
}

@Composable
fun AnnouncementContentView(
    content: AnnouncementContent,
    isDarkMode: Boolean,
    viewModel: AnnouncementViewModel
) {
    val localeManager: LocaleManager = koinInject()
    val currentLocale by localeManager.currentLocale.collectAsState()

    val scaleFactor = LocalScaleFactor.current

    // The type is uppercased first, so "image" and "Image" both take the IMAGE branch.
    when (content.type.uppercase()) {
        "TEXT" -> {
            // For TEXT blocks, data is the text itself. Font size and padding grow with the scale
            // factor.
            Text(
                text = content.data,
                modifier = Modifier.padding(8.dp * scaleFactor),
                style = TextStyle(
                    color = if(isDarkMode) Color.White else Color.Black,
                    fontSize = 16.sp * scaleFactor,
                    fontWeight = FontWeight.Normal,
                    fontFamily = currentLocale.getFontForLocale()
                )
            )
        }
        "IMAGE" -> {
            // For IMAGE blocks, data is the key into the view model's bitmap map. Collecting the
            // map recomposes this view once the bitmap arrives.
            val imageBitmaps by viewModel.imageBitmaps.collectAsState()
            LaunchedEffect(content.data) {
                // Fetches only when the key has no bitmap yet. The effect is keyed on data, so a
                // cached image is never requested again during recomposition.
                if (imageBitmaps[content.data] == null) {
                    viewModel.getImage(content.data)
                }
            }
            val imageBitmap = imageBitmaps[content.data]
            if (imageBitmap != null) {
                // Size is scaled before conversion to dp. At scaleFactor 1.5, the image is 600 dp
                // high and 900 dp wide, while the 12 dp corner radius stays fixed.
                Image(
                    bitmap = imageBitmap,
                    contentDescription = null,
                    modifier = Modifier
                        .height((400 * scaleFactor).dp)
                        .width((600 * scaleFactor).dp)
                        .clip(RoundedCornerShape(12.dp))
                )
            } else {
                // The placeholder has the same size and shape as the image, so the layout does not
                // jump when the bitmap replaces it.
                Box(
                    modifier = Modifier
                        .height((400 * scaleFactor).dp)
                        .width((600 * scaleFactor).dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            color = if (isDarkMode) Color(0xFF2E2E2E) else Color(0xFFF8F8F8)
                        )
                        .border(
                            width = 1.dp,
                            color = if (isDarkMode) Color(0xFF404040) else Color(0xFFE0E0E0),
                            shape = RoundedCornerShape(12.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(40.dp * scaleFactor),
                            color = Color(0xFFFF6F00),
                            strokeWidth = 3.dp
                        )
                        Spacer(modifier = Modifier.height(16.dp * scaleFactor))
                        Text(
                            text = Strings.loadingImage(currentLocale),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = if (isDarkMode) Color(0xFFB0B0B0) else Color(0xFF666666),
                                fontSize = 16.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = currentLocale.getFontForLocale()
                            )
                        )
                        Spacer(modifier = Modifier.height(4.dp * scaleFactor))
                        Text(
                            text = Strings.pleaseWait(currentLocale),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = if (isDarkMode) Color(0xFF888888) else Color(0xFF999999),
                                fontSize = 12.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = currentLocale.getFontForLocale()
                            )
                        )
                    }
                }
            }
        }
        else -> {
            // Any other type is shown as a red message containing the type as received, not the
            // uppercased form.
            Text(
                text = "Unsupported content type: ${content.type}",
                modifier = Modifier.padding(8.dp * scaleFactor),
                color = Color.Red
            )
        }
    }
}
