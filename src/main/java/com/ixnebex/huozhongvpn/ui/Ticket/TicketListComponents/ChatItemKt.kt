/*
 * Renders one support ticket as a tappable card in a ticket list. ChatItem works out the locale,
 * the status label and colour, the date and time strings, the closed flag and the card background,
 * then hands them to ChatItemContent, which stacks HeaderRow above TitleRow beside an optional
 * cancel icon. Tapping the card opens the ticket's chat panel. Tapping the icon only raises
 * DeleteConfirmationDialog, whose confirm callback reports the ticket through onDeleteClick.
 * Selection and the closed state together set every colour, alpha and border in the card.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.Ticket.DeleteConfirmationDialog
import com.ixnebex.huozhongvpn.ui.getCurrentTimeParts
import com.ixnebex.huozhongvpn.ui.theme.LightF0F0F0
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.cancel

@Composable
fun ChatItem(
    ticket: CreateTicketResponse,
    navController: NavController,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onDeleteClick: (CreateTicketResponse) -> Unit
) {
    // Get locale and scale factor
    val localeManager: LocaleManager = koinInject()
    // Collected as state, so a locale change recomposes the card with new strings and a new font
    // family.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every dp and sp size below is multiplied by this factor.
    val SCALING = LocalScaleFactor.current
    // Remembered so the card's press and ripple state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Drives DeleteConfirmationDialog. The cancel icon sets it to true and the dialog's dismiss
    // callback sets it back to false.
    val showDeletDialog = remember { mutableStateOf(false) }
    // Guards against navigating more than once on repeated clicks
    var showDialog by remember { mutableStateOf(false) }

    // updatedAt, not a creation time, is the timestamp shown. getCurrentTimeParts splits it into
    // separate date and time strings for HeaderRow and the dialog.
    val currentTime = ticket.updatedAt

    // Get status and its properties
    val (statusText, statusTextColor) = when (ticket.replyStatus) {
        "AI_REPLIED" -> Strings.assistedByAI(currentLocale) to Color(0xFFA302ED)
        "AI_UNREPLIED" -> Strings.assistedByAI(currentLocale) to Color(0xFFA302ED)
        "REPLIED" -> Strings.replied(currentLocale) to Color(0xFF00983F)
        "UNREPLIED" -> Strings.unreplied(currentLocale) to Color(0xFFF00000)
        "CLOSED" -> Strings.closed(currentLocale) to Color(0xFFA6A6A6)
        "CANCELLED" -> Strings.cancelled(currentLocale) to Color(0xFFA6A6A6)
        else -> Strings.unknown(currentLocale) to Color.DarkGray
    }

    // Get time parts from utility function
    val (date, time) = getCurrentTimeParts(currentTime)

    // Determine if the ticket is cancelled/closed
    val isClosed = ticket.replyStatus == "CANCELLED" || ticket.replyStatus == "CLOSED"

    // Background logic with closed state consideration
    val backgroundColor = when {
        // Order matters: closed is checked before selection, so a selected closed ticket gets dark
        // grey instead of the open-selected brown. Open and unselected falls through to white.
        isClosed && isSelected -> Color(0xFF4A4A4A)
        isClosed -> LightF0F0F0
        isSelected -> Color(0xFF3F342F)
        else -> Color.White
    }

    // The caller's modifier goes on this outer Column. The Spacer after the card adds a scaled
    // 10dp gap below each item.
    Column(modifier = modifier) {
        // The container colour is transparent so the background modifier's colour shows through.
        // clip comes before background so the fill gets the rounded corners. Closed cards get a
        // zero-width border.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .border(
                    if (isClosed) 0.dp else 0.5.dp,
                    Color(if (isSelected) 0xFF483D37 else 0xFFE6E2E2),
                    RoundedCornerShape(14.dp)
                )
                .background(backgroundColor)
                .combinedClickable(interactionSource = interactionSource, indication = LocalIndication.current, onClick = {
                    if (!showDialog) {
                        // This code never resets the flag, so only the first tap navigates while
                        // this item stays composed.
                        showDialog = true
                        // The route is built from the ticket id, e.g. ticket 42 gives
                        // "chatPanel/42". popUpTo with inclusive removes the "chatBoxList" entry
                        // as well, so back does not land on the list.
                        navController.navigate("chatPanel/${ticket.ticketId}") {
                            popUpTo("chatBoxList") {
                                inclusive = true
                            }
                        }
                    }
                }),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent)
        ) {
            // The last argument only opens the confirmation dialog. Deletion waits for the user to
            // confirm.
            ChatItemContent(ticket, date, time, statusText, statusTextColor, isSelected, SCALING, currentLocale, isClosed, { showDeletDialog.value = true })
        }
        Spacer(Modifier.height(10.dp * SCALING))
    }
    // The dialog sits outside the Column and gets the same date and time strings. Confirming calls
    // onDeleteClick with this ticket, and dismissing hides it.
    DeleteConfirmationDialog(showDeletDialog.value, ticket, { onDeleteClick(ticket) }, { showDeletDialog.value = false }, isSelected, date, time)
}

@Composable
private fun ChatItemContent(
    response: CreateTicketResponse,
    date: String,
    time: String,
    statusText: String,
    statusTextColor: Color,
    isSelected: Boolean,
    SCALING: Float,
    locale: String,
    isClosed: Boolean,
    onDeleteDialog: () -> Unit
) {
    // Inner padding scales too, e.g. a SCALING of 1.5 gives 22.5dp.
    Box(modifier = Modifier.fillMaxSize().padding(15.dp * SCALING)) {
        Row(modifier = Modifier.fillMaxSize()) {
            // weight(1f) gives the text column whatever width is left after the spacer and icon,
            // so a long title is cut short instead of pushing the icon off the card.
            Column(Modifier.weight(1f)) {
                HeaderRow(date, time, statusText, statusTextColor, SCALING, locale, isClosed, isSelected)
                Spacer(Modifier.height(15.dp * SCALING))
                TitleRow(response, isSelected, SCALING, locale, isClosed)
            }
            Spacer(Modifier.width(8.dp * SCALING))

            // Show icon only if not closed
            if (!isClosed) {
                // Closed and cancelled tickets have no cancel icon. Its interaction source is
                // remembered inside this branch, so a new one is created whenever the icon
                // reappears.
                Icon(
                    painter = painterResource(Res.drawable.cancel),
                    contentDescription = "Cancel Ticket",
                    modifier = Modifier
                        .size(24.dp * SCALING)
                        .align(Alignment.CenterVertically)
                        .combinedClickable(
                            indication = LocalIndication.current,
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = onDeleteDialog
                        ),
                    tint = Color(0xFFAEAEAE)
                )
            }
        }
    }
}

@Composable
private fun HeaderRow(
    date: String,
    time: String,
    statusText: String,
    statusTextColor: Color,
    SCALING: Float,
    locale: String,
    isClosed: Boolean,
    isSelected: Boolean
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The date and time share one grey. It is lighter when the item is selected so it stays
        // readable on the dark selected background.
        Text(text = date, style = TextStyle(color = if (isSelected) Color(0xFFAEAEAE) else Color(0xFF868686), fontSize = 16.sp * SCALING, fontFamily = getFontForLocale(locale), fontWeight = FontWeight.Normal))
        Spacer(Modifier.width(10.dp * SCALING))
        Text(text = time, style = TextStyle(color = if (isSelected) Color(0xFFAEAEAE) else Color(0xFF868686), fontSize = 16.sp * SCALING, fontFamily = getFontForLocale(locale), fontWeight = FontWeight.Normal))
        Spacer(Modifier.width(10.dp * SCALING))
        // The status badge uses the status colour at 10% alpha for its fill, or 5% when closed.
        // This keeps the badge the same hue but fades it for finished tickets.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(5.dp))
                .background(statusTextColor.copy(alpha = if (isClosed) 0.05f else 0.1f))
                .align(Alignment.CenterVertically)
                .padding(6.dp * SCALING)
        ) {
            // The label is held to one line. Its alpha drops to 0.6 for closed tickets, matching
            // the fainter badge fill.
            Text(text = statusText, maxLines = 1, style = TextStyle(color = statusTextColor.copy(alpha = if (isClosed) 0.6f else 1.0f), fontSize = 14.sp * SCALING, fontFamily = getFontForLocale(locale), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center))
        }
    }
}

@Composable
private fun TitleRow(
    response: CreateTicketResponse,
    isSelected: Boolean,
    SCALING: Float,
    locale: String,
    isClosed: Boolean
) {
    // White on a selected dark card, near-black otherwise. Closed tickets then halve that colour's
    // alpha.
    val baseTextColor: Color = if (isSelected) Color.White else Color(0xFF1A1A1A)
    val textColor: Color = if (isClosed) baseTextColor.copy(alpha = 0.5f) else baseTextColor

    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The id is zero-padded to at least three digits: 7 becomes "#007", while 1234 stays
        // "#1234".
        Text(text = "#" + response.ticketId.toString().padStart(3, '0'), style = TextStyle(color = textColor, fontSize = 20.sp * SCALING, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale)))
        // The title stays on one line and ends in an ellipsis when too long. Its scaled start
        // padding is the only gap after the id.
        Text(text = response.ticketTitle, style = TextStyle(color = textColor, fontSize = 20.sp * SCALING, fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale)), overflow = TextOverflow.Ellipsis, maxLines = 1, modifier = Modifier.padding(start = 12.dp * SCALING))
    }
}
