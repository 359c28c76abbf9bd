/*
 * Builds the announcement popup card as a composable lambda. Pointer input on the card goes to
 * handleAutoScrollDrag, and a HorizontalPager shows one AnnouncementPagerContent per unseen
 * announcement, followed by a dots indicator, a primary button and a "maybe later" text. The pager
 * state, the auto-scroll job state and the set of viewed IDs are shared by the drag handler and by
 * handleDismiss, which both the button and the text call. The pager's height follows whether the
 * announcement on the current page contains an image.
 */
package com.ixnebex.huozhongvpn.ui.Announcement

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.Database.Cache.AnnouncementTypeConverters
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementViewModel
import com.ixnebex.huozhongvpn.ui.DotsIndicator
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Returns a lambda instead of being composable itself, so the remember call and layout below only
 * run once the caller invokes the lambda inside a composition.
 */
internal fun AnnouncementPopUpBody(
    isDarkTheme: Boolean,
    pagerState: PagerState,
    unseenAnnouncementsDelegate: State<List<ActiveAnnouncements>>,
    coroutineScope: CoroutineScope,
    autoScrollJobDelegate: MutableState<Job?>,
    scale: Float,
    viewedAnnouncementIds: MutableSet<String>,
    announcementViewModel: AnnouncementViewModel,
    onDismissRequest: () -> Unit,
    onViewAnnouncementClick: () -> Unit,
    currentLocaleDelegate: State<String>
): @Composable () -> Unit = {
    val pointerHandler = remember(pagerState, unseenAnnouncementsDelegate, coroutineScope) {
        // The handler is recreated only when the pager state, the announcement list state or the
        // scope changes, so the same instance is kept across recompositions.
        PointerInputEventHandler {
            // Each pointer session on the card is passed the same auto-scroll job state that
            // handleDismiss later receives.
            handleAutoScrollDrag(
                autoScrollJobDelegate,
                pagerState,
                coroutineScope,
                unseenAnnouncementsDelegate
            )
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(10.dp))
            .background(if (isDarkTheme) Color(4282532418L) else Color.White)
            .pointerInput(Unit, pointerHandler)
    ) {
        // Spacing and sizes throughout are multiplied by scale; for example, scale 0.8 turns this
        // 24dp padding into 19.2dp.
        Column(
            modifier = Modifier.padding(24.dp * scale),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val unseenAnnouncements = unseenAnnouncementsDelegate.value
            // Guards the index: an empty list, or a current page past the end (page 2 after the
            // list shrinks to two items), gives null, so hasImage becomes false.
            val activeAnnouncements = if (!unseenAnnouncements.isEmpty() && pagerState.currentPage < unseenAnnouncements.size) {
                unseenAnnouncements[pagerState.currentPage]
            } else {
                null
            }
            // Pages whose announcement holds an image get the sized pager; the others wrap their content
            val hasImage = activeAnnouncements?.announcementContent
                ?.let { AnnouncementTypeConverters().toAnnouncementContentList(it) }?.any { announcementItem ->
                announcementItem.type.equals("IMAGE", ignoreCase = true)
            } == true
            // Only the current page is checked, so the whole pager changes height as the user
            // swipes between image and text pages; at scale 1 an image page is 500dp tall.
            val pagerModifier = if (hasImage) {
                Modifier.fillMaxWidth().height(500.dp * scale)
            } else {
                Modifier.fillMaxWidth().wrapContentHeight()
            }
            HorizontalPager(
                state = pagerState,
                modifier = pagerModifier
            ) { page ->
                AnnouncementPagerContent(
                    page,
                    unseenAnnouncementsDelegate,
                    scale,
                    isDarkTheme,
                    announcementViewModel,
                    currentLocaleDelegate
                )
            }
            Spacer(Modifier.height(16.dp * scale))
            Box(modifier = Modifier.wrapContentHeight()) {
                // The dot count is read from the list on each recomposition, so it follows the
                // list as it grows or shrinks.
                DotsIndicator(unseenAnnouncementsDelegate.value.size, pagerState)
            }
            Spacer(Modifier.height(16.dp * scale))
            // handleDismiss runs before onViewAnnouncementClick, so the dismissal bookkeeping is
            // finished before the view action starts.
            Button(
                onClick = {
                    handleDismiss(
                        pagerState,
                        viewedAnnouncementIds,
                        announcementViewModel,
                        onDismissRequest,
                        autoScrollJobDelegate,
                        unseenAnnouncementsDelegate
                    )
                    onViewAnnouncementClick()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp * scale),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(4294930176L))
            ) {
                AnnouncementButtonLabel(scale, currentLocaleDelegate)
            }
            Spacer(Modifier.height(14.dp * scale))
            // The font and the label text below both come from the same locale value, so they
            // change together when the locale changes.
            val fontForLocale = getFontForLocale(currentLocaleDelegate.value)
            Text(
                text = Strings.maybeLater(currentLocaleDelegate.value),
                modifier = Modifier
                    .clickable {
                        // This path only dismisses and never calls onViewAnnouncementClick, unlike
                        // the button above.
                        handleDismiss(
                            pagerState,
                            viewedAnnouncementIds,
                            announcementViewModel,
                            onDismissRequest,
                            autoScrollJobDelegate,
                            unseenAnnouncementsDelegate
                        )
                    }
                    .align(Alignment.CenterHorizontally),
                style = TextStyle(
                    color = Color(4288391354L),
                    fontSize = 14.sp * scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = fontForLocale
                )
            )
        }
    }
}
