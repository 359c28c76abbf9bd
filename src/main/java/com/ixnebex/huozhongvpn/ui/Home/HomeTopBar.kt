/*
 * Draws the home screen's top row: an announcement banner, or empty space, followed by two icon
 * buttons. The banner shows the first entry of the view model's unread active announcements, with
 * its title picked for the current locale. A tap on the banner and a tap on its dismiss cross both
 * mark that announcement as seen through the view model; the tap also opens its detail route. The
 * icon buttons lead to the invite-and-earn and AI routes when logged in, and to "auth" otherwise.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ai_avatar
import huozhongvpn.composeapp.generated.resources.fan_club_refer_button
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Home's top row: the newest unread active announcement as a scrolling banner (tap opens it,
 * the cross dismisses it; both mark it seen), then invite-and-earn and the HUO AI assistant.
 * Logged-out users are sent to sign in instead.
 */
@Composable
fun HomeTopBar(
    controller: NavController,
    isLoggedIn: Boolean,
    isDarkTheme: Boolean,
    announcementListViewModel: AnnouncementListViewModel,
) {
    val locale by koinInject<LocaleManager>().currentLocale.collectAsState()
    val unread by announcementListViewModel.unreadActiveAnnouncements.collectAsState()
    // Sizes below are computed as (base * s).dp, so at s = 1.5 the 36 icon becomes 54.dp.
    val s = LocalScaleFactor.current
    // Only the first unread entry is shown, and an empty list gives null, which draws no banner.
    val announcement = unread.firstOrNull()

    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = (10 * s).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (announcement != null) {
            // Only the exact locale "en" uses the English title. Any other locale prefers the
            // Chinese title and falls back to English when it is null; if both are null, orEmpty
            // below shows an empty banner.
            val title = if (locale == "en") announcement.announcementTitle else announcement.announcementTitleZh ?: announcement.announcementTitle
            // On click the announcement is marked seen before navigation, and the route embeds its
            // announcementId.
            MessageBanner(
                message = title.orEmpty(),
                highlighted = isDarkTheme,
                currentLocale = locale,
                onBannerClick = {
                    announcementLambda(announcementListViewModel, announcement)
                    controller.navigate("announcementList/${announcement.announcementId}")
                },
                onDismiss = { announcementLambda(announcementListViewModel, announcement) }
            )
        } else {
            // Without a banner, this weighted spacer takes the free width and pushes both icons to
            // the end of the row.
            Spacer(Modifier.weight(1f))
        }
        Image(
            painter = painterResource(Res.drawable.fan_club_refer_button),
            contentDescription = "Invite and earn",
            modifier = Modifier.padding(start = (8 * s).dp).size((36 * s).dp)
                .clickable { if (isLoggedIn) navigateToInviteAndEarn(controller) else controller.navigate("auth") }
        )
        Image(
            painter = painterResource(Res.drawable.ai_avatar),
            contentDescription = "HUO AI",
            modifier = Modifier.padding(start = (8 * s).dp).size((40 * s).dp).clip(CircleShape)
                .clickable { if (isLoggedIn) navigateToHuoAI(controller) else controller.navigate("auth") }
        )
    }
}

/**
 * Both banner actions share this helper, so a dismiss and an open update the seen state in the
 * same way.
 */
internal fun announcementLambda(viewModel: AnnouncementListViewModel, announcement: ActiveAnnouncements) =
    viewModel.markAnnouncementAsSeen(announcement.announcementId)

/**
 * These route strings must match destinations registered on the NavController, or navigate throws.
 */
internal fun navigateToInviteAndEarn(navController: NavController) = navController.navigate("inviteAndEarn")

internal fun navigateToHuoAI(navController: NavController) = navController.navigate("huoAI")
