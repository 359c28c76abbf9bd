/*
 * Shows a modal dialog that asks the user to confirm an action on a support ticket, using the
 * localized prompt from Strings. DeleteConfirmationDialog gets the locale from an injected
 * LocaleManager and the size factor from LocalScaleFactor. It passes both down as plain parameters
 * through DeleteDialogCard, DeleteDialogBody and TicketDetailsColumn. At every level, the
 * dismissible flag picks between a dark and a light palette. Only the confirm button calls
 * onDeleteConfirm, and it then calls onDismiss; the close icon, cancel text, back press and
 * outside tap call onDismiss alone.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.RedFF2D26
import com.ixnebex.huozhongvpn.ui.theme.Strings


import org.koin.compose.koinInject

import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_close

/**
 * Composes nothing while visible is false. The dateText and timeText strings are shown exactly as
 * the caller formatted them.
 */
@Composable
fun DeleteConfirmationDialog(
    visible: Boolean,
    ticket: CreateTicketResponse,
    onDeleteConfirm: (CreateTicketResponse) -> Unit,
    onDismiss: () -> Unit,
    dismissible: Boolean,
    dateText: String,
    timeText: String
) {
    val localeManager = koinInject<LocaleManager>()
    // collectAsState subscribes to the locale flow, so changing the locale recomposes every string
    // and font below with the new value.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every dp and sp in this dialog is multiplied by this factor. For example, a scale of 1.5
    // turns the 24.dp body padding into 36.dp and the 20.sp prompt into 30.sp.
    val scale = LocalScaleFactor.current
    if (visible){
        // Back press and taps outside are always enabled here, whatever dismissible holds; both
        // route to onDismiss.
        Dialog(onDismissRequest = onDismiss,
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
        ) {
            DeleteDialogCard(dismissible, scale, onDeleteConfirm, ticket, onDismiss, currentLocale, dateText, timeText)
        }
    }
}

/**
 * Takes 80% of the dialog's available width. When dismissible is true the container is dark grey
 * (0xFF2C2C2C), otherwise white.
 */
@Composable
private fun DeleteDialogCard(
    dismissible: Boolean,
    scale: Float,
    onDeleteConfirm: (CreateTicketResponse) -> Unit,
    ticket: CreateTicketResponse,
    onDismiss: () -> Unit,
    currentLocale: String,
    dateText: String,
    timeText: String
) {
    Card(
        modifier = Modifier
            .fillMaxWidth(0.8f),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = if (dismissible) Color(0xFF2C2C2C) else Color.White)
    ) {
        DeleteDialogBody(scale, dismissible, onDeleteConfirm, ticket, onDismiss, currentLocale, dateText, timeText)
    }
}

/**
 * Declared on ColumnScope because the Card content lambda supplies that scope, which is the only
 * place this body is called from.
 */
@Composable
private fun ColumnScope.DeleteDialogBody(
    scale: Float,
    dismissible: Boolean,
    onDeleteConfirm: (CreateTicketResponse) -> Unit,
    ticket: CreateTicketResponse,
    onDismiss: () -> Unit,
    currentLocale: String,
    dateText: String,
    timeText: String
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp * scale),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Arrangement.End pushes the single close icon into the top-right corner.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The content description is the fixed word "Close" and is not taken from Strings,
            // unlike the rest of the dialog text.
            Icon(
                painter = painterResource(Res.drawable.ic_close),
                contentDescription = "Close",
                modifier = Modifier
                    .size(20.dp * scale)
                    .clickable {
                        // Closes without confirming; the ticket is not passed anywhere.
                        onDismiss()
                    },
                tint = Color(0xFFC3C3C3)
            )
        }
        Spacer(modifier = Modifier.height(8.dp * scale))
        // The text colour flips between white and black so that it contrasts with the card colour
        // chosen in DeleteDialogCard.
        Text(
            text = Strings.handleCancelTicketConfirmation(currentLocale),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp * scale),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = if (dismissible) Color.White else Color.Black,
                fontSize = 20.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(currentLocale)
            )
        )
        Spacer(modifier = Modifier.height(24.dp * scale))
        // In dark mode there is no shadow and a 20%-alpha light fill; in light mode there is a 4dp
        // shadow and an opaque fill. Clipping before background keeps the fill inside the 5dp
        // rounded corners. The Card container is transparent so that this modifier background is
        // what shows.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(elevation = if (dismissible) 0.dp else 4.dp, shape = RoundedCornerShape(5.dp))
                .clip(RoundedCornerShape(5.dp))
                .background(Color(0xFFF9F9F9).copy(alpha = if (dismissible) 0.2f else 1.0f)),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent)
        ) {
            TicketDetailsColumn(scale, ticket, dismissible, currentLocale, dateText, timeText)
        }
        Spacer(modifier = Modifier.height(32.dp * scale))
        Button(
            onClick = {
                onDeleteConfirm(ticket)
                onDismiss()
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp * scale)
                .padding(horizontal = 10.dp * scale),
            shape = RoundedCornerShape(5.dp),
            colors = ButtonDefaults.buttonColors(containerColor = RedFF2D26)
        ) {
            // The label is always white on the RedFF2D26 button, in both palettes.
            Text(
                text = Strings.confirm(currentLocale),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(currentLocale),
                    textAlign = TextAlign.Center
                )
            )
        }
        Spacer(modifier = Modifier.height(20.dp * scale))
        // Cancel is a clickable text rather than a button. It only dismisses, and it is centred
        // through the enclosing Column's scope.
        Text(
            text = Strings.cancel(currentLocale),
            modifier = Modifier
                .clickable {
                    onDismiss()
                }
                .align(Alignment.CenterHorizontally),
            style = TextStyle(
                color = Color(0xFF9BA8BA),
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(currentLocale)
            )
        )
    }
}

/**
 * Lays out two rows inside the inner card: a short ticket number beside the title, then the date
 * and time split by a thin vertical bar.
 */
@Composable
private fun ColumnScope.TicketDetailsColumn(
    scale: Float,
    ticket: CreateTicketResponse,
    dismissible: Boolean,
    currentLocale: String,
    dateText: String,
    timeText: String
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp * scale),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows at most the last three characters of the id. For example, 12345 becomes
                // "#345", while an id of 7 stays "#7" because takeLast returns the whole string
                // when it is shorter than three characters.
                Text(
                    text = "#${ticket.ticketId.toString().takeLast(3)}",
                    style = TextStyle(
                        color = if (dismissible) Color.White else Color.Black,
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Normal,
                        fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(currentLocale)
                    )
                )
                // Long titles are cut to one line with an ellipsis. The 12dp start padding
                // separates the title from the number.
                Text(
                    text = ticket.ticketTitle,
                    modifier = Modifier.padding(start = 12.dp * scale),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = if (dismissible) Color.White else Color.Black,
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(currentLocale)
                    )
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The date and time share the muted grey 0xFF9BA8BA in both palettes.
                Text(
                    text = dateText,
                    style = TextStyle(color = Color(0xFF9BA8BA), fontSize = 14.sp * scale, fontWeight = FontWeight.Normal, fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(currentLocale))
                )
                Spacer(modifier = Modifier.width(12.dp * scale))
                // The divider's height follows scale, but its 1dp width does not, so the bar stays
                // hairline-thin at any scale.
                Box(Modifier.width(1.dp).height(16.dp * scale).background(Color(0xFF9BA8BA)))
                Spacer(modifier = Modifier.width(12.dp * scale))
                Text(
                    text = timeText,
                    style = TextStyle(color = Color(0xFF9BA8BA), fontSize = 14.sp * scale, fontWeight = FontWeight.Normal, fontFamily = com.ixnebex.huozhongvpn.ui.theme.getFontForLocale(currentLocale))
                )
            }
        }
    }
}
