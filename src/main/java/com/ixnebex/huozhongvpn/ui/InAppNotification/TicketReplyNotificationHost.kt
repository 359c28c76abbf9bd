/*
 * Reads only the first entry of the list it is given and never removes anything itself. Dismissing
 * passes the notification's id to the caller, and once the caller drops that entry the next one
 * becomes first and is shown. The locale comes from the injected LocaleManager and feeds both the
 * status text and the font. Sizes are multiplied by LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.InAppNotification

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.TicketReplyNotification
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.SupportCentre.getTicketStatusInfo
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject

/**
 * In-app banner for replies to the user's tickets: the newest notification as a card with the
 * ticket's number, title and reply status. A tap hands the notification to [onClick] (which opens
 * the ticket chat), the close mark to [onDismiss]. Nothing shows while logged out.
 */
@Composable
fun TicketReplyNotificationHost(
    isLoggedIn: Boolean,
    notifications: List<TicketReplyNotification>,
    onDismiss: (String) -> Unit,
    onClick: (TicketReplyNotification) -> Unit,
    modifier: Modifier = Modifier
) {
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    // Null on an empty list, which hides the banner.
    val notification = notifications.firstOrNull()
    // The offsets of -it slide the card in from above and back out upward by its own full height.
    AnimatedVisibility(
        visible = isLoggedIn && notification != null,
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut()
    ) {
        // The content lambda still runs during the exit animation; when the list has just emptied,
        // notification is null here and nothing is drawn.
        if (notification == null) return@AnimatedVisibility
        // Text and both colours for the status pill come from getTicketStatusInfo for this reply
        // status and locale.
        val status = getTicketStatusInfo(notification.replyStatus, false, currentLocale)
        // The first padding acts as an outer margin around the white card, and the last pads its
        // content inside the border.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp * scale, vertical = 8.dp * scale)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(14.dp))
                .border(0.5.dp, Color(0xFFE6E2E2), RoundedCornerShape(14.dp))
                .clickable { onClick(notification) }
                .padding(horizontal = 16.dp * scale, vertical = 12.dp * scale),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // Only the id's last three digits are shown, e.g. 123456 gives "#456 Title"; ids
                // below 1000 appear whole. The title is cut to one line with an ellipsis.
                Text(
                    text = "#${notification.ticketId.toString().takeLast(3)} ${notification.ticketTitle}",
                    color = Color(0xFF1A1A1A),
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = status.text,
                    color = status.textColor,
                    fontSize = 12.sp * scale,
                    fontFamily = getFontForLocale(currentLocale),
                    modifier = Modifier.padding(top = 4.dp * scale).background(status.backgroundColor, RoundedCornerShape(8.dp)).padding(horizontal = 4.dp * scale)
                )
            }
            // This inner clickable takes the tap, so the close mark dismisses without also opening
            // the ticket through the card's onClick.
            Text(
                text = "✕",
                color = Color(0xFFA5A5A5),
                fontSize = 16.sp * scale,
                modifier = Modifier.clickable { onDismiss(notification.id) }.padding(8.dp * scale)
            )
        }
    }
}
